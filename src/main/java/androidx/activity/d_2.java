/*
 * Runs one of three unrelated jobs chosen by kind. Each job casts obj to what it needs: a
 * DateDataCallback, a Handler or a DispatchCallback. Kinds 5 and 8 touch views or show a toast, so
 * they belong on the main thread. Kind 6 blocks on a network call.
 */
package androidx.activity;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.date.CountdownHomeFragment;
import com.example.simplecalculate.ui.date.DateDataCallback;

import app.ui.picker.DispatchCallback;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;
import util.AppUtils;

/**
 * The app's small tasks in one Runnable. Kind 5: after countdowns were inserted, the home grid
 * scrolls to its last card. Kind 6 (on a worker thread): fetches the exchange rates from the server
 * setting "rates" and hands a successful reply's JSON to the handler as message 1. Kind 8: a coordinate was saved,
 * LocationActivity says so.
 */
public final class d_2 implements Runnable {
    /**
     * Every value other than 5 or 6 takes the toast branch.
     */
    public final int kind;
    public final Object obj;

    public d_2(int kind, Object obj) {
        this.kind = kind;
        this.obj = obj;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5: {
                CountdownHomeFragment fragment = (CountdownHomeFragment) ((DateDataCallback) obj).owner;
                // The last card is at getItemCount() - 1, so a grid of 4 cards scrolls to index 3.
                fragment.gridRecycler.smoothScrollToPosition(fragment.cardAdapter.getItemCount() - 1);
                return;
            }
            case 6: {
                Handler handler = (Handler) obj;
                // With no "rates" URL configured, the task ends and the handler receives nothing.
                String url = AppUtils.getConfigValue(null, "rates");
                if (url == null) {
                    return;
                }
                // execute() runs the call synchronously on this thread, and try-with-resources
                // closes the response afterwards.
                try (Response response = AppUtils.getHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful()) {
                        // Only a successful reply is delivered; the body text becomes the
                        // message's obj with what set to 1.
                        handler.sendMessage(handler.obtainMessage(1, response.body().string()));
                    }
                } catch (Exception e) {
                    // Network and I/O failures are logged and dropped, so again no message is
                    // sent.
                    Timber.e(e, "exchange rates not fetched");
                }
                return;
            }
            default: {
                Activity activity = (Activity) ((DispatchCallback) obj).target;
                // The application context is used for the toast, while the text comes from the
                // activity's resources.
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.saveSuccess),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
