// Stand-in for an internal type of the AMap location SDK (com.amap.api:location), which no registry serves:
// only the members that the SDK code copied into app.location.LocationHelper uses.
package geo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

import org.litepal.LitePalApplication;

import timber.log.Timber;

/** The SDK's app identity for authorization: SHA-1 of the signing certificate and the package name. */
public final class AppUtils {
    private AppUtils() {
    }

    /** The application context the SDK keeps. */
    public static Context getContext() {
        return LitePalApplication.getContext();
    }

    /** Logs an exception caught inside the SDK, under its class and method names. */
    public static void logException(Throwable throwable, String className, String methodName) {
        Timber.tag(className).e(throwable, methodName);
    }

    public static String getSha1AndPackage(Context context) throws Exception {
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        StringBuilder sha1 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
            sha1.append(String.format("%02X:", b));
        }
        return sha1.substring(0, sha1.length() - 1) + ";" + context.getPackageName();
    }
}
