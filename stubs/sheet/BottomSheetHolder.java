// Stand-in for the state that Material's BottomSheetBehavior keeps private (insets, the system-window
// padding flags, the gesture inset) and that its window-insets lambda, copied into
// app.location.LocationHelper, reads and writes; L() stands for the peek-height update, which stays
// Material's own work.
package sheet;

public class BottomSheetHolder {
    public final BottomSheetHolder behavior = this;
    public boolean gestureInsets;
    public int r;
    public int q;
    public int k;
    public boolean m;
    public boolean n;
    public boolean o;

    public void L() {
    }
}
