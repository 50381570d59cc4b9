/*
 * Drives the ChuiNiu login and share bridge through GameUtilsManager with the app faked as
 * installed. Results are delivered to AppActivity, and the tests check the JSON, codes and release
 * calls that reach Lua.
 */
package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

public class ChuiNiuTest extends AppCase {
    @Test
    public void loginGivesLuaTheTokensOfChuiNiusReply() throws Exception {
        install("com.chuiniu.im", 1);
        GameUtilsManager.doChuiNiuLogin(3);
        // The started intent is taken so it can be answered; nothing reaches Lua before the result
        // comes.
        Intent request = started();
        assertTrue(lua().isEmpty());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("access_token", "cn-token")
                .putExtra("openid", "cn-open").putExtra("refresh_token", "cn-refresh"));
        // Removes the "call 3 " prefix so the rest parses as the token JSON.
        JSONObject tokens = new JSONObject(lua().get(0).substring("call 3 ".length()));
        assertEquals(asList("0", "cn-token", "cn-open", "cn-refresh"), asList(tokens.getString("retCode"),
                tokens.getString("access_token"), tokens.getString("openid"), tokens.getString("refresh_token")));
        assertEquals("release 3", lua().get(1));
    }

    @Test
    public void cancelledLoginReachesNoLuaAndCancelledShareGivesMinusTwo() {
        install("com.chuiniu.im", 1);
        GameUtilsManager.doChuiNiuLogin(3);
        // A cancelled login sends no Lua call at all, while the cancelled share below answers -2.
        shadowOf(activity).receiveResult(started(), Activity.RESULT_CANCELED, null);
        assertTrue(lua().isEmpty());
        GameUtilsManager.doChuiNiuShareWeb(4, "title", "desc", "http://web", "");
        shadowOf(activity).receiveResult(started(), Activity.RESULT_CANCELED, null);
        assertEquals(asList("call 4 -2", "release 4"), lua());
    }

    @Test
    public void withoutChuiNiuLoginAndShareAnswerMinusOne() {
        GameUtilsManager.doChuiNiuLogin(3);
        // Runs the login's queued answer before the share is requested, so the calls appear in
        // this order.
        lua();
        GameUtilsManager.doChuiNiuShareWeb(4, "title", "desc", "http://web", "");
        // Without the app, login gets retCode -1 with empty tokens and share gets -1; both
        // handlers are released and no intent is started.
        assertEquals(asList("call 3 {\"retCode\":\"-1\",\"access_token\":\"\",\"refresh_token\":\"\",\"openid\":\"\"}",
                "release 3", "call 4 -1", "release 4"), lua());
        assertNull(started());
    }

    @Test
    public void sharesCarryTheirContentAndTheAnswerReachesLua() throws Exception {
        install("com.chuiniu.im", 1);
        GameUtilsManager.doChuiNiuShareWeb(4, "title", "desc", "http://web", "");
        Intent web = started();
        // A web share also sends the description as backinfo.
        assertEquals(asList("title", "desc", "http://web", "desc"), asList(web.getStringExtra("title"),
                web.getStringExtra("desc"), web.getStringExtra("link"), web.getStringExtra("backinfo")));
        picture("bonus.png", 64);
        // Although missing.png is passed, the image sent is 64 pixels wide, matching bonus.png.
        GameUtilsManager.doChuiNiuShareBonus(5, "title", "desc", "", "missing.png", "");
        assertEquals(64, width(started().getByteArrayExtra("image")));
        GameUtilsManager.doChuiNiuShareApp(6, "title", "text", "http://app", "", "123456");
        Intent app = started();
        // An app share sends its last argument as backinfo.
        assertEquals("123456", app.getStringExtra("backinfo"));
        assertTrue(lua().isEmpty());
        // The reply's code extra reaches Lua unchanged.
        shadowOf(activity).receiveResult(app, Activity.RESULT_OK, new Intent().putExtra("code", "0"));
        assertEquals(asList("call 6 0", "release 6"), lua());
    }

    @Test
    public void launchFromChuiNiuGivesLuaTheRoom() {
        // A launch intent with a backinfo extra instead of a link still fills p2 with the room.
        launch(new Intent().putExtra("backinfo", "123456"));
        GameUtilsManager.doGetWebLaunchParam(5);
        assertEquals(asList("call 5 {\"p0\":\"0\",\"p1\":\"1\",\"p2\":\"123456\",\"p3\":\"0\",\"p4\":\"0\",\"p5\":\"0\"}"), lua());
    }
}
