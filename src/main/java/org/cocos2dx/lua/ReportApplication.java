/*
 * Application subclass that runs the base startup and logs one info line when the process is
 * created.
 */
package org.cocos2dx.lua;

import android.app.Application;
import android.util.Log;

public class ReportApplication extends Application {
    @Override
    public void onCreate () {
        super.onCreate();
        Log.i("ReportApplication Oncreate","ReportApplication Oncreate");

    }
}
