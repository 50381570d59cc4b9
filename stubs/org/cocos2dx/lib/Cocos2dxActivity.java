/* Stand-in for the cocos2d-x engine's activity, which is not rebuilt here: there is no GL view and
 * no GL thread, so runOnGLThread queues each runnable, in order, on the main looper. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler glQueue = new Handler(Looper.getMainLooper());

    public void runOnGLThread(Runnable runnable) {
        glQueue.post(runnable);
    }
}
