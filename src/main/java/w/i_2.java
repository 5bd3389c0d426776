package w;

public abstract class i_2 {
    public static final boolean[] a = new boolean[3];

    /**
     * Fixes an axis only when the container's behaviour on it isn't 2 and the widget's is 4. j and
     * k are reset to -1 and become 2 once fixed.
     */
    public static void a(e_2 container, v.d_2 system, d_2 widget) {
        widget.j = -1;
        widget.k = -1;
        int horizontalBehaviour = container.i0[0];
        int[] behaviours = widget.i0;
        if (horizontalBehaviour != 2 && behaviours[0] == 4) {
            c_2 left = widget.B;
            int leftMargin = left.g;
            int containerWidth = container.l();
            c_2 right = widget.D;
            // With a width of 300 and a right margin of 16, the right edge sits at 284. N is that
            // position minus the left margin, but never below U.
            int rightPosition = containerWidth - right.g;
            left.i = system.k(left);
            right.i = system.k(right);
            system.d(left.i, leftMargin);
            system.d(right.i, rightPosition);
            widget.j = 2;
            widget.R = leftMargin;
            int width = widget.N = rightPosition - leftMargin;
            int minWidth = widget.U;
            if (width < minWidth) {
                widget.N = minWidth;
            }
        }
        if (container.i0[1] != 2 && behaviours[1] == 4) {
            c_2 top = widget.C;
            int topMargin = top.g;
            int containerHeight = container.i();
            c_2 bottom = widget.E;
            int bottomPosition = containerHeight - bottom.g;
            top.i = system.k(top);
            bottom.i = system.k(bottom);
            system.d(top.i, topMargin);
            system.d(bottom.i, bottomPosition);
            // The baseline is fixed as well when T is positive or Z is 8, placed T below the top.
            if (widget.T > 0 || widget.Z == 8) {
                c_2 baseline = widget.F;
                baseline.i = system.k(baseline);
                system.d(baseline.i, widget.T + topMargin);
            }
            widget.k = 2;
            widget.S = topMargin;
            int height = widget.O = bottomPosition - topMargin;
            int minHeight = widget.V;
            if (height < minHeight) {
                widget.O = minHeight;
            }
        }
    }

    /**
     * True only when every bit of flag is set: value 6 with flag 4 gives true. A flag of 0 always
     * gives true.
     */
    public static final boolean b(int value, int flag) {
        return (value & flag) == flag;
    }
}
