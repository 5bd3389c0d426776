/*
 * Handles a back press by popping one navigation destination, and finishes the owning activity
 * only when nothing is left to pop. owner is cast according to kind: an Activity for kind 6, and
 * for every other kind a Fragment hosted by a NavHostFragment.
 */
package androidx.fragment.app;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

/**
 * The app's back-press callbacks in one class. Kind 6 is FeedbackActivity: back goes up its
 * navigation host. Every other kind (1-5 the account pages, 7 loan, 8 tax, 10 history, 13-15 the
 * settings pages) is a fragment in a navigation graph: back pops it. With nothing left to pop, the
 * activity finishes.
 */
public final class N_2 extends OnBackPressedCallback {
    public final int kind;
    public final Object owner;

    public N_2(int kind, Object owner, boolean enabled) {
        // enabled decides whether the back dispatcher calls this callback at all.
        super(enabled);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 6: {
                Activity activity = (Activity) owner;
                // 2131296997 is FeedbackActivity's navigation host.
                if (!Navigation.findNavController(activity, 2131296997).popBackStack()) {
                    activity.finish();
                }
                return;
            }
            default: {
                Fragment fragment = (Fragment) owner;
                if (!NavHostFragment.findNavController(fragment).popBackStack()) {
                    // Finishing the host activity closes every fragment in it, not just this one.
                    fragment.requireActivity().finish();
                }
            }
        }
    }
}
