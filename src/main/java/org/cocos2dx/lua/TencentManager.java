/*
 * Runs QQ login through the Tencent SDK and hands the user's profile to Lua. init creates the
 * Tencent instance with the app id, and doAuthLogin stores the Lua function id and starts login on
 * the UI thread. On success, loginListener shows a toast, stores the token and openid in mTencent,
 * then requests user info. infoListener adds the openId to that JSON, passes its text to the Lua
 * function and releases it. Errors and cancels at either step leave Lua without a callback.
 */
package org.cocos2dx.lua;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentManager {
    public static Cocos2dxActivity mContext = null;
    public static Tencent mTencent = null;
    /**
     * -999 means no Lua function has been stored yet.
     */
    static private int luaCallbackFunction = -999;

    static private String tencentAppId = "YOUR_QQ_APP_ID";
    public static UserInfo mInfo = null;

    public static void init(Cocos2dxActivity activity) {
        mContext = activity;
        mTencent = Tencent.createInstance(tencentAppId, mContext);

    }




    public static void doAuthLogin(int luaFID)
    {
        luaCallbackFunction = luaFID;
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // "all" requests every permission scope; mTencent must already exist from
                        // init.
                        mTencent.login(mContext, "all", loginListener);
                    }
                });
    }

    public static IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            try {
                Toast.makeText(mContext,
                        "openid:" + values.get("openid") + ", " +
                                "access_token:" + values.get("access_token"), Toast.LENGTH_LONG).show();
                // The token and openid must be stored first, because UserInfo is built from
                // mTencent.getQQToken().
                initOpenidAndToken(values);
                mInfo = new UserInfo(mContext, mTencent.getQQToken());
                mInfo.getUserInfo(infoListener);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * onComplete drops null and empty-JSON responses before doComplete, which subclasses override;
     * a response that is not a JSONObject throws ClassCastException at the cast.
     */
    private static class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            doComplete(jsonResponse);
        }

        protected void doComplete(JSONObject values) {
            Log.d("SDKQQAgentPref^^^^^^^^^^^^^^", "doComplete");
        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }
    }

    public static IUiListener infoListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // Unlike BaseUiListener, this path does not filter null or empty responses.
            JSONObject json = (JSONObject)response;
            try {
                // The openId comes from mTencent, where initOpenidAndToken put it during login.
                json.put("openId", mTencent.getOpenId());
            }catch(JSONException e) {
                e.printStackTrace();
            }

            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, json.toString());
            // The released id stays in luaCallbackFunction until the next doAuthLogin overwrites
            // it.
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * All three keys must exist and be non-empty. A missing key makes getString throw, the
     * exception is swallowed, and mTencent is left unchanged.
     */
    static public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch(Exception e) {
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first initialises this class.
     */
    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                JSONObject response = (JSONObject) msg.obj;
                if (response.has("nickname")) {
                }
            } else if(msg.what == 1) {

            }
        }
    };
}
