// Stand-in for an internal type of the AMap location SDK (com.amap.api:location), which no registry serves:
// only the members that the SDK code copied into app.location.LocationHelper uses.
package geo;

/** The request whose authorization failed: its headers (name to values), csid and URL. */
public class RequestParams {
    public Object headers;
    public String csid;
    public Object url;
}
