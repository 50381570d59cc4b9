/*
 * Connects Lua script to the Mostone open SDK for login authorization and three kinds of share.
 * init configures the SDK with appId and must run first, since every other method reads mContext.
 * Each request stores one Lua function id in the shared luaCallbackFunction and hops to the UI
 * thread to call the SDK. The result is posted back to the GL thread, into doAuthBack or
 * doShareBack, which call the Lua function once, release it and reset the field to -999. When the
 * Mostone app is not installed, "-1" is reported straight away. Because only one id is held, a new
 * request started before the previous result arrives replaces the earlier callback, and the
 * earlier one is then never called.
 */
package org.cocos2dx.lua;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mostone.open.sdk.MAuthApi;
import com.mostone.open.sdk.MConfigure;
import com.mostone.open.sdk.ShareAction;
import com.mostone.open.sdk.listener.MAuthListener;
import com.mostone.open.sdk.listener.MShareListener;
import com.mostone.open.sdk.media.MImageData;
import com.mostone.open.sdk.media.MWebData;
import com.mostone.open.sdk.model.BeanMAuth;
import com.mostone.open.sdk.model.BeanMResp;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class MostoneManager {
    public static Cocos2dxActivity mContext = null;
    /**
     * Shared by login and all share requests; -999 means none pending.
     */
    static private int luaCallbackFunction = -999;

    public static String appId = "YOUR_MOSTONE_APP_ID";

    public static void init(Cocos2dxActivity activity) {
        mContext = activity;

        // debug(true) puts the SDK into debug mode before it is initialised with the application
        // context.
        MConfigure.debug(true);
        MConfigure.init(mContext.getApplication(), appId);


    }

    public static void release()
    {
        mContext = null;
    }

    public static void doMostoneLogin(int luaFID)
    {
        luaCallbackFunction = luaFID;
        // SDK work runs on the UI thread, while each result hops to the GL thread before reaching
        // the Lua bridge.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!MConfigure.isMOAppInstalled()) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            doAuthBack("-1");
                        }
                    });

                } else {
                    BeanMAuth.Req req = new BeanMAuth.Req();
                    req.state = "123";

                    MAuthApi.get(mContext).sendAuth(req, new MAuthListener() {
                        @Override
                        public void onResult(BeanMAuth.Resp resp) {
                            switch (resp.resCode) {
                                case 0:
                                    StringBuffer sb = new StringBuffer();
                                    sb.append("\n授权码: " + resp.authCode);
                                    sb.append("\n扩展参数: " + resp.state);
                                    break;

                                default:
                                    break;
                            }
                            // Lua gets resCode as text on failure, so resCode -2 sends "-2". On 0
                            // the auth code itself is sent instead.
                            String code = String.valueOf(resp.resCode);
                            // 0 means the authorization succeeded
                            if (resp.resCode == 0) {
                                code = resp.authCode;
                            }
                            final String authCode = code;
                            mContext.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    doAuthBack(authCode);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Fires at most once per registration: after the call the Lua reference is released and the
     * field reset, so a second result with no new request is ignored.
     */
    public static void doAuthBack(String authCode)
    {
        if(luaCallbackFunction != -999) {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, authCode);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
            luaCallbackFunction = -999;
        }
    }

    public static void doMostoneShareWeb(int luaFID, final String title, final String desc, final String link, final String icon)
    {
        luaCallbackFunction = luaFID;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!MConfigure.isMOAppInstalled()) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            doShareBack("-1");
                        }
                    });
                } else {
                    MWebData mWebData = new MWebData();
                    mWebData.title = title;
                    mWebData.content = desc;
                    // The thumbnail comes from sicon.png in the files directory; decodeFile
                    // returns null if the file is absent or cannot be decoded.
                    Bitmap bmp = BitmapFactory.decodeFile(mContext.getApplicationContext().getFilesDir()+"/sicon.png");
                    mWebData.thumbData = new MImageData(mContext, bmp);
                    mWebData.webLink = link;
                    mWebData.webType = MWebData.WebType.HTML5;

                    // All three share paths use the same mShareListener, which funnels into
                    // doShareBack.
                    new ShareAction(mContext).withMedia(mWebData).setCallBack(mShareListener).share();
                }
            }
        });
    }

    public static void doMostoneShareBonus(int luaFID, final String title, final String desc, final String link, final String icon, final String chatroomId)
    {
        luaCallbackFunction = luaFID;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!MConfigure.isMOAppInstalled()) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            doShareBack("-1");
                        }
                    });
                } else {
                    File file;
                    final String path;
                    Bitmap bmp = null;
                    // icon is a file name relative to the files directory. It is used only if
                    // non-empty, present and decodable; otherwise bonus.png is used.
                    if(!TextUtils.isEmpty(icon)) {
                        path = mContext.getApplicationContext().getFilesDir() + "/" + icon;
                        file = new File(path);
                        if (file.exists()) {
                            bmp = BitmapFactory.decodeFile(path);
                        }
                    }
                    if(bmp == null){
                        bmp = BitmapFactory.decodeFile(mContext.getApplicationContext().getFilesDir() + "/bonus.png");
                    }

                    // Shares the image alone, with no title or link attached.
                    MImageData mImageData = new MImageData(mContext, bmp);

                    new ShareAction(mContext).withMedia(mImageData).setCallBack(mShareListener).share();
                }
            }
        });
    }

    public static void doMostoneShareApp(int luaFID, final String title, final String text, final String url, final String icon, final String chatroomId)
    {
        luaCallbackFunction = luaFID;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!MConfigure.isMOAppInstalled()) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            doShareBack("-1");
                        }
                    });
                } else {
                    MWebData mWebData = new MWebData();
                    mWebData.title = title;
                    mWebData.content = text;
                    Bitmap bmp = BitmapFactory.decodeFile(mContext.getApplicationContext().getFilesDir()+"/sicon.png");
                    mWebData.thumbData = new MImageData(mContext, bmp);

                    // For chatroomId "88" this gives "p0=1&p1=1&p2=88&p3=0&p4=0&p5=0", and iOS
                    // receives the same string with a leading "?".
                    mWebData.androidJumpParam = "p0=1&p1=1&p2="+chatroomId+"&p3=0&p4=0&p5=0";
                    mWebData.iOSJumpParam = "?" + mWebData.androidJumpParam;

                    // APP type shares a jump into the app via the jump params, so no webLink is
                    // set here.
                    mWebData.webType = MWebData.WebType.APP;
                    new ShareAction(mContext).withMedia(mWebData).setCallBack(mShareListener).share();
                }
            }
        });
    }

    public static void doShareBack(String shareResult)
    {
        if(luaCallbackFunction != -999) {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, shareResult);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
            luaCallbackFunction = -999;
        }

    }





    /**
     * Reports resCode as a string to Lua on the GL thread. Unlike login, success carries no extra
     * payload, and mContext is read only when a result arrives.
     */
    private static MShareListener mShareListener = new MShareListener() {
        @Override
        public void onResult(BeanMResp resp) {
            switch (resp.resCode) {
                default:
                    break;
            }
            final String code = String.valueOf(resp.resCode);
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    doShareBack(code);
                }
            });
        }
    };




}
