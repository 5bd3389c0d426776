package app.location.listener;

import androidx.fragment.app.W_2;
import androidx.fragment.app.b0_2;

public final class ConvertPagerAdapter extends b0_2 {
    public final int position;

    public ConvertPagerAdapter(W_2 fm, int position) {
        super(fm);
        this.position = position;
    }

    /**
     * The page count is fixed at two regardless of position.
     */
    @Override
    public int c() {
        return 2;
    }
}
