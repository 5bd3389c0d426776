/*
 * Feeds a ViewPager2 exactly one page: a new MenuFragment whose arguments carry position 0.
 */
package app.ui.handlers;

import app.location.MenuFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class SinglePageAdapter extends FragmentStateAdapter {
    public SinglePageAdapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final Fragment createFragment(int position) {
        // The requested position is ignored and "position" is always 0. With a count of 1, only
        // position 0 is requested anyway.
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putInt("position", 0);
        fragment.setArguments(args);
        return fragment;
    }
}
