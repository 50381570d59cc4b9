/*
 * Robolectric tests of WeChatManager, with the WeChat package installed before each test. Each
 * call starts an intent that started() returns. WeChat's reply is played by launching
 * WXEntryActivity or WXPayEntryActivity with the reply's extras, and that launch is what answers
 * Lua.
 */
package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.cyleza.qsmj.wxapi.WXEntryActivity;
import com.cyleza.qsmj.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WeChatTest extends AppCase {
    @Before
    public void installWeChat() {
        install("partner.wechat", 1);
    }

    /** WeChat's reply, started at an entry activity as the app starts it. */
    private void reply(Class<? extends Activity> entry, int command, int errCode, String code) {
        Intent reply = new Intent().putExtra("command", command).putExtra("errCode", errCode).putExtra("code", code);
        // setup() runs the entry activity from create through resume, which is where the reply
        // gets handled.
        Robolectric.buildActivity(entry, reply).setup();
    }

    @Test
    public void loginGivesLuaTheCode() {
        WeChatManager.doAuthLogin(7);
        // Login requests carry the fixed state "xxx"; command 1 marks a login reply, and errCode 0
        // passes its code to Lua.
        assertEquals("xxx", started().getStringExtra("state"));
        reply(WXEntryActivity.class, 1, 0, "wx-code");
        assertEquals(asList("call 7 wx-code", "release 7"), lua());
    }

    @Test
    public void cancelledLoginSendsNothing() {
        WeChatManager.doAuthLogin(7);
        // errCode -2 sends Lua nothing at all.
        reply(WXEntryActivity.class, 1, -2, null);
        assertTrue(lua().isEmpty());
    }

    /**
     * Checks the next started share's scene extra and the pixel width of its imageData picture.
     */
    private void assertShared(int scene, int width) {
        Intent share = started();
        assertEquals(scene, share.getIntExtra("scene", -1));
        assertEquals(width, width(share.getByteArrayExtra("imageData")));
    }

    @Test
    public void sharesCarryTheContentToTheSceneAndTheReplyCodeReachesLua() throws Exception {
        picture("bonus.png", 64);
        picture("buddy.png", 50);
        picture("mine.png", 30);
        // Scene 0 goes through doShareWeb and scene 1 through doShareTimeLine, with sicon.png
        // written afresh on each pass.
        for (int scene = 0; scene < 2; scene++) {
            // A 120 x 120 icon is taken as it is; a larger one is scaled down.
            picture("sicon.png", scene == 0 ? 120 : 200);
            String url = "http://scene" + scene;
            if (scene == 0) {
                WeChatManager.doShareWeb(1, "title", "desc", url, "", "");
            } else {
                WeChatManager.doShareTimeLine(2, "title", "desc", url, "", "");
            }
            Intent share = started();
            assertEquals(scene, share.getIntExtra("scene", -1));
            assertEquals(asList("title", "desc", url), asList(share.getStringExtra("title"),
                    share.getStringExtra("description"), share.getStringExtra("webpageUrl")));
            assertEquals(120, width(share.getByteArrayExtra("thumbData")));
        }
        // The photo share sends the named mine.png, 30 pixels wide, to scene 0.
        WeChatManager.doSharePhoto(3, "", "", "", "mine.png", "");
        assertShared(0, 30);
        // missing.png does not exist, so the bonus timeline share falls back to bonus.png, 64
        // pixels wide.
        WeChatManager.doShareBonusTimeLine(4, "", "", "", "missing.png", "");
        assertShared(1, 64);
        // The timeline photo share carries buddy.png, 50 pixels wide, not the named mine.png.
        WeChatManager.doSharePhotoTimeLine(5, "", "", "", "mine.png", "");
        assertShared(1, 50);
        // Command 2 is a share reply; only the latest share, id 5, is answered, with errCode 0.
        reply(WXEntryActivity.class, 2, 0, null);
        assertEquals(asList("call 5 0", "release 5"), lua());
    }

    @Test
    public void payCarriesTheOrderAndTheReplyReachesLua() {
        // The arguments run id, timestamp, nonce, package, sign type, sign and prepay id. The MD5
        // sign type is not among the extras checked, and appId and partnerId come out as fixed
        // values.
        WeChatManager.doPay(9, "1700000000", "nonce", "Sign=WXPay", "MD5", "signature", "prepay-1");
        Intent pay = started();
        assertEquals(asList("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_PARTNER_ID", "prepay-1", "Sign=WXPay", "nonce",
                "1700000000", "signature"), asList(pay.getStringExtra("appId"), pay.getStringExtra("partnerId"),
                pay.getStringExtra("prepayId"), pay.getStringExtra("packageValue"), pay.getStringExtra("nonceStr"),
                pay.getStringExtra("timeStamp"), pay.getStringExtra("sign")));
        // A pay reply, command 3 on WXPayEntryActivity, passes its errCode -1 on as the answer.
        reply(WXPayEntryActivity.class, 3, -1, null);
        assertEquals(asList("call 9 -1", "release 9"), lua());
    }
}
