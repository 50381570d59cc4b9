package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * AppActivity started as the program starts it; Lua's side is the bridge's list of calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() {
        launch(new Intent());
    }

    protected void launch(Intent intent) {
        Cocos2dxLuaJavaBridge.calls.clear();
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Runs what waits on the main looper (the GL thread's queue) and gives every call that reached Lua. */
    protected List<String> lua() {
        shadowOf(Looper.getMainLooper()).idle();
        return Cocos2dxLuaJavaBridge.calls;
    }

    protected static Intent link(String room) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost?p0=1&p1=1&p2=" + room + "&p3=0&p4=0&p5=0"));
    }

    /** A partner app counts as installed. */
    protected void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** A PNG of the given size in the app files directory. */
    protected File picture(String name, int size) throws IOException {
        File file = new File(activity.getFilesDir(), name);
        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The width of a picture carried as bytes. */
    protected static int width(byte[] picture) {
        return BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth();
    }

    /** The next Intent that the app started, for the partner app or for itself. */
    protected Intent started() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }
}
