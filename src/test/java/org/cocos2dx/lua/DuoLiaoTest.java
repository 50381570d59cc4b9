/*
 * Covers the DuoLiao bridge from end to end. It tests login through an activity result or an auth
 * reply, and shares of text, links and images. It also tests the DLShare builder and the API's
 * version check, app launch and lifecycle registration, all with the app faked as installed.
 */
package org.cocos2dx.lua;

import static com.cybelia.hy.dlshare.Constant.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.cybelia.hy.dlshare.DLShare;
import com.cybelia.hy.dlshare.DLShareListener;
import com.cybelia.hy.dlshare.api.DLAPIFactory;
import com.cybelia.hy.dlshare.api.IDLAPI;

import com.cyleza.qsmj.dlapi.DLEntryActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class DuoLiaoTest extends AppCase {

    /** DuoLiao's reply, started at DLEntryActivity as the app starts it. */
    private void reply(int command, int errCode, String code) {
        // Builds a reply as DuoLiao would send it, marked by the token extra and the command type,
        // with the error and auth codes as extras.
        Intent reply = new Intent().putExtra("sg_token_key", "org.sugram_im_openapi.token")
                .putExtra("sgapi_command_type", command).putExtra(KEY_ERR_CODE, errCode).putExtra(KEY_CODE, code);
        // Starting DLEntryActivity directly plays the part of DuoLiao opening the app's entry
        // activity.
        Robolectric.buildActivity(DLEntryActivity.class, reply).setup();
    }

    private Intent login(int handler) {
        GameUtilsManager.doDuoLiaoLogin(handler);
        // Login is expected to use startActivityForResult, so the request is read from the
        // for-result record.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void loginGivesLuaTheOpenId() {
        // Version 21 lets the bridge go ahead, while 20 is rejected in the API test below.
        install(COMPONENT_PACKAGE_NAME, 21);
        Intent request = login(7);
        assertEquals("none", request.getStringExtra(KEY_STATE));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("openId", "dl-42"));
        assertEquals(asList("call 7 dl-42", "release 7"), lua());
    }

    @Test
    public void loginAnswersMinusOneWithoutAppOrOpenId() {
        // Before install, login answers -1 at once; after install, an empty openId also answers
        // -1.
        GameUtilsManager.doDuoLiaoLogin(7);
        lua();
        install(COMPONENT_PACKAGE_NAME, 21);
        shadowOf(activity).receiveResult(login(8), Activity.RESULT_OK, new Intent().putExtra("openId", ""));
        assertEquals(asList("call 7 -1", "release 7", "call 8 -1", "release 8"), lua());
    }

    @Test
    public void authReplyGivesLuaTheCode() {
        install(COMPONENT_PACKAGE_NAME, 21);
        login(7);
        // An auth reply with ERR_OK gives its code to the pending login handler 7.
        reply(COMMAND_AUTH, ERR_OK, "auth-code");
        assertEquals(asList("call 7 auth-code", "release 7"), lua());
    }

    @Test
    public void sharesCarryTheirContentAndTheReplyCodeReachesLua() throws Exception {
        install(COMPONENT_PACKAGE_NAME, 21);
        picture("sicon.png", 32);
        picture("bonus.png", 64);
        // Only the third argument is filled, and it becomes the text of a text share.
        DuoLiaoManager.doDuoLiaoShareInvite(1, "", "come and play", "", "", "");
        Intent text = started();
        assertEquals(T_TEXT, text.getStringExtra("share_type"));
        assertEquals("come and play", text.getStringExtra(KEY_MSG_TEXT));
        // Web and app shares are both sent as link shares carrying the URL and a thumbnail.
        for (String url : new String[] {"http://web", "http://app"}) {
            if (url.equals("http://web")) {
                GameUtilsManager.doDuoLiaoShareWeb(2, "title", "desc", url, "");
            } else {
                GameUtilsManager.doDuoLiaoShareApp(3, "app", "text", url, "", "9");
            }
            Intent link = started();
            assertEquals(T_LINK, link.getStringExtra("share_type"));
            assertEquals(url, link.getStringExtra(KEY_MSG_SHARE_URL));
            assertNotNull(link.getByteArrayExtra(KEY_MSG_THUMB_DATA));
        }
        // As with ChuiNiu, the image sent is the 64-pixel bonus.png even though missing.png is
        // passed.
        GameUtilsManager.doDuoLiaoShareBonus(4, "", "", "", "missing.png", "");
        byte[] image = started().getByteArrayExtra(KEY_MSG_IMAGE_DATA);
        assertEquals(64, width(image));
        // Only handler 4, the most recent share, gets -2 for ERR_CANCEL.
        reply(COMMAND_SHARE, ERR_CANCEL, null);
        assertEquals(asList("call 4 -2", "release 4"), lua());
    }

    @Test
    public void shareAnswersMinusOneWithoutAppAndSendsNoIncompleteRequest() {
        GameUtilsManager.doDuoLiaoShareWeb(1, "title", "desc", "http://web", "");
        // Without the app, a share answers -1 at once.
        assertEquals(asList("call 1 -1", "release 1"), lua());
        install(COMPONENT_PACKAGE_NAME, 21);
        GameUtilsManager.doDuoLiaoShareBonus(2, "", "", "", "", "");
        DuoLiaoManager.doDuoLiaoShareInvite(3, "", "", "", "", "");
        assertNull(started());
    }

    @Test
    public void dlShareStartsTheShareComponentOrReportsAnEmptyField() {
        final int[] errors = {0};
        DLShareListener listener = new DLShareListener() {
            public void onStart() {}
            public void onResult() {}
            public void onCancel() {}
            // Counts error callbacks so the incomplete share below can be detected.
            public void onError() { errors[0]++; }
        };
        new DLShare.Builder(activity).setTitle("t").setContent("c").setLink("http://l").setType(T_LINK)
                .setDLShareListener(listener).build().share();
        Intent share = started();
        // The intent targets the share component whose class name joins the package and class-name
        // constants.
        assertEquals(COMPONENT_PACKAGE_NAME + SHARE_COMPONENT_CLASS_NAME, share.getComponent().getClassName());
        assertEquals(asList("t", "c", "http://l", T_LINK), asList(share.getStringExtra(SHARE_TITLE),
                share.getStringExtra(SHARE_CONTENT), share.getStringExtra(SHARE_LINK), share.getStringExtra(SHARE_TYPE)));
        // No content or type is set here, so share starts nothing and calls onError once.
        new DLShare.Builder(activity).setTitle("t").setLink("http://l").setDLShareListener(listener).build().share();
        assertNull(started());
        assertEquals(1, errors[0]);
    }

    @Test
    public void apiChecksTheVersionOpensTheAppAndFollowsTheActivities() {
        IDLAPI api = DLAPIFactory.createDLAPI(activity, DuoLiaoManager.DL_APPID);
        // Without the app, opening fails and the supported API reads 0.
        assertFalse(api.openSGApp());
        assertEquals(0, api.getDLAppSupportAPI());
        install(COMPONENT_PACKAGE_NAME, 20);
        // Version 20 falls short and 64 passes; the supported API equals the installed
        // versionCode.
        assertFalse(api.isDLAppSupportAPI());
        install(COMPONENT_PACKAGE_NAME, 64);
        assertTrue(api.isDLAppSupportAPI());
        assertEquals(64, api.getDLAppSupportAPI());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(COMPONENT_PACKAGE_NAME);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = COMPONENT_PACKAGE_NAME;
        info.activityInfo.name = COMPONENT_PACKAGE_NAME + ".Main";
        // The launcher entry lets openSGApp resolve and start DuoLiao's main activity.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, info);
        assertTrue(api.openSGApp());
        assertEquals(COMPONENT_PACKAGE_NAME + ".Main", started().getComponent().getClassName());
        // Reads the application's lifecycle callback list by reflection, to see registerApp add
        // one entry and unregisterApp remove it.
        List<?> callbacks = ReflectionHelpers.getField(activity.getApplication(), "mActivityLifecycleCallbacks");
        int before = callbacks.size();
        api.registerApp(DuoLiaoManager.DL_APPID);
        assertEquals(before + 1, callbacks.size());
        api.unregisterApp();
        assertEquals(before, callbacks.size());
    }
}
