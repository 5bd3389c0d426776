/*
 * A field-only holder: the constructor just passes itemView on, so the adapter must assign each
 * label, value and divider, plus background, before binding them.
 */
package atanInverseButton;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of the income statistics header: five label/value pairs with their dividers.
 */
public final class StatsSummaryHolder extends RecyclerView.ViewHolder {
    public TextView firstLabel, firstValue, secondLabel, secondValue, thirdLabel, thirdValue;
    public TextView fourthLabel, fourthValue, fifthLabel, fifthValue;
    public View firstDivider, secondDivider, thirdDivider, fourthDivider, fifthDivider;
    public View background;

    public StatsSummaryHolder(View itemView) {
        super(itemView);
    }
}
