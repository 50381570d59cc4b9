package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

public class ChuiNiuTest extends AppCase {
    @Test
    public void loginGivesLuaTheTokens() throws Exception {
        install("com.chuiniu.im", 1);
        GameUtilsManager.doChuiNiuLogin(3);
        JSONObject tokens = new JSONObject(lua().get(0).substring("call 3 ".length()));
        assertEquals("0", tokens.getString("retCode"));
        for (String token : new String[] {"access_token", "openid", "refresh_token"}) {
            assertFalse(tokens.getString(token).isEmpty());
        }
        assertEquals("release 3", lua().get(1));
    }

    @Test
    public void withoutChuiNiuLoginAndShareAnswerMinusOne() {
        GameUtilsManager.doChuiNiuLogin(3);
        lua();
        GameUtilsManager.doChuiNiuShareWeb(4, "title", "desc", "http://web", "");
        assertEquals(asList("call 3 {\"retCode\":\"-1\",\"access_token\":\"\",\"refresh_token\":\"\",\"openid\":\"\"}",
                "release 3", "call 4 -1", "release 4"), lua());
        assertNull(started());
    }

    @Test
    public void sharesCarryTheirContentAndTheAnswerReachesLua() throws Exception {
        install("com.chuiniu.im", 1);
        GameUtilsManager.doChuiNiuShareWeb(4, "title", "desc", "http://web", "");
        Intent web = started();
        assertEquals(asList("title", "desc", "http://web", "desc"), asList(web.getStringExtra("title"),
                web.getStringExtra("desc"), web.getStringExtra("link"), web.getStringExtra("backinfo")));
        picture("bonus.png", 64);
        GameUtilsManager.doChuiNiuShareBonus(5, "title", "desc", "", "missing.png", "");
        assertEquals(64, width(started().getByteArrayExtra("image")));
        GameUtilsManager.doChuiNiuShareApp(6, "title", "text", "http://app", "", "123456");
        assertEquals("123456", started().getStringExtra("backinfo"));
        assertEquals(asList("call 6 0", "release 6"), lua());
    }

    @Test
    public void launchFromChuiNiuGivesLuaTheRoom() {
        launch(new Intent().putExtra("backinfo", "123456"));
        GameUtilsManager.doGetWebLaunchParam(5);
        assertEquals(asList("call 5 {\"p0\":\"0\",\"p1\":\"1\",\"p2\":\"123456\",\"p3\":\"0\",\"p4\":\"0\",\"p5\":\"0\"}"), lua());
    }
}
