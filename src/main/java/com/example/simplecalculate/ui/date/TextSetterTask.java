/*
 * Sets one string on the first TextView of the given array when run. Both modes do the same thing.
 */
package com.example.simplecalculate.ui.date;

import android.widget.TextView;

public final class TextSetterTask implements Runnable {
    public final int mode;
    public final TextView[] textViews;
    public final String text;

    public TextSetterTask(TextView[] textViews, String text, int mode) {
        this.mode = mode;
        this.textViews = textViews;
        this.text = text;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        String text = this.text;
        TextView[] textViews = this.textViews;
        switch (mode) {
            case 0: {
                int defaultType = DateEditDialog.DEFAULT_TYPE;
                // Only element 0 is used, so the array must hold at least one TextView, or run
                // throws ArrayIndexOutOfBoundsException.
                textViews[0].setText(text);
                break;
            }
            default: {
                int defaultType = DateFragment.DEFAULT_INDEX;
                // The default branch sets the same text on the same view as mode 0.
                textViews[0].setText(text);
                break;
            }
        }
    }
}
