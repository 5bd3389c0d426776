/*
 * Builds a centred TextView in code, with no layout file, and returns it as the page.
 */
package content;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A pager page that shows the text of its "content" argument.
 */
public class ContentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        text.setGravity(Gravity.CENTER);
        // requireArguments throws IllegalStateException when the fragment has no arguments; a
        // missing content key gives null text.
        text.setText(requireArguments().getString("content"));
        return text;
    }
}
