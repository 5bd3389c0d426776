/*
 * When the search field loses focus, the owning MenuFragment hides the soft keyboard and clears
 * the field's focus.
 */
package app.location;

import android.view.View;

public final class MenuFocusListener implements View.OnFocusChangeListener {

    public final MenuFragment fragment;

    public MenuFocusListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            fragment.hideKeyboard();
            fragment.searchInput.clearFocus();
        }
    }
}
