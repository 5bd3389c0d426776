package w;

import M2.I0_2;

import java.util.ArrayList;

import x.o_2;

public abstract class h_2 extends d_2 implements g_2 {
    public d_2[] j0;
    public int k0;

    /**
     * Adds the first k0 entries of j0 to group.a, skipping ones already there, then passes each
     * one to I0_2.l.
     */
    public final void G(int orientation, o_2 group, ArrayList list) {
        int index = 0;
        for (int i = 0; i < k0; i++) {
            d_2 widget = j0[i];
            ArrayList members = group.a;
            if (!members.contains(widget)) {
                members.add(widget);
            }
        }
        for (; index < k0; index++) {
            I0_2.l(j0[index], orientation, list, group);
        }
    }
}
