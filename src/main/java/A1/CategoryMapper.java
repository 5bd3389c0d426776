/*
 * Returns acc minus the slice's tax, where the tax is the slice multiplied by the tier's rate from
 * TaxFragment.
 */
package A1;

import com.example.simplecalculate.ui.financial.TaxFragment;

/** The income-tax tiers. */
public final class CategoryMapper {
    /** The tax on slice, the part of the income inside tier, taken from what is left so far, acc. */
    public static double applyTier(int tier, double slice, double acc) {
        return acc - slice * TaxFragment.getTaxRate(tier);
    }
}
