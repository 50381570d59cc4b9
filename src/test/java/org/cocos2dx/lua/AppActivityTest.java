/*
 * Tests how AppActivity handles launch links and routes activity results, reading what reached Lua
 * from the bridge's recorded calls.
 */
package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

public class AppActivityTest extends AppCase {
    /**
     * Launch parameters as Lua receives them. p2 carries the room, while p0 arrives as 0 even
     * though the link sets it to 1.
     */
    private static final String PARAMS = "{\"p0\":\"0\",\"p1\":\"1\",\"p2\":\"%s\",\"p3\":\"0\",\"p4\":\"0\",\"p5\":\"0\"}";

    @Test
    public void launchLinkAndLaterLinkReachLua() {
        launch(link("123456"));
        GameUtilsManager.doGetWebLaunchParam(5);
        controller.newIntent(link("654321"));
        // The launch link and the link delivered later both reach the one handler 5, in the order
        // they arrived.
        assertEquals(asList("call 5 " + String.format(PARAMS, "123456"), "call 5 " + String.format(PARAMS, "654321")), lua());
    }

    @Test
    public void partnerReplyReachesOnlyItsOwnRequest() {
        for (String app : new String[] {"com.qq.im", "com.chuiniu.im", "com.mowang.im"}) {
            install(app, 1);
        }
        TencentManager.doAuthLogin(1);
        GameUtilsManager.doMoWangLogin(3);
        GameUtilsManager.doChuiNiuLogin(2);
        // A single OK result is delivered; only handler 2, the ChuiNiu login, answers, and
        // handlers 1 and 3 get nothing.
        shadowOf(activity).receiveResult(started(), Activity.RESULT_OK, new Intent().putExtra("access_token", "t")
                .putExtra("openid", "o").putExtra("refresh_token", "r"));
        assertEquals(asList("call 2 {\"retCode\":\"0\",\"access_token\":\"t\",\"refresh_token\":\"r\",\"openid\":\"o\"}",
                "release 2"), lua());
    }

    @Test
    public void launchWithoutLinkOrRoomCodeSendsNothing() {
        GameUtilsManager.doGetWebLaunchParam(5);
        assertTrue(lua().isEmpty());
    }
}
