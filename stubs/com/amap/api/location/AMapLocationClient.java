/* Stand-in for the map SDK's location client, which no registry serves: it answers with the newest
 * last-known fix of the GPS and network providers, reverse-geocoded by Android's Geocoder when the
 * option asks for an address, posted to the main looper. */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private static final int TYPE_GPS = 1, TYPE_NETWORK = 2;
    private static final int ERR_NO_FIX = 12, ERR_NO_PERMISSION = 13;

    private final Context context;
    private final Geocoder geocoder;
    private AMapLocationClientOption option;
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        geocoder = new Geocoder(this.context);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Answers once per call; the map SDK does its own positioning and keeps reporting at the
     * option's interval unless it is set for a single fix.
     */
    public void startLocation() {
        started = true;
        final AMapLocation result = locate();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        });
    }

    /**
     * Only clears the flag, since nothing here goes on reporting after the one answer.
     */
    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = manager == null ? null : manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
        } catch (SecurityException e) {
            return failure(ERR_NO_PERMISSION, "no location permission: " + e.getMessage());
        }
        if (fix == null) {
            return failure(ERR_NO_FIX, "no last known location from the gps or network provider");
        }
        AMapLocation loc = new AMapLocation(fix);
        loc.locationType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TYPE_GPS : TYPE_NETWORK;
        if (option != null && option.needAddress) {
            try {
                List<Address> found = Geocoder.isPresent()
                        ? geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1) : null;
                if (found == null || found.isEmpty()) {
                    loc.locationDetail = "no address found";
                } else {
                    Address a = found.get(0);
                    loc.country = orEmpty(a.getCountryName());
                    loc.province = orEmpty(a.getAdminArea());
                    loc.city = orEmpty(a.getLocality());
                    loc.district = orEmpty(a.getSubLocality());
                    loc.address = orEmpty(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
                    loc.poiName = orEmpty(a.getFeatureName());
                }
            } catch (IOException | IllegalArgumentException e) {
                loc.locationDetail = "address lookup failed: " + e.getMessage();
            }
        }
        return loc;
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation loc = new AMapLocation(new Location("none"));
        loc.errorCode = code;
        loc.errorInfo = info;
        loc.locationDetail = info;
        return loc;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
