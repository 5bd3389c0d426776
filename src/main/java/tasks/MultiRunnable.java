/*
 * The wrong-PIN step of the PIN screen. It empties the typed digits and redraws the dots, then
 * picks the hint text from the lock state and shakes the hint. target is cast to PassWordFragment
 * whatever kind holds.
 */
package tasks;

import android.view.View;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.account.PassWordFragment;

/**
 * Runs after the PIN screen's check, by kind: 4 a wrong PIN, which empties the entry and its dots
 * and shows either the lock-out (with the forget-password link when it is allowed) or the
 * wrong-password hint.
 */
public final class MultiRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final View view;

    public MultiRunnable(Object target, int kind, View view) {
        this.target = target;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        PassWordFragment fragment = (PassWordFragment) target;
        // Without the hint view the runnable stops before it clears the buffer or touches any
        // view.
        if (fragment.hintText == null) {
            return;
        }
        // The buffer is emptied before updateDots, so the redrawn dots show no digits.
        fragment.inputBuffer.setLength(0);
        fragment.updateDots(view);
        // Any non-zero lock state counts as locked. The remaining minutes fill the format argument
        // of the lock-out text, and the forget link shows only when forgetPwdEnabled is set.
        if (fragment.lockState.getLockState() != 0) {
            fragment.hintText.setText(String.format(fragment.getString(R.string.password_locked),
                    fragment.lockState.getRemainingLockMinutes()));
            fragment.forgetPasswordText.setVisibility(fragment.forgetPwdEnabled ? View.VISIBLE : View.GONE);
        } else {
            fragment.hintText.setText(2131886677);
        }
        fragment.hintText.startAnimation(fragment.shakeAnimation);
    }
}
