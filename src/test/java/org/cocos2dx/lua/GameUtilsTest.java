/*
 * Robolectric tests call the static entry points of GameUtilsManager, HyphenateManager and
 * AlipayManager on the activity from AppCase. They check three kinds of effect: what reaches Lua
 * through lua(), which intents started() hands back, and side effects on files, the clipboard,
 * permissions and the media scanner. Each Lua answer shows as "call <id> <value>", and a one-shot
 * answer is followed by "release <id>". The lua() list keeps growing across reads within a test,
 * so later asserts index past earlier entries. Each started() call takes the next started intent
 * and gives null when there is none.
 */
package org.cocos2dx.lua;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;

public class GameUtilsTest extends AppCase {
    /**
     * Reads the clipboard through the activity's system service, so it sees the same text that
     * copyToBoard wrote.
     */
    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void roomCodeOnTheClipboardReachesLuaOnceAndIsCleared() {
        // The code is the six digits between the two asterisks. doGetWebLaunchParam(5) puts them
        // in p2 and answers callback 5 with p0 "0", p1 "1" and empty p3 to p5. No release line
        // follows, and the clipboard is emptied.
        GameUtilsManager.copyToBoard("join *123456* now");
        GameUtilsManager.doGetWebLaunchParam(5);
        assertEquals(asList("call 5 {\"p0\":\"0\",\"p1\":\"1\",\"p2\":\"123456\",\"p3\":\"\",\"p4\":\"\",\"p5\":\"\"}"), lua());
        assertEquals("", clipboard().getText().toString());
    }

    @Test
    public void clipWithoutANumericCodeIsLeftAlone() {
        // The three clips fail in different ways: no asterisks at all, a letter inside the code,
        // and no closing asterisk. Because lua() keeps every answer of the test, an empty list on
        // each pass shows none of them reached Lua, and each clip stays on the clipboard.
        for (String clip : new String[] {"no code here", "join *12a456* now", "join *123456 now"}) {
            GameUtilsManager.copyToBoard(clip);
            GameUtilsManager.doGetWebLaunchParam(5);
            assertTrue(lua().isEmpty());
            assertEquals(clip, clipboard().getText().toString());
        }
    }

    @Test
    public void openWebViewsTheLink() {
        GameUtilsManager.doOpenWeb("http://localhost/rules");
        Intent view = started();
        // The link goes out as a plain ACTION_VIEW intent with the URL as its data.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/rules", view.getDataString());
    }

    @Test
    public void savePhotoToAlbumStoresAJpegAndScansIt() throws Exception {
        picture("shot.png", 40);
        // A name with no picture behind it is tried first; the single file found afterwards shows
        // that it saved nothing.
        GameUtilsManager.doSavePhotoToAlbum("missing.png");
        GameUtilsManager.doSavePhotoToAlbum("shot.png");
        // Copies land under aimi/qsmj/album on external storage as JPEG files that keep the
        // 40-pixel width, and each saved path is handed to the media scanner.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "aimi/qsmj/album").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertEquals(40, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
    }

    @Test
    public void photoThatCannotBeWrittenIsNotScanned() throws Exception {
        picture("shot.png", 40);
        // A plain file named aimi keeps the aimi/qsmj/album folder from being made, so the save
        // fails and no path is scanned.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "aimi").createNewFile());
        GameUtilsManager.doSavePhotoToAlbum("shot.png");
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void versionAndDeviceInfoAnswerOnceAndRelease() throws Exception {
        GameUtilsManager.doGetBundleVersion(1);
        GameUtilsManager.doGetDeviceInfo(2);
        // Each one-shot answer is a call line and then a release line, in request order: the
        // version answer "3" on id 1 comes before the device info on id 2.
        assertEquals(asList("call 1 3", "release 1"), lua().subList(0, 2));
        // The device info is a JSON object whose sdk field holds SDK_INT as a string.
        JSONObject info = new JSONObject(lua().get(2).substring("call 2 ".length()));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.MANUFACTURER, info.getString("manufacturer"));
        assertEquals(Build.VERSION.RELEASE, info.getString("release"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.getString("sdk"));
        assertEquals("release 2", lua().get(3));
    }

    @Test
    public void openPhotoStoresThePickOrAnswersMinusOne() throws Exception {
        File photo = picture("camera.png", 48);
        GameUtilsManager.openPhoto(3);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // An OK result with a file URI makes the picture get copied into the files dir, and Lua
        // gets the copy's name, recognised here by its 48-pixel width.
        String name = lua().get(0).substring("call 3 ".length());
        assertEquals(48, BitmapFactory.decodeFile(new File(activity.getFilesDir(), name).getPath()).getWidth());
        GameUtilsManager.openPhoto(4);
        // A cancelled pick with no data answers -1, and each answer is followed by its release.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, RESULT_CANCELED, null);
        assertEquals(asList("call 3 " + name, "release 3", "call 4 -1", "release 4"), lua());
    }

    @Test
    public void requestPermissionsAsksForTheDangerousOnes() {
        GameUtilsManager.doRequestPermissions();
        // containsAll lets the request name more permissions than these three.
        assertTrue(asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).containsAll(asList(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)));
    }

    @Test
    public void hyphenateBringsTheGameForwardAndTellsLua() {
        HyphenateManager.doEMEnterRoom(activity, 12);
        // Before any login has set callback ids, entering a room starts nothing.
        assertNull(started());
        // A silent login takes two ids: the first gets the room id on entering a room and the
        // second gets the notification count. Entering the room and going back to the game each
        // bring AppActivity forward, read here in order.
        HyphenateManager.doEMLoginSilent(5, 6);
        HyphenateManager.doEMEnterRoom(activity, 12);
        HyphenateManager.doEMBackGame(activity);
        for (int i = 0; i < 2; i++) {
            assertEquals(AppActivity.class.getName(), started().getComponent().getClassName());
        }
        HyphenateManager.doEMNotiCount(3);
        // No release lines follow these answers, unlike the one-shot answers elsewhere.
        assertEquals(asList("call 5 12", "call 6 3"), lua());
        // With three ids, the second and third take those roles: room 13 goes to 8 and count 4
        // goes to 9.
        HyphenateManager.doEMLoginMain(7, 8, 9);
        HyphenateManager.doEMEnterRoom(activity, 13);
        HyphenateManager.doEMNotiCount(4);
        assertEquals(asList("call 8 13", "call 9 4"), lua().subList(2, 4));
        // The path is the files dir plus bonus(N).png, so 3 gives bonus(3).png.
        assertEquals(activity.getFilesDir() + "/bonus(3).png", HyphenateManager.getBonusPngPath(3));
    }

    @Test
    public void alipayAnswersMinusOneOnce() {
        AlipayManager.doSdkPay(9, "qsmj");
        lua();
        // The final list holds one -1 answer and one release in all, so this pay-back of "0" adds
        // no second answer.
        AlipayManager.doSdkPayBack("0");
        assertEquals(asList("call 9 -1", "release 9"), lua());
    }
}
