/* Stand-in for the map SDK's location result, which no registry serves: a plain android Location
 * plus the reverse-geocoded address fields and an error code (0 = fix found). */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "";
    String locationDetail = "";
    int locationType;
    String country = "", province = "", city = "", district = "", address = "", poiName = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getSatellites() {
        return getExtras() == null ? 0 : getExtras().getInt("satellites");
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /**
     * Always empty in this stub; the map SDK fills the city code in along with the address.
     */
    public String getCityCode() {
        return "";
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Always empty in this stub; the map SDK gives the area code along with the address.
     */
    public String getAdCode() {
        return "";
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }
}
