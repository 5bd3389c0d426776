/*
 * On every check change, the two buttons' selected flags follow the checked id, both are tinted
 * again with the accent color for DMIndex and ColourIndex, and then the example calculation reruns
 * so its figures match the new method.
 */
package loan;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.financial.LoanFragment;

import theme.ThemeColors;

/**
 * The repayment method: marks the checked one of equal instalments and equal principal as
 * selected, tints both anew and recalculates.
 */
public final class LoanTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final LoanFragment fragment;

    public LoanTypeCheckListener(LoanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both flags come from the same id, so at most one is selected; -1 from clearCheck selects
        // neither.
        fragment.equalPrincipalInterest.setSelected(checkedId == R.id.equalPrincipalInterest);
        fragment.equalPrincipal.setSelected(checkedId == R.id.equalPrincipal);
        int accentColor = ThemeColors.resolveColor(fragment.DMIndex, fragment.ColourIndex, fragment.requireContext());
        // A resolved color of 0 skips tinting and keeps the old tint, but the calculation still
        // runs.
        if (accentColor != 0) {
            fragment.tintButtons(accentColor, new RadioButton[]{fragment.equalPrincipalInterest, fragment.equalPrincipal});
        }
        fragment.exampleLoanCalc();
    }
}
