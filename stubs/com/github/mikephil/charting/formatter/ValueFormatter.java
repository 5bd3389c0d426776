// Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting.formatter), which no registry
// serves: turns an axis value into its label.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        // The library's default is String.valueOf(value).
        return new DecimalFormat("#,##0.##").format(value);
    }
}
