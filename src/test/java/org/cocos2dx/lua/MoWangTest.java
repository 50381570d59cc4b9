package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;

public class MoWangTest extends AppCase {
    @Test
    public void loginGivesLuaTheAuthCode() {
        install("com.mowang.im", 1);
        GameUtilsManager.doMoWangLogin(3);
        assertEquals("123", started().getStringExtra("state"));
        String code = lua().get(0).substring("call 3 ".length());
        assertTrue(code.length() > 2);
        assertEquals("release 3", lua().get(1));
    }

    @Test
    public void withoutMoWangLoginAndShareAnswerMinusOne() {
        GameUtilsManager.doMoWangLogin(3);
        lua();
        GameUtilsManager.doMoWangShareWeb(4, "title", "desc", "http://web", "");
        assertEquals(asList("call 3 -1", "release 3", "call 4 -1", "release 4"), lua());
    }

    @Test
    public void sharesCarryTheirContentAndTheAnswerReachesLua() throws Exception {
        install("com.mowang.im", 1);
        picture("sicon.png", 32);
        picture("bonus.png", 64);
        GameUtilsManager.doMoWangShareWeb(4, "title", "desc", "http://web", "");
        Intent web = started();
        assertEquals(asList("title", "desc", "http://web", "HTML5"), asList(web.getStringExtra("title"),
                web.getStringExtra("content"), web.getStringExtra("link"), web.getStringExtra("web_type")));
        assertEquals(32, width(web.getByteArrayExtra("thumb")));
        GameUtilsManager.doMoWangShareBonus(5, "", "", "", "missing.png", "");
        assertEquals(64, width(started().getByteArrayExtra("image")));
        GameUtilsManager.doMoWangShareApp(6, "title", "text", "", "", "123456");
        Intent app = started();
        assertEquals("APP", app.getStringExtra("web_type"));
        assertEquals("p0=1&p1=1&p2=123456&p3=0&p4=0&p5=0", app.getStringExtra("android_jump"));
        assertEquals("?p0=1&p1=1&p2=123456&p3=0&p4=0&p5=0", app.getStringExtra("ios_jump"));
        assertEquals(asList("call 6 0", "release 6"), lua());
    }
}
