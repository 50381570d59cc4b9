/*
 * Checks the location, battery and crash-report bridges, with the geocoder shadowed to return one
 * fixed address.
 */
package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Config(shadows = DeviceTest.Addresses.class)
public class DeviceTest extends AppCase {
    /** The address that the geocoder finds for any fix. */
    @Implements(Geocoder.class)
    public static class Addresses {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Any coordinates map to this single-line address, so the test can expect it exactly.
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "1 Renmin Road");
            return asList(address);
        }
    }

    @Test
    public void locateGivesLuaTheNewestFixWithItsAddress() {
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location fix = new Location(provider);
            // The GPS fix has the later time, 2000 against 1000, so its longitude 121.5 is the one
            // Lua should get, not the network's 100.
            fix.setLongitude(provider.equals("gps") ? 121.5 : 100);
            fix.setLatitude(31.25);
            fix.setAltitude(4);
            fix.setTime(provider.equals("gps") ? 2000 : 1000);
            shadowOf(locations).setLastKnownLocation(provider, fix);
        }
        AmapManager.doLocate(4);
        // Latitude, longitude and altitude arrive as JSON numbers, not strings, with altitude 4 as
        // an integer.
        assertEquals(asList("call 4 {\"retCode\":\"0\",\"longitude\":121.5,\"latitude\":31.25,\"altitude\":4,"
                + "\"address\":\"1 Renmin Road\"}", "release 4"), lua());
    }

    @Test
    public void locateWithoutAFixAnswersMinusOne() {
        AmapManager.doLocate(4);
        // With no last known fix the answer is just retCode -1, and the handler is still released.
        assertEquals(asList("call 4 {\"retCode\":\"-1\"}", "release 4"), lua());
    }

    @Test
    public void batteryLevelReachesLuaAndTheHandlerIsReleased() {
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 77));
        // Lets the sticky battery broadcast be handled before the level is requested.
        lua();
        GameUtilsManager.getBatteryInfo(6);
        assertEquals(asList("call 6 77", "release 6"), lua());
    }

    @Test
    public void enterPlazaTagsCrashReportsAndAnswersPositiveHandlers() {
        // Handler 8 gets 0 and handler 0 gets no call, yet the user id is still set for both, and
        // the later id wins.
        GameUtilsManager.doEnterPlaza(8, "user-1");
        GameUtilsManager.doEnterPlaza(0, "user-2");
        assertEquals("user-2", CrashReport.getUserId());
        assertEquals(asList("call 8 0"), lua());
    }
}
