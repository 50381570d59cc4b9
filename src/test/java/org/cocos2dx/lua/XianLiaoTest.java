/*
 * Robolectric tests of XianLiaoManager and of room invitations that come from XianLiao. Calls
 * start intents when the partner package is installed and answer -1 when it is not. Replies are
 * played by launching SGEntryActivity with command and errCode extras plus one more extra.
 */
package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Intent;

import com.cyleza.qsmj.sgapi.SGEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class XianLiaoTest extends AppCase {

    /** XianLiao's reply, started at SGEntryActivity as the app starts it. */
    private void reply(int command, int errCode, String key, String value) {
        // The last extra's key is a parameter because a login reply carries code while an
        // invitation carries roomId.
        Intent reply = new Intent().putExtra("command", command).putExtra("errCode", errCode).putExtra(key, value);
        Robolectric.buildActivity(SGEntryActivity.class, reply).setup();
    }

    @Test
    public void loginGivesLuaTheCode() {
        install("partner.xianliao", 1);
        XianLiaoManager.doAuthLogin(7);
        // Login requests carry the state "none"; command 10002 is the login reply.
        assertEquals("none", started().getStringExtra("state"));
        reply(10002, 0, "code", "xl-code");
        assertEquals(asList("call 7 xl-code", "release 7"), lua());
    }

    @Test
    public void loginAndShareAnswerMinusOneWithoutXianLiao() {
        XianLiaoManager.doAuthLogin(7);
        lua();
        XianLiaoManager.doXianLiaoShareWeb(8, "title", "desc", "http://web", "", "");
        assertEquals(asList("call 7 -1", "release 7", "call 8 -1", "release 8"), lua());
        // Nothing was started for either call.
        assertNull(started());
    }

    @Test
    public void sharesCarryTheirContentAndTheReplyCodeReachesLua() throws Exception {
        install("partner.xianliao", 1);
        picture("sicon.png", 32);
        picture("bonus.png", 64);
        // The invite's text comes from the third argument.
        XianLiaoManager.doXianLiaoShareInvite(1, "", "come and play", "", "", "");
        assertEquals("come and play", started().getStringExtra("text"));
        XianLiaoManager.doXianLiaoShareWeb(2, "title", "desc", "http://web", "", "");
        Intent link = started();
        assertEquals(asList("title", "desc", "http://web"), asList(link.getStringExtra("title"),
                link.getStringExtra("description"), link.getStringExtra("shareUrl")));
        assertEquals(32, width(link.getByteArrayExtra("imageData")));
        XianLiaoManager.doXianLiaoShareBonus(3, "", "", "", "missing.png", "");
        assertEquals(64, width(started().getByteArrayExtra("imageData")));
        // The arguments run id, room token, room id, title, text and image URL, then the Android
        // and iOS download URLs.
        XianLiaoManager.doXianLiaoShareApp(4, "token", "123456", "title", "text", "http://img", "http://android", "http://ios");
        Intent game = started();
        assertEquals(asList("token", "123456", "http://img", "http://android", "http://ios"), asList(
                game.getStringExtra("roomToken"), game.getStringExtra("roomId"), game.getStringExtra("imageUrl"),
                game.getStringExtra("androidDownloadUrl"), game.getStringExtra("iOSDownloadUrl")));
        // Command 10001 is the share reply; its errCode -4 goes unchanged to the latest share, id
        // 4.
        reply(10001, -4, "code", null);
        assertEquals(asList("call 4 -4", "release 4"), lua());
    }

    @Test
    public void roomInvitationReachesLuaThroughTheGame() {
        // Callback 5 is set up first; the final list shows this call gives it no answer of its
        // own.
        GameUtilsManager.doGetWebLaunchParam(5);
        // Command 10003 with a roomId is an invitation; it starts AppActivity instead of answering
        // Lua.
        reply(10003, 0, "roomId", "778899");
        lua();
        Intent open = started();
        assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
        // Delivering that intent to the game activity answers callback 5 with room 778899 in p2.
        // Here p3 to p5 are "0" where the clipboard path gives empty strings, and no release
        // follows.
        controller.newIntent(open);
        assertEquals(asList("call 5 {\"p0\":\"0\",\"p1\":\"1\",\"p2\":\"778899\",\"p3\":\"0\",\"p4\":\"0\",\"p5\":\"0\"}"), lua());
    }
}
