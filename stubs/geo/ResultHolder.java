// Stand-in for an internal type of the AMap location SDK (com.amap.api:location), which no registry serves:
// only the members that the SDK code copied into app.location.LocationHelper uses.
package geo;

/** Keeps the error code of a failed authorization. */
public class ResultHolder {
    public String errorCode;
}
