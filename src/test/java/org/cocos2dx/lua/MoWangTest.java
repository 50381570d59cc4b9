/*
 * Robolectric tests of the MoWang login and share calls in GameUtilsManager. With the package
 * installed, each call starts an intent that started() returns, and the reply fed through
 * receiveResult reaches Lua as one answer and a release. Without the package, login and share both
 * answer -1.
 */
package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;

public class MoWangTest extends AppCase {
    @Test
    public void loginGivesLuaTheAuthCodeOfMoWangsReply() {
        install("com.mowang.im", 1);
        GameUtilsManager.doMoWangLogin(3);
        Intent request = started();
        // The request carries the fixed state "123", and nothing reaches Lua until the reply comes
        // back.
        assertEquals("123", request.getStringExtra("state"));
        assertTrue(lua().isEmpty());
        // resCode 0 with an authCode makes the auth code itself the answer.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("resCode", 0)
                .putExtra("authCode", "mw-auth-77").putExtra("state", "123"));
        assertEquals(asList("call 3 mw-auth-77", "release 3"), lua());
    }

    @Test
    public void cancelledLoginGivesLuaMinusTwo() {
        install("com.mowang.im", 1);
        GameUtilsManager.doMoWangLogin(3);
        // A cancelled result with no data answers -2, which differs from the -1 given when the app
        // is missing.
        shadowOf(activity).receiveResult(started(), Activity.RESULT_CANCELED, null);
        assertEquals(asList("call 3 -2", "release 3"), lua());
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
        // missing.png does not exist, so the bonus share falls back to bonus.png, which is 64
        // pixels wide.
        GameUtilsManager.doMoWangShareBonus(5, "", "", "", "missing.png", "");
        assertEquals(64, width(started().getByteArrayExtra("image")));
        GameUtilsManager.doMoWangShareApp(6, "title", "text", "", "", "123456");
        Intent app = started();
        assertEquals("APP", app.getStringExtra("web_type"));
        // The sixth argument, room 123456, becomes p2 of the jump query, with p0 and p1 at 1 and
        // the rest at 0; the iOS form adds a leading question mark.
        assertEquals("p0=1&p1=1&p2=123456&p3=0&p4=0&p5=0", app.getStringExtra("android_jump"));
        assertEquals("?p0=1&p1=1&p2=123456&p3=0&p4=0&p5=0", app.getStringExtra("ios_jump"));
        assertTrue(lua().isEmpty());
        shadowOf(activity).receiveResult(app, Activity.RESULT_OK, new Intent().putExtra("resCode", 0));
        // The reply is not handed straight to the bridge; it shows up only once lua() is read.
        // Only the latest share, id 6, is answered; ids 4 and 5 get nothing.
        assertTrue("answered off the GL thread", Cocos2dxLuaJavaBridge.calls.isEmpty());
        assertEquals(asList("call 6 0", "release 6"), lua());
    }
}
