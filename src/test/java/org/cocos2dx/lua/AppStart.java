package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example, left out of the default test run: plays the host, launching AppActivity with
 * a room link, and plays Lua, asking for the launch parameters, the device and the battery.
 * mvn -B test -Dtest=AppStart -Droom=654321
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        String room = System.getProperty("room", "123456");
        Uri link = Uri.parse("http://localhost?p0=1&p1=1&p2=" + room + "&p3=0&p4=0&p5=0");
        Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        GameUtilsManager.doGetWebLaunchParam(1);
        GameUtilsManager.doGetDeviceInfo(2);
        GameUtilsManager.getBatteryInfo(3);
        shadowOf(Looper.getMainLooper()).idle();
        for (String call : Cocos2dxLuaJavaBridge.calls) {
            System.out.println("Lua <- " + call);
        }
    }
}
