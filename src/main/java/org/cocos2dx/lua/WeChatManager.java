/*
 * Bridges Lua calls to the WeChat SDK for login, payment and sharing, and hands the reply codes
 * back to Lua. init must run first: it stores the activity and registers the app, and every other
 * method dereferences both. Each request method saves its Lua handler in the one shared
 * luaCallbackFunction slot, then builds and sends the SDK request on the UI thread. A *Back method
 * later calls that handler with a string code and releases it. The slot holds only one handler, so
 * a second request made before a reply replaces the first handler.
 */
package org.cocos2dx.lua;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class WeChatManager {
	
	/**
	 * Set by init; its UI thread runs every SDK request, and its files directory supplies the
	 * share images.
	 */
	public static Cocos2dxActivity mContext = null;
	public static IWXAPI weChatapi = null;
	
	/**
	 * Lua function reference for the latest request; -999 is its value until a request method sets
	 * it.
	 */
	private static int luaCallbackFunction = -999;
	
	private static String weChatAppId = "YOUR_WECHAT_APP_ID";
	private static String weChatPartnerId = "YOUR_WECHAT_PARTNER_ID";
	
	public static void init(Cocos2dxActivity context)
	{
		mContext = context;
		
		weChatapi = WXAPIFactory.createWXAPI(mContext, weChatAppId, false);
		// Registers the app ID with WeChat right after creating the API object, before any request
		// goes through weChatapi.
		weChatapi.registerApp(weChatAppId);
	}
	
	/**
	 * Records the handler on the calling thread, then posts the auth request to the UI thread; the
	 * handler runs only when a *Back method is called.
	 */
	public static void doAuthLogin(int nHandler)
	{
		luaCallbackFunction = nHandler;
		
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_message,snsapi_userinfo,snsapi_friend,snsapi_contact";
				req.state = "xxx";
				weChatapi.sendReq(req);
			}
		});
	}
	/**
	 * Calls whichever handler the most recent request method stored, whether or not it came from a
	 * login, passing strCode, then releases that Lua reference.
	 */
	public static void doAuthBack(String strCode)
	{
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, strCode);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}
	
	/**
	 * Maps the arguments onto a PayReq: strOrderId becomes prepayId and strPackage becomes
	 * packageValue, while appId and partnerId come from this class's static fields.
	 */
	public static void doPay(int nHandler, String strTimeStamp, String strNonceStr, String strPackage, String strSignType, String strPaySign, String strOrderId)
	{
		luaCallbackFunction = nHandler;
		
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
	            PayReq request 	= 	new PayReq();
	            request.appId 		= 	weChatAppId;
	            request.partnerId 	= 	weChatPartnerId;
	            request.prepayId 	= 	strOrderId;
	            request.packageValue= 	strPackage;
	            request.nonceStr	= 	strNonceStr;
	            request.timeStamp 	= 	strTimeStamp;
	            request.sign 		= 	strPaySign;
	            weChatapi.sendReq(request);
			}
		});
		
	}
	
	/**
	 * Shares a link card to a chat, with the URL, title and description on the message; the
	 * thumbnail always comes from sicon.png.
	 */
	public static void doShareWeb( int nHandler, String shareTitle, String shareDesc, String shareUrl, String imgUrl, String openId )
	{
		
		luaCallbackFunction = nHandler;
		
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = shareUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = shareTitle;
				msg.description = shareDesc;
	
				final int WX_THUMB_SIZE = 120;
				// The icon is read from the app's internal files directory, not from imgUrl.
				Bitmap bmp = BitmapFactory.decodeFile(mContext.getApplicationContext().getFilesDir() + "/sicon.png");
				// Scales to exactly 120 x 120 with filtering and ignores aspect ratio, so a 240 x
				// 120 icon is squeezed to half its width.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
				// The source is freed only once the thumbnail's bytes are taken, since a source
				// already 120 x 120 comes back from createScaledBitmap as thumbBmp itself.
				bmp.recycle();
	
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// Adding the current time to the type keeps each transaction string distinct.
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// The Session scene sends to a chat; doShareTimeLine differs only in using the
				// Timeline scene.
				req.scene = SendMessageToWX.Req.WXSceneSession;
				weChatapi.sendReq(req);
				
			}	
		});
		
	}
	
	/**
	 * Builds the same link card as doShareWeb but posts it with the Timeline scene.
	 */
	public static void doShareTimeLine( int nHandler, String shareTitle, String shareDesc, String shareUrl, String imgUrl, String openId )
	{
		
		luaCallbackFunction = nHandler;
		
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = shareUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = shareTitle;
				msg.description = shareDesc;
	
				final int WX_THUMB_SIZE = 120;
				Bitmap bmp = BitmapFactory.decodeFile(mContext.getApplicationContext().getFilesDir() + "/sicon.png");
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
				bmp.recycle();
	
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				weChatapi.sendReq(req);
				
			}	
		});
		
	}
	
	/**
	 * Shares an image alone to a chat. imgUrl is a file name under the files directory, so
	 * "shot.png" reads filesDir + "/shot.png". bonus.png is used instead when imgUrl is empty, the
	 * file is missing, or decoding returns null.
	 */
	public static void doSharePhoto( int nHandler, String shareTitle, String shareDesc, String shareUrl, String imgUrl, String openId )
	{
		
		luaCallbackFunction = nHandler;
		
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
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

				WXImageObject imgObj = new WXImageObject(bmp);
				
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				weChatapi.sendReq(req);
				
			}	
		});
		
	}
	
	/**
	 * Posts buddy.png from the files directory to the Timeline; no other image source is tried.
	 */
	public static void doSharePhotoTimeLine( int nHandler, String shareTitle, String shareDesc, String shareUrl, String imgUrl, String openId )
	{
		
		luaCallbackFunction = nHandler;
		
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				Bitmap bmp = BitmapFactory.decodeFile(mContext.getApplicationContext().getFilesDir() + "/buddy.png");
				WXImageObject imgObj = new WXImageObject(bmp);
				
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				weChatapi.sendReq(req);
				
			}	
		});
		
	}
	
	/**
	 * Timeline version of doSharePhoto, with the same imgUrl lookup and the same bonus.png
	 * fallback.
	 */
	public static void doShareBonusTimeLine( int nHandler, String shareTitle, String shareDesc, String shareUrl, String imgUrl, String openId )
	{
		
		luaCallbackFunction = nHandler;
		
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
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
				
				WXImageObject imgObj = new WXImageObject(bmp);
				
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				weChatapi.sendReq(req);
				
			}	
		});
		
	}

	
	/**
	 * Joins type and System.currentTimeMillis(): type "img" at 1234 ms gives "img1234", and a null
	 * type gives just "1234".
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * Works like doAuthBack: calls the last stored handler with strCode, then releases it.
	 */
	public static void doShareBack(String strCode)
	{
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, strCode);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}
	
	/**
	 * Also calls and releases whichever handler was stored last.
	 */
	public static void doPayBack(String strCode)
	{
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, strCode);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}
}
