/*
 * buildMapIntent builds a VIEW intent for one app's URI scheme from a coordinate and a label.
 * openMapApp pins that intent to a package and starts it, returning false instead of throwing when
 * nothing handles it. The class holds only static methods and cannot be instantiated.
 */
package map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a point in a map app through the app's public URI scheme.
 */
public final class MapNavigator {
    private MapNavigator() {
    }

    /**
     * app 1 Baidu Maps, 2 AMap, 3 Tencent Maps; google (app 4) a geo: intent.
     */
    public static Intent buildMapIntent(boolean google, int app, double longitude, double latitude, String name) {
        // A null name becomes an empty label. Encoding keeps spaces, "&" or "(" in the name from
        // breaking the query.
        String label = Uri.encode(name == null ? "" : name);
        String uri;
        if (google) {
            // When google is true, app is ignored. Latitude 30.5 and longitude 120.25 give
            // "geo:30.5,120.25?q=30.5,120.25(label)".
            uri = "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + label + ")";
        } else if (app == 1) {
            uri = "baidumap://map/marker?location=" + latitude + "," + longitude + "&title=" + label
                    + "&content=" + label + "&coord_type=gcj02&src=com.example.simplecalculate";
        } else if (app == 2) {
            uri = "androidamap://viewMap?sourceApplication=com.example.simplecalculate&poiname=" + label
                    + "&lat=" + latitude + "&lon=" + longitude + "&dev=0";
        } else {
            // Reached for app 3 and any value other than 1 or 2.
            uri = "qqmap://map/marker?marker=coord:" + latitude + "," + longitude + ";title:" + label
                    + "&referer=com.example.simplecalculate";
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Starts the intent in the app of package packageName; false when that app is not installed.
     */
    public static boolean openMapApp(Context context, Intent intent, String packageName) {
        // setPackage limits the intent to that app, so a missing app raises
        // ActivityNotFoundException instead of showing a chooser. NEW_TASK lets a context that
        // isn't an activity start it.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
