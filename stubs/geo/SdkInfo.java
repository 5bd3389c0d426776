// Stand-in for an internal type of the AMap location SDK (com.amap.api:location), which no registry serves:
// only the members that the SDK code copied into app.location.LocationHelper uses.
package geo;

/** The SDK that asks for the privacy check. */
public class SdkInfo {
    public final String name;

    public SdkInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
