/*
 * Robolectric tests of TencentManager's QQ login. The request goes out only when the QQ package is
 * installed, and the reply fed back through receiveResult reaches Lua as JSON followed by one
 * release.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

public class TencentTest extends AppCase {
    private static final String OPENID = "9F3C2A71B0D44E6A8C15E2D7A4B9F001";

    @Test
    public void loginGivesLuaTheUserInfoOfQQsReply() throws Exception {
        // Without QQ installed, the login starts nothing and, unlike MoWang, sends Lua no answer.
        TencentManager.doAuthLogin(3);
        assertTrue(lua().isEmpty());
        install("com.qq.im", 1);
        TencentManager.doAuthLogin(4);
        Intent request = started();
        assertEquals("all", request.getStringExtra("scope"));
        assertTrue(lua().isEmpty());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("openid", OPENID)
                .putExtra("access_token", "AT-5b1e7c-pearl-7731").putExtra("expires_in", "7776000"));
        // The answer JSON has ret 0 and repeats the openid under both openId and openid.
        JSONObject info = new JSONObject(lua().get(0).substring("call 4 ".length()));
        assertEquals(0, info.getInt("ret"));
        assertEquals(OPENID, info.getString("openId"));
        assertEquals(OPENID, info.getString("openid"));
        assertEquals("release 4", lua().get(1));
    }

    @Test
    public void cancelledLoginLogsNobodyIn() {
        install("com.qq.im", 1);
        TencentManager.doAuthLogin(4);
        shadowOf(activity).receiveResult(started(), Activity.RESULT_CANCELED, null);
        assertTrue(lua().isEmpty());
        // A cancelled login leaves mTencent with no openid.
        assertNull(TencentManager.mTencent.getOpenId());
    }
}
