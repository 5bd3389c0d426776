/*
 * Handles a click on one button in a row of category buttons on a detail screen. The click records
 * a category number on the fragment, recolours the amount field and the subtype picker with a
 * colour tied to that category, and then asks the fragment to mark the chosen button in the shared
 * array. Each listener is bound to one position when it is built, so each button needs its own
 * instance, and every instance points at the same fragment and the same button array.
 */
package com.example.simplecalculate.ui.account;

import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

public final class ThemeSelectListener implements View.OnClickListener {
    /**
     * Position this listener stands for. Values 0 to 6 select the category with the same number,
     * and any other value falls through to category 7.
     */
    public final int index;
    public final DetailFragment fragment;
    /**
     * Array shared by the listeners of the row. It is handed to selectCategory so the fragment can
     * update every button, not only the one clicked.
     */
    public final ImageButton[] buttons;

    public ThemeSelectListener(DetailFragment fragment, ImageButton[] buttons, int i) {
        this.index = i;
        this.fragment = fragment;
        this.buttons = buttons;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        ImageButton[] buttons = this.buttons;
        DetailFragment fragment = this.fragment;
        // Each case runs in the same order: store the category, then call selectCategory with the
        // stored field rather than the index. The store must come first or the call would see the
        // old value. Example: a listener built with i = 3 sets selectedCategory to 3 and gives
        // both text views the fourth colour resource. requireContext throws if the fragment is not
        // attached.
        switch (index) {
            case 0:
                fragment.selectedCategory = 0;
                fragment.amountInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), 2131099910));
                fragment.subtypeSpinner.setTextColor(ContextCompat.getColor(fragment.requireContext(), 2131099910));
                fragment.selectCategory(buttons, fragment.selectedCategory);
                break;
            case 1:
                fragment.selectedCategory = 1;
                fragment.amountInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), 2131099925));
                fragment.subtypeSpinner.setTextColor(ContextCompat.getColor(fragment.requireContext(), 2131099925));
                fragment.selectCategory(buttons, fragment.selectedCategory);
                break;
            case 2:
                fragment.selectedCategory = 2;
                fragment.amountInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), 2131099916));
                fragment.subtypeSpinner.setTextColor(ContextCompat.getColor(fragment.requireContext(), 2131099916));
                fragment.selectCategory(buttons, fragment.selectedCategory);
                break;
            case 3:
                fragment.selectedCategory = 3;
                fragment.amountInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), 2131099918));
                fragment.subtypeSpinner.setTextColor(ContextCompat.getColor(fragment.requireContext(), 2131099918));
                fragment.selectCategory(buttons, fragment.selectedCategory);
                break;
            case 4:
                fragment.selectedCategory = 4;
                fragment.amountInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), 2131099923));
                fragment.subtypeSpinner.setTextColor(ContextCompat.getColor(fragment.requireContext(), 2131099923));
                fragment.selectCategory(buttons, fragment.selectedCategory);
                break;
            case 5:
                fragment.selectedCategory = 5;
                fragment.amountInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), 2131099920));
                fragment.subtypeSpinner.setTextColor(ContextCompat.getColor(fragment.requireContext(), 2131099920));
                fragment.selectCategory(buttons, fragment.selectedCategory);
                break;
            case 6:
                fragment.selectedCategory = 6;
                fragment.amountInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), 2131099912));
                fragment.subtypeSpinner.setTextColor(ContextCompat.getColor(fragment.requireContext(), 2131099912));
                fragment.selectCategory(buttons, fragment.selectedCategory);
                break;
            // Negative indexes and indexes above 6 all land here and become category 7, so
            // category 7 is the catch-all.
            default:
                fragment.selectedCategory = 7;
                fragment.amountInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), 2131099914));
                fragment.subtypeSpinner.setTextColor(ContextCompat.getColor(fragment.requireContext(), 2131099914));
                fragment.selectCategory(buttons, fragment.selectedCategory);
                break;
        }
    }
}
