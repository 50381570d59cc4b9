/* Stand-in for the MoWang open SDK's setup, which no registry serves: it keeps the Application and
 * app id from init and sends each request to the MoWang app for a result. */
package com.mostone.open.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MConfigure {
    static final String PACKAGE = "com.mowang.im";
    private static Application application;
    private static String appId;

    public static void debug(boolean enable) {
        // the stand-in keeps no log
    }

    public static void init(Application app, String id) {
        application = app;
        appId = id;
    }

    public static boolean isMOAppInstalled() {
        try {
            return application != null && application.getPackageManager().getPackageInfo(PACKAGE, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static boolean send(Activity activity, String action, Bundle content, int requestCode) {
        if (!isMOAppInstalled()) {
            return false;
        }
        try {
            activity.startActivityForResult(new Intent(PACKAGE + action).setPackage(PACKAGE)
                    .putExtras(content).putExtra("app_id", appId), requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
