/*
 * Stores the Cocos2dx activity passed to init in a static field and exposes an event entry point
 * taking an event id and label.
 */
package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxActivity;

public class UMengManager {
    public static Cocos2dxActivity mContext = null;
    static private int luaCallbackFunction = -999;
    public static void init(Cocos2dxActivity activity) {
        mContext = activity;
    }

    public static void doUmengEvent (String eventId, String eventLabel)
    {
    }

}
