// Stand-in for an internal type of the AMap location SDK (com.amap.api:location), which no registry serves:
// only the members that the SDK code copied into app.location.LocationHelper uses.
package geo;

import android.os.Bundle;

/** A reverse-geocoded address, filled by LocationHelper.parseGeocodeResult. */
public class GeocodeResult {
    public String country;
    public String province;
    public String cityCode;
    public String city;
    public String district;
    public String adCode;
    public String street;
    public String road;
    public String streetNumber;
    public String poiName;
    public String aoiName;
    public String poiDescription;
    public String description;
    public String address;
    public String errorInfo;
    public int errorCode;
    public Bundle extras;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
