/*
 * Tracks whether the app's activities are in the foreground by debouncing resume and pause events
 * on the main thread. Each resume cancels a pending background switch and schedules the foreground
 * one after DELAYED ms. Each pause does the reverse, so moving between two of the app's activities
 * leaves the state unchanged. detach cancels both pending runnables and drops the context.
 */
package com.cybelia.hy.dlshare.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ActivityLifeCallBacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Debounce window in ms. Example: a pause at 0 schedules the background switch for 800; a
     * resume at 300 removes it and schedules the foreground switch for 1100, which finds
     * isForeground already true and does nothing.
     */
    private static final int DELAYED = 800;
    private static final String TAG = ActivityLifeCallBacks.class.getSimpleName();
    private boolean isForeground = false;
    /**
     * Bound to the main looper, so both runnables and the flag they share run on one thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable onResumedRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isForeground) {
                Log.v("SUGRAM_SDK", "SGStat trigger onForeground");
                isForeground = true;
            }
        }

    };

    private Runnable onPausedRunnable = new Runnable() {
        @Override
        public void run() {
            if (isForeground) {
                Log.v("SUGRAM_SDK", "SGStat trigger onBackground");
                isForeground = false;
            }
        }
    };

    private Context context;

    public ActivityLifeCallBacks(Context context) {
        this.context = context;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.v(TAG, activity.getComponentName().getClassName() + "  onActivityResumed");
        handler.removeCallbacks(onPausedRunnable);
        handler.postDelayed(onResumedRunnable, DELAYED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.v(TAG, activity.getComponentName().getClassName() + "  onActivityPaused");
        handler.removeCallbacks(onResumedRunnable);
        handler.postDelayed(onPausedRunnable, DELAYED);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public final void detach() {
        handler.removeCallbacks(onResumedRunnable);
        handler.removeCallbacks(onPausedRunnable);
        context = null;
    }

}
