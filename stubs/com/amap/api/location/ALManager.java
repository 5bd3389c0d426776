// Stand-in for the AMap location SDK's internal location manager (logged as "ALManager"), which no registry
// serves: AMapLocationClient keeps it in its field j, and the SDK code inlined into LocationActivity calls it
// directly. Only the members called there.
package com.amap.api.location;

public final class ALManager {
    /** True while the client is locating. */
    public boolean g;
    /** True once the client is destroyed. */
    public boolean q;

    private final AMapLocationClient client;

    ALManager(AMapLocationClient client) {
        this.client = client;
    }

    /** Runs a request after delay ms (only 0 is used): 1004 stops, 1005 unregisters the listener arg, 1011 destroys. */
    public void b(int request, long delay, Object arg) {
        switch (request) {
            case 1004 -> client.stopLocation();
            case 1005 -> client.unRegisterLocationListener((AMapLocationListener) arg);
            case 1011 -> client.onDestroy();
            default -> throw new IllegalArgumentException("Unknown request " + request);
        }
    }
}
