// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components), which no registry
// serves; the stand-in charts draw no description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
