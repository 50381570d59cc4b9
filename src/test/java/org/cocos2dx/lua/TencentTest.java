package org.cocos2dx.lua;

import static org.junit.Assert.*;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

public class TencentTest extends AppCase {
    @Test
    public void loginGivesLuaTheUserInfoWithTheOpenId() throws Exception {
        TencentManager.doAuthLogin(3);
        assertTrue(lua().isEmpty());
        install("com.qq.im", 1);
        TencentManager.doAuthLogin(4);
        Intent request = started();
        assertEquals("all", request.getStringExtra("scope"));
        JSONObject info = new JSONObject(lua().get(0).substring("call 4 ".length()));
        assertEquals(0, info.getInt("ret"));
        assertEquals(TencentManager.mTencent.getOpenId(), info.getString("openId"));
        assertEquals(info.getString("openid"), info.getString("openId"));
        assertEquals("release 4", lua().get(1));
    }
}
