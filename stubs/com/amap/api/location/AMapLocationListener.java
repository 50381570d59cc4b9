/* Stand-in for the map SDK's location listener, which no registry serves. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
