package w;

import java.util.ArrayList;

public abstract class j_2 extends d_2 {
    public ArrayList j0;

    /**
     * j0 is cleared before the superclass reset.
     */
    @Override
    public void w() {
        j0.clear();
        super.w();
    }

    /**
     * Runs on itself first, then on each j0 entry.
     */
    @Override
    public final void x(E1.c_2 cache) {
        super.x(cache);
        int size = j0.size();
        for (int i = 0; i < size; i++) {
            ((d_2) j0.get(i)).x(cache);
        }
    }

    public abstract void G();
}
