// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components), which no registry serves.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** The axis a data set is drawn against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }
}
