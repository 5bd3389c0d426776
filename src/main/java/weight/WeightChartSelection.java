/*
 * Pairs a WeightChartFragment with a selection code. Tap listeners skip the edit dialog when
 * position is 0; long-press listeners open it either way.
 */
package weight;

import com.example.simplecalculate.ui.weight.WeightChartFragment;

public final class WeightChartSelection implements WeightSelection {
    public final int position;
    public final WeightChartFragment fragment;

    public WeightChartSelection(WeightChartFragment fragment, int position) {
        this.position = position;
        this.fragment = fragment;
    }
}
