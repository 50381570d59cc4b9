/*
 * Bridges Lua scripts in a Cocos2d-x game to the SdkDirector for login and sharing. init must run
 * first: it stores the activity and builds the director with the app id and secret. Each do*
 * request stores one Lua handler id, checks on the UI thread that the app is installed, and then
 * either reports "-1" or hands the request to the director. Director callbacks carry the results
 * back. They are moved onto the GL thread and reach Lua once, through doAuthBack or doShareBack,
 * which release the handler and reset the shared slot.
 */
package org.cocos2dx.lua;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.sdklibrary.admin.SdkBuilder;
import com.android.sdklibrary.admin.SdkDirector;
import com.android.sdklibrary.admin.SdkImplBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class ChuiNiuManager {
    public static Cocos2dxActivity mContext = null;
    /**
     * Id of the single pending Lua handler, where -999 means none. Every request overwrites it, so
     * only the handler of the most recent request gets a reply.
     */
    private static int luaCallbackFunction = -999;
    public static SdkBuilder sdkBuilder = null;
    //中心控制器
    public static SdkDirector sdkDirector=null;
    /**
     * These are read only inside init, so changing them after init has no effect on the director
     * that is already configured.
     */
    public static String appId = "YOUR_CHUINIU_APP_ID", appSecret = "YOUR_CHUINIU_APP_SECRET";

    public static void init(Cocos2dxActivity act){
        mContext = act;
        sdkBuilder = new SdkImplBuilder();
        // getInstance receives the activity and the builder; setAppId and setAppSecret then
        // configure the director it returns.
        sdkDirector= SdkDirector.getInstance(act,sdkBuilder);
        sdkDirector.setAppId(appId);
        sdkDirector.setAppSecret(appSecret);
    }

    public static void release() {
        // Only the activity reference is dropped; sdkDirector and any pending handler id are kept.
        mContext = null;
    }

    public static void doChuiNiuLogin(int luaFunctionId){
        luaCallbackFunction = luaFunctionId;
        // SDK calls are made on the Android UI thread, while Lua is called back only from the GL
        // thread via runOnGLThread, since that is where Cocos2d-x runs its Lua engine.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!sdkDirector.isInstallChuiNiu(mContext)) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // When the app is missing, the reply is "-1" with empty token fields,
                            // so Lua always receives the same JSON shape.
                            doAuthBack("-1", "", "", "");
                        }
                    });
                    return ;
                }
                // The director's callback supplies only the three tokens; success is reported with
                // retCode "0".
                sdkDirector.cnAuthLogin(mContext).setMyCallBack(new SdkDirector.MyCallBack() {
                    @Override
                    public void myBack(final String access_token, final String openid, final String refresh_token) {
                        mContext.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                doAuthBack("0", access_token, openid, refresh_token);
                            }
                        });
                    }
                });
            }
        });
    }
    /**
     * Builds a JSON string with the keys retCode, access_token, refresh_token and openid, e.g.
     * {"retCode":"0","access_token":"a",...}, and passes it to the stored handler. It must run on
     * the GL thread.
     */
    public static void doAuthBack(String retCode, String access_token, String openid, String refresh_token){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("retCode", retCode);
            jsonObject.put("access_token", access_token);
            jsonObject.put("refresh_token", refresh_token);
            jsonObject.put("openid", openid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The guard makes the reply one-shot: once the handler is released and the slot reset, a
        // second callback for the same request is ignored.
        if(luaCallbackFunction != -999){
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction,jsonObject.toString());
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
            luaCallbackFunction = -999;
        }
    }

    public static void doChuiNiuShareWeb(int luaFunctionId, final String title, final String desc, final  String link, final  String icon){
        luaCallbackFunction = luaFunctionId;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!sdkDirector.isInstallChuiNiu(mContext)) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            doShareBack("-1");
                        }
                    });
                    return ;
                }
                // An empty string fills both url-like slots of shareLink, and desc doubles as the
                // back-info value.
                String cnurl ="";
                String backinfo=desc;
                sdkDirector.shareLink(mContext,1, link,cnurl,desc,title,backinfo,cnurl);
                // The share callback is installed on the director on every share, replacing the
                // one set by an earlier share.
                sdkDirector.setShareCallBack(new SdkDirector.ShareCallBack() {
                    @Override
                    public void myShareBack(String code, String data) {
                        // code is a String, so valueOf resolves to the Object overload, and a null
                        // code reaches Lua as the text "null".
                        final String result = String.valueOf(code);
                        mContext.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                doShareBack(result);
                            }
                        });
                    }
                });
            }
        });
    }

    public static void doChuiNiuShareBonus(int luaFunctionId, final String title, final String desc, final  String link,final  String imgUrl, final String openid){
        luaCallbackFunction = luaFunctionId;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!sdkDirector.isInstallChuiNiu(mContext)) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            doShareBack("-1");
                        }
                    });
                    return ;
                }
                String cnurl ="";
                Bitmap bmp = null;
                // imgUrl is relative to the app's files dir, e.g. "img/q.png" becomes
                // <filesDir>/img/q.png. bonus.png is used instead when imgUrl is empty, when the
                // file is absent, or when decodeFile returns null because it cannot decode the
                // file.
                if (!TextUtils.isEmpty(imgUrl)){
                    String imagePath = mContext.getApplicationContext().getFilesDir() +"/"+imgUrl;
                    final File imagefile = new File(imagePath);
                    if(imagefile.exists()){
                        bmp = BitmapFactory.decodeFile(imagePath);
                    }
                }
                if (bmp == null){
                    bmp = BitmapFactory.decodeFile(mContext.getApplicationContext().getFilesDir() +"/bonus.png");
                }

                // Re-encoding as JPEG at quality 60 and decoding again yields a smaller bitmap
                // with no alpha channel, and that bitmap is what shareImage sends.
                byte[] thumb_localData = bitmapChangeByte(bmp,60);

                Bitmap thumb = BitmapFactory.decodeByteArray(thumb_localData, 0, thumb_localData.length);
                sdkDirector.shareImage(mContext,	2,	thumb, desc,	title,cnurl);
                sdkDirector.setShareCallBack(new SdkDirector.ShareCallBack() {
                    @Override
                    public void myShareBack(String code, String data) {
                        final String result = String.valueOf(code);
                        mContext.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                doShareBack(result);
                            }
                        });
                    }
                });
            }
        });
    }

    public static void doChuiNiuShareApp(int luaFunctionId, final String title, final String text, final  String link, final  String icon, final String roomid){
        luaCallbackFunction = luaFunctionId;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!sdkDirector.isInstallChuiNiu(mContext)) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            doShareBack("-1");
                        }
                    });
                    return ;
                }
                String cnurl ="";
                // roomid is sent as the back-info value, and text is sent as the description.
                String backinfo=roomid;
                sdkDirector.shareLink(mContext,5, link,cnurl,text,title,backinfo,cnurl);
                sdkDirector.setShareCallBack(new SdkDirector.ShareCallBack() {
                    @Override
                    public void myShareBack(String code, String data) {
                        final String result = String.valueOf(code);
                        mContext.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                doShareBack(result);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Shared reply path for all three share methods. It passes the raw code string rather than
     * JSON and follows the same one-shot rule as doAuthBack.
     */
    public static void doShareBack(String result){
        if(luaCallbackFunction != -999){
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, result);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
            luaCallbackFunction = -999;
        }
    }

    /**
     * quality follows Bitmap.compress: it ranges from 0 to 100, and a higher value keeps more
     * detail and produces more bytes. The stream is held in memory, so nothing needs closing.
     */
    public static byte[] bitmapChangeByte(Bitmap bitmap, int quality) {
        //创建字节流存储压缩后的图片
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return baos.toByteArray();
    }

}
