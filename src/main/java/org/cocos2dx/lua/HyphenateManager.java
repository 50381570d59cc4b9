/*
 * Bridges Lua script and a chat layer by keeping the running Cocos2dx activity and several Lua
 * function handles in static fields. init stores the activity and release clears it;
 * doEMLoginSilent and doEMLoginMain store the handler ids, and the share methods only record a
 * callback id. doEMEnterRoom and doEMBackGame bring AppActivity to the front. Room entries and
 * notification counts are passed to Lua on the GL thread, and only while an activity is stored.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class HyphenateManager {
    static private Cocos2dxActivity mContext = null;

    /**
     * -999 marks "no Lua function registered"; every check below compares against this value.
     */
    static private int luaCallbackFunction = -999;
    static private int luaFunctionEMLogin  = -999;
    static private int luaFunctionEMRoom   = -999;
    static private int luaFunctionEMNoti   = -999;
    static private Boolean bInit = false;
    public static void init(Cocos2dxActivity activity)
    {
        mContext = activity;
    }

    public static void release()
    {
        mContext = null;
    }

    public static void logout()
    {
    }


    public static void doEMInit(String accountId, String pwd, String nick, String imageUrl, String roomHttpUrl, String switchServer, String appName)
    {
        System.out.println("doEMInit: appname="+appName);
        String hx_org_name = "YOUR_HX_ORG_NAME";
        // The key is the org name, a '#', then appName.
        String hx_app_name = hx_org_name + '#' + appName;
    }
    /**
     * The silent variant leaves luaFunctionEMLogin as it was and replaces only the room and
     * notification handlers.
     */
    public static void doEMLoginSilent(int luaEMRoom, int luaEMNoti)
    {
        luaFunctionEMRoom = luaEMRoom;
        luaFunctionEMNoti = luaEMNoti;
    }
    public static void doEMLoginMain(int luaEMLogin, int luaEMRoom, int luaEMNoti)
    {
        luaFunctionEMLogin = luaEMLogin;
        luaFunctionEMRoom = luaEMRoom;
        luaFunctionEMNoti = luaEMNoti;
    }

    public static void doEMShareRoom(int luaEMShare, final String title, final String desc, final String link, final String icon, final String chatroomId)
    {
        luaCallbackFunction = luaEMShare;
    }
    public static String getBonusPngPath(int bonusNotify)
    {
        // The path is built under the app's files directory, so bonusNotify 3 gives
        // <filesDir>/bonus(3).png; mContext must be set by init, or the call throws
        // NullPointerException.
        return mContext.getApplicationContext().getFilesDir()+"/bonus("+String.valueOf(bonusNotify)+").png";
    }


    public static void doEMShareBonus(int luaEMShare, final String chatroomId)
    {
        luaCallbackFunction = luaEMShare;
    }

    /**
     * Does nothing, not even the activity launch, until doEMLoginSilent or doEMLoginMain has stored a
     * room handler.
     */
    public static void doEMEnterRoom(Context runContext, final int roomId)
    {
        if(luaFunctionEMRoom != -999)
        {
            Intent intent = new Intent();
            // With a live activity, BROUGHT_TO_FRONT reuses it. Without one, NEW_TASK is required
            // because runContext may not be an Activity, and CLEAR_TASK starts the task afresh.
            if(mContext != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }else{
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            intent.setClass(runContext, AppActivity.class);
            runContext.startActivity(intent);
            System.out.println("doEMEnterRoom "+String.valueOf(roomId));
            // After release the activity is still launched, but Lua never hears the roomId; the
            // bridge call is posted to the GL thread, where the Lua state runs.
            if(mContext != null) {
                mContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The handle is not released here, so the same handler fires again on
                        // every later room entry.
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionEMRoom, String.valueOf(roomId));
                    }
                });
            }
        }
    }

    /**
     * Uses the same flag choice as doEMEnterRoom, but needs no registered handler and makes no Lua
     * call.
     */
    public static void doEMBackGame(Context runContext)
    {
        Intent intent = new Intent();
        if(mContext != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        }else{
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.setClass(runContext, AppActivity.class);
        runContext.startActivity(intent);
        System.out.println("doEMBackGame");
    }

    public static void doEMNotiCount(final int notiCount)
    {
        // Counts arriving before doEMLoginSilent or doEMLoginMain registers a handler are dropped.
        if(luaFunctionEMNoti != -999)
        {
            System.out.println("doEMNotiCount "+String.valueOf(notiCount));
            if(mContext != null) {
                mContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionEMNoti, String.valueOf(notiCount));
                    }
                });
            }
        }
    }
    public static void updateMessCount() {

        // Returns at once while bInit is false.
        if (!bInit) {
            return;
        }

    }

}
