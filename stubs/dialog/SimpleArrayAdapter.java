// Stand-in for appcompat's own list adapter of an AlertDialog (not public): a plain ArrayAdapter of texts.
package dialog;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Reports no stable ids, unlike appcompat's CheckedItemAdapter, which does.
 */
public class SimpleArrayAdapter extends ArrayAdapter<CharSequence> {
    public SimpleArrayAdapter(Context context, int resource, int textViewResourceId, CharSequence[] items) {
        super(context, resource, textViewResourceId, items);
    }
}
