/*
 * Bridges Lua scripts to the IDLAPI for login and message sharing. init creates the api from the
 * app id and stores the activity. Each do* call then saves one Lua handler id, checks on the UI
 * thread that the app is installed, and builds a SendAuth or SendMessageToDL request that it sends
 * through api.sendReq. Login answers come back through onActivityResult and reach Lua via
 * doAuthBack on the GL thread. Replies to Lua are one-shot: after the first call the handler is
 * released and the slot is reset to -999.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cybelia.hy.dlshare.Constant;
import com.cybelia.hy.dlshare.api.DLAPIFactory;
import com.cybelia.hy.dlshare.api.IDLAPI;
import com.cybelia.hy.dlshare.modelmsg.DLImageObject;
import com.cybelia.hy.dlshare.modelmsg.DLLinkObject;
import com.cybelia.hy.dlshare.modelmsg.DLMediaMessage;
import com.cybelia.hy.dlshare.modelmsg.DLTextObject;
import com.cybelia.hy.dlshare.modelmsg.SendAuth;
import com.cybelia.hy.dlshare.modelmsg.SendMessageToDL;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class DuoLiaoManager {

    public static Cocos2dxActivity mContext = null;
    /**
     * Created once in init. Every request method uses it both for the install check and to send
     * the request.
     */
    public static IDLAPI api = null;
    /**
     * Single pending Lua handler id shared by login and sharing, where -999 means none. A new
     * request replaces the stored id.
     */
    private static int luaCallbackFunction = -999;
    public static String DL_APPID = "YOUR_DUOLIAO_APP_ID";
    /**
     * Must run before any request method, because every request reads mContext and api without a
     * null check.
     */
    public static void init(Cocos2dxActivity context) {
        mContext = context;
        api = DLAPIFactory.createDLAPI(mContext, DL_APPID);
    }

    public static void release() {
        // Afterwards, the mContext check in onActivityResult skips delivery. The api and any
        // stored handler id are kept.
        mContext = null;
    }

    /**
     * Login replies arrive here, not in doAuthLogin. Only RESULT_OK with request code
     * Constant.THIRD_LOGIN is handled; anything else leaves the Lua handler pending.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && requestCode == Constant.THIRD_LOGIN){
            String nickName = data.getStringExtra("nickName");
            String gender = data.getStringExtra("gender");
            final String openId = data.getStringExtra("openId");
            String code = data.getStringExtra("code");
            String originalAvatar = data.getStringExtra("originalAvatar");
            // If openId is null or the activity has been released, nothing is sent to Lua, and the
            // handler stays stored until a later request replaces it.
            if (openId != null && mContext !=null)
            {
                // A non-empty openId is passed to Lua as a plain string, e.g. "abc123". An empty
                // one becomes "-1", the same value used when the app is not installed.
                if (!openId.isEmpty()){
                    // Hops to the GL thread, because Lua must be called on the thread where
                    // Cocos2d-x runs it.
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            doAuthBack(openId);
                        }
                    });
                } else{
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            doAuthBack("-1");
                        }
                    });
                }
            }
        }
    }

    public static void doAuthLogin(int luaFunctionId) {
        luaCallbackFunction = luaFunctionId;
        // The install check and sendReq both run on the UI thread; Lua replies are always posted
        // back to the GL thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!api.isDLAppInstalled()) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            doAuthBack("-1");
                        }
                    });
                    return;
                }
                // The request carries the fixed state "none". Sending it does not call Lua, so the
                // handler stays pending until the result is delivered to onActivityResult.
                SendAuth.Req req = new SendAuth.Req();
                req.state = "none";
                api.sendReq(req);
            }
        });
    }

    /**
     * Passes the string unchanged to Lua, either an openId or "-1". It runs on the GL thread and
     * resets the slot, so a repeated reply is ignored.
     */
    public static void doAuthBack(String strCode){
        if(luaCallbackFunction != -999){
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction,strCode);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
            luaCallbackFunction = -999;
        }
    }

    public static void doDuoLiaoShareInvite(int luaFunctionId, final String title, final String desc, final String link, final String imgUrl, final String openid){
        luaCallbackFunction = luaFunctionId;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!api.isDLAppInstalled()) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            doShareBack("-1");
                        }
                    });
                    return ;
                }

                //first we have to declare the object
                final DLTextObject dlitem = new DLTextObject();
                dlitem.text = desc;
                final DLMediaMessage dlMsg = new DLMediaMessage();
                dlMsg.mediaObject = dlitem;
                //begin build the object and transfer to duoliao
                SendMessageToDL.Req req = new SendMessageToDL.Req();
                // The transaction field tags each request by its content kind: "t_text", "t_link"
                // or "t_image" across these methods.
                req.transaction = "t_text";
                req.mediaMessage = dlMsg;
                req.scene = 0;
                // 调用api接口，发送数据到多聊
                api.sendReq(req);
            }
        });
    }

    public static void doDuoLiaoShareWeb(int luaFunctionId, final String title, final String desc, final  String link, final  String icon){
        luaCallbackFunction = luaFunctionId;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!api.isDLAppInstalled()) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            doShareBack("-1");
                        }
                    });
                    return ;
                }
                // The link thumbnail is read from sicon.png in the files dir. decodeFile returns
                // null if that file is missing or unreadable, and the result is passed to
                // DLLinkObject as it is.
                Bitmap bmp = BitmapFactory.decodeFile(mContext.getApplicationContext().getFilesDir() +"/sicon.png");
                DLLinkObject linkObject = new DLLinkObject(bmp);
                // shareUrl carries the link, while the title and description are set on the media
                // message rather than on the link object.
                linkObject.shareUrl = link;
                DLMediaMessage dlMsg = new DLMediaMessage();
                dlMsg.mediaObject = linkObject;
                dlMsg.title = title;
                dlMsg.description = desc;
                //begin build the object and transfer to duoliao
                SendMessageToDL.Req req = new SendMessageToDL.Req();
                req.transaction = "t_link";
                req.mediaMessage = dlMsg;
                req.scene = 0;
                // 调用api接口，发送数据到多聊
                api.sendReq(req);
            }
        });
    }

    public static void doDuoLiaoShareBonus(int luaFunctionId, final String title, final String desc, final  String link,final  String imgUrl, final String openid){
        luaCallbackFunction = luaFunctionId;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!api.isDLAppInstalled()) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            doShareBack("-1");
                        }
                    });
                    return ;
                }
                Bitmap bmp = null;
                // imgUrl is resolved relative to the files dir, e.g. "img/q.png" becomes
                // <filesDir>/img/q.png. The code falls back to bonus.png when imgUrl is empty,
                // when the file is absent, or when the file cannot be decoded.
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
                // The decoded bitmap is sent as it is, without the JPEG re-encode that the ChuiNiu
                // bonus share applies.
                DLImageObject imageObject = new DLImageObject(bmp);
                DLMediaMessage dlMsg = new DLMediaMessage();
                dlMsg.mediaObject = imageObject;
                //begin build the object and transfer to duoliao
                SendMessageToDL.Req req = new SendMessageToDL.Req();
                req.transaction = "t_image";
                req.mediaMessage = dlMsg;
                req.scene = 0;
                // 调用api接口，发送数据到多聊
                api.sendReq(req);
            }
        });
    }

    public static void doDuoLiaoShareApp(int luaFunctionId, final String title, final String text, final  String link, final  String icon, final String roomid){
        luaCallbackFunction = luaFunctionId;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!api.isDLAppInstalled()) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            doShareBack("-1");
                        }
                    });
                    return ;
                }
                // This builds the same link message as doDuoLiaoShareWeb, except that text
                // supplies the description.
                Bitmap bmp = BitmapFactory.decodeFile(mContext.getApplicationContext().getFilesDir() +"/sicon.png");
                DLLinkObject linkObject = new DLLinkObject(bmp);
                linkObject.shareUrl = link;
                DLMediaMessage dlMsg = new DLMediaMessage();
                dlMsg.mediaObject = linkObject;
                dlMsg.title = title;
                dlMsg.description = text;
                //begin build the object and transfer to duoliao
                SendMessageToDL.Req req = new SendMessageToDL.Req();
                req.transaction = "t_link";
                req.mediaMessage = dlMsg;
                req.scene = 0;
                // 调用api接口，发送数据到多聊
                api.sendReq(req);
            }
        });
    }

    /**
     * Lua receives the code string unchanged. Within these methods this is reached only on the
     * missing-app path with "-1", so after sendReq the handler stays stored until another request
     * replaces it.
     */
    public static void doShareBack(String strCode){
        if(luaCallbackFunction != -999){
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction,strCode);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
            luaCallbackFunction = -999;
        }
    }


}
