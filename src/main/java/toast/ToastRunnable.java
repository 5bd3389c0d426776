/*
 * Runnable that shows its text as a short toast, which lets code holding an activity post the
 * message to the main thread.
 */
package toast;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a short toast when run; kind 5 is the history screen's "saved" message.
 */
public final class ToastRunnable implements Runnable {
    public final Activity activity;
    /**
     * Carried for callers only; run never reads it.
     */
    public final int kind;
    public final String text;

    public ToastRunnable(Activity activity, int kind, String text) {
        this.activity = activity;
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final void run() {
        // The application context is used so the toast does not hold on to the activity that
        // posted it.
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
