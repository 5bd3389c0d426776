// Stand-in for an internal type of the AMap location SDK (com.amap.api:location), which no registry serves:
// only the members that the SDK code copied into app.location.LocationHelper uses.
package geo;

import android.content.Context;

/** The SDK's error report to its vendor's server, which is not rebuilt here: a report is dropped. */
public final class LogUploader {
    private LogUploader() {
    }

    public static void upload(Context context, String path, String info, String url, String extra, String code) {
    }
}
