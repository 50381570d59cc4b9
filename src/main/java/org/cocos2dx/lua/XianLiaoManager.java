/*
 * Bridges Lua calls to the XianLiao SDK for login and sharing. init must run before any request,
 * because each request dereferences the stored activity and api; release clears the activity, so a
 * request made after it needs init again. Each request method saves its Lua handler in one shared
 * slot and then checks, on the UI thread, whether the XianLiao app is installed. If it isn't, the
 * method hops to the GL thread and reports "-1" through the matching *Back method; otherwise it
 * sends the SDK request. The *Back methods call the stored handler once, release it and reset the
 * slot to -999.
 */
package org.cocos2dx.lua;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.xianliao.im.sdk.api.ISGAPI;
import org.xianliao.im.sdk.api.SGAPIFactory;
import org.xianliao.im.sdk.modelmsg.SGGameObject;
import org.xianliao.im.sdk.modelmsg.SGImageObject;
import org.xianliao.im.sdk.modelmsg.SGLinkObject;
import org.xianliao.im.sdk.modelmsg.SGMediaMessage;
import org.xianliao.im.sdk.modelmsg.SGTextObject;
import org.xianliao.im.sdk.modelmsg.SendAuth;
import org.xianliao.im.sdk.modelmsg.SendMessageToSG;

public class XianLiaoManager {

    public static Cocos2dxActivity mContext = null;

    public static ISGAPI api = null;

    /**
     * -999 means no handler is pending; the *Back methods test for it and restore it after use.
     */
    private static int luaCallbackFunction = -999;

    public static String SG_APPID = "YOUR_XIANLIAO_APP_ID";

    public static void init(Cocos2dxActivity context) {
        mContext = context;
        api = SGAPIFactory.createSGAPI(mContext, SG_APPID);
    }

    public static void release() {
        mContext = null;
    }

    /**
     * Saves the handler, then on the UI thread either sends an auth request or reports "-1" when
     * XianLiao is not installed.
     */
    public static void doAuthLogin(int nHandler) {
        luaCallbackFunction = nHandler;

        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!api.isSGAppInstalled()) {
                    // The "-1" reply is posted to the GL thread, so the Lua handler is called
                    // there and not on the UI thread.
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            //-1 闲聊app未安装
                            doAuthBack("-1");
                        }
                    });
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    req.state = "none";
                    api.sendReq(req);
                }

            }
        });
    }

    /**
     * Runs at most once per stored handler: after the call and release the slot goes back to -999,
     * so a repeated reply is dropped. The slot is shared, so a handler stored by a share method is
     * called here too.
     */
    public static void doAuthBack(final String strCode) {
        if (luaCallbackFunction != -999) {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, strCode);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
            luaCallbackFunction = -999;
        }
    }


    /**
     * Sends only shareDesc, as a text message, with the fixed transaction "t_text".
     */
    public static void doXianLiaoShareInvite(int nHandler, String shareTitle, String shareDesc, String shareUrl, String imgUrl, String openId) {

        luaCallbackFunction = nHandler;

        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!api.isSGAppInstalled()) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            //-1 闲聊app未安装
                            doShareBack("-1");
                        }
                    });
                } else {
                    SGTextObject textObject = new SGTextObject();
                    textObject.text = shareDesc;

                    SGMediaMessage msg = new SGMediaMessage();
                    msg.mediaObject = textObject;

                    SendMessageToSG.Req req = new SendMessageToSG.Req();
                    req.transaction = "t_text";
                    req.mediaMessage = msg;
                    req.scene = 0;
                    api.sendReq(req);
                }

            }
        });
    }

    /**
     * Sends a link card with shareUrl, the title and the description, using sicon.png from the
     * app's files directory as its image.
     */
    public static void doXianLiaoShareWeb(int nHandler, String shareTitle, String shareDesc, String shareUrl, String imgUrl, String openId) {

        luaCallbackFunction = nHandler;

        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!api.isSGAppInstalled()) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            //-1 闲聊app未安装
                            doShareBack("-1");
                        }
                    });
                } else {
                    Bitmap bmp =
                        BitmapFactory.decodeFile(mContext.getApplicationContext().getFilesDir() + "/sicon.png");

                    SGLinkObject webpage = new SGLinkObject(bmp);
                    webpage.shareUrl = shareUrl;
                    SGMediaMessage msg = new SGMediaMessage();
                    msg.mediaObject = webpage;
                    msg.title = shareTitle;
                    msg.description = shareDesc;
                    SendMessageToSG.Req req = new SendMessageToSG.Req();
                    req.transaction = "t_link";
                    req.mediaMessage = msg;
                    req.scene = 0;
                    api.sendReq(req);
                }

            }
        });
    }

    /**
     * Sends an image. imgUrl names a file under the files directory, so "pic.png" reads filesDir +
     * "/pic.png". bonus.png is used when imgUrl is empty, the file is missing, or decoding returns
     * null.
     */
    public static void doXianLiaoShareBonus(int nHandler, String shareTitle, String shareDesc, String shareUrl, String imgUrl, String openId) {

        luaCallbackFunction = nHandler;

        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!api.isSGAppInstalled()) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            //-1 闲聊app未安装
                            doShareBack("-1");
                        }
                    });
                } else {
                    Bitmap bmp = null;

                    if (!TextUtils.isEmpty(imgUrl)) {
                        String imagePath = mContext.getApplicationContext().getFilesDir() + "/" + imgUrl;
                        File file = new File(imagePath);
                        if (file.exists()) {
                            bmp = BitmapFactory.decodeFile(imagePath);
                        }
                    }
                    // fall back to the bundled image
                    if (bmp == null) {
                        bmp = BitmapFactory.decodeFile(mContext.getApplicationContext().getFilesDir() + "/bonus.png");
                    }


                    SGImageObject sgImageObject = new SGImageObject(bmp);
                    SGMediaMessage msg = new SGMediaMessage();
                    msg.mediaObject = sgImageObject;

                    SendMessageToSG.Req req = new SendMessageToSG.Req();
                    // Each message type here uses a fixed transaction string, unlike the
                    // timestamped ones in the WeChat manager.
                    req.transaction = "t_image";
                    req.mediaMessage = msg;
                    req.scene = 0;
                    api.sendReq(req);
                }
            }
        });
    }

    /**
     * Shares a game invite carrying the room token and ID plus both download URLs. sicon.png is
     * the card image, and strImageUrl is passed on as a URL field.
     */
    public static void doXianLiaoShareApp(int nHandler, String strRoomToken, String strRoomId,
                                          String strTitle, String strText, String strImageUrl,
                                          String strAndroidDownloadUrl, String strIOSDownloadUrl) {

        luaCallbackFunction = nHandler;

        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!api.isSGAppInstalled()) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            //-1 闲聊app未安装
                            doShareBack("-1");
                        }
                    });
                } else {

                    Bitmap bmp =
                        BitmapFactory.decodeFile(mContext.getApplicationContext().getFilesDir() + "/sicon.png");

                    SGGameObject sgGameObject = new SGGameObject(bmp);
                    sgGameObject.roomToken = strRoomToken;
                    sgGameObject.roomId = strRoomId;
                    sgGameObject.imageUrl = strImageUrl;
                    sgGameObject.iOSDownloadUrl = strIOSDownloadUrl;
                    sgGameObject.androidDownloadUrl = strAndroidDownloadUrl;

                    SGMediaMessage msg = new SGMediaMessage();
                    msg.mediaObject = sgGameObject;
                    msg.title = strTitle;
                    msg.description = strText;

                    SendMessageToSG.Req req = new SendMessageToSG.Req();
                    req.transaction = "t_game";
                    req.mediaMessage = msg;
                    req.scene = 0;
                    api.sendReq(req);
                }

            }
        });
    }


    /**
     * Delivers once, as doAuthBack does: sgCode goes to the stored handler, which is then released
     * and the slot reset, so a second call with no new request does nothing.
     */
    public static void doShareBack(final String sgCode) {
        if (luaCallbackFunction != -999) {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, sgCode);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
            luaCallbackFunction = -999;
        }
    }

}
