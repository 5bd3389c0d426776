// Stand-in for an internal type of the AMap location SDK (com.amap.api:location), which no registry serves:
// only the members that the SDK code copied into app.location.LocationHelper uses.
package geo;

import java.util.ArrayList;

/** The SDK's shared settings: only the list of upload records. */
public final class AppConfig {
    public static ArrayList records = new ArrayList();

    private AppConfig() {
    }
}
