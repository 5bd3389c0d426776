/*
 * On every edit of the search field, passes the text to the adapter's filter, allows dragging only
 * when the field is empty, and shows the clear button only while text is present.
 */
package app.location;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class SearchTextWatcher implements TextWatcher {

    public final MenuFragment fragment;
    public final MenuTouchCallback touchCallback;

    public SearchTextWatcher(MenuFragment fragment, MenuTouchCallback touchCallback) {
        this.fragment = fragment;
        this.touchCallback = touchCallback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.menuAdapter.getFilter().filter(s.toString());
        // Empty text turns dragging back on, for example after the clear button empties the field.
        touchCallback.dragEnabled  = s.toString().length() <= 0;
        fragment.clearButton.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
