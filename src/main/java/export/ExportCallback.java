/*
 * Start is only logged. Completion and failure both treat target as a Fragment and show a long
 * toast through its application context.
 */
package export;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import timber.log.Timber;

/**
 * Hears how an export went, by kind of screen (12 the account settings): the written file's path,
 * or the failure, in a toast.
 */
public final class ExportCallback implements ExportListener {
    public final int kind;
    public final Object target;

    public ExportCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onStart() {
        Timber.d("export started");
    }

    @Override
    public void onCompleted(String filePath) {
        // target must be an attached Fragment: any other object fails the cast, and requireContext
        // throws once the fragment is detached.
        Fragment fragment = (Fragment) target;
        Toast.makeText(fragment.requireContext().getApplicationContext(), filePath, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(Exception e) {
        Timber.e(e, "export failed");
        Fragment fragment = (Fragment) target;
        // A null message reaches the toast as "null".
        Toast.makeText(fragment.requireContext().getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
    }
}
