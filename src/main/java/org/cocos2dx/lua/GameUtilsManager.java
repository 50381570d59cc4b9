/*
 * Provides Lua scripts with small platform services: launch-parameter and clipboard room-number
 * handoff, opening URLs, clipboard copy, saving images to the gallery, version and device info, a
 * permission request, and thin forwards to login, share and crash-report managers. Launch
 * parameters go from GetAppLaunchParam through doGetWebLaunchParam or doSetWebLaunchParam to Lua.
 * When no launch URI exists, GetClipBoardContent uses getRoomNo to look for a room number in the
 * clipboard and sends it in the same p0–p5 JSON shape. init must be called first, since most
 * methods use mContext.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GameUtilsManager
{
	private static  Cocos2dxActivity mContext = null;
	/**
	 * Set by doGetWebLaunchParam and never released, so doSetWebLaunchParam can reuse it for later
	 * intents. The initial -999 fails the > 0 check there.
	 */
	private static int luaWebLaunchFunction = -999;
	private static int luaCallbackFunction = -999;
    private static MediaScannerConnection msc = null;

	public static void init( Cocos2dxActivity activity )
	{
		mContext = activity;
	}

	/**
	 * Logs out of the chat manager before System.exit(0) ends the process. Nothing after the exit
	 * runs, and the Lua handle is never called.
	 */
	public static void doGameExit(final int luaFunctionId)
    {
        HyphenateManager.logout();
        System.exit(0);
    }

    //打开web
    public static void doOpenWeb(String url)
    {
        // The URL goes to whichever app handles ACTION_VIEW for it. If no app matches,
        // startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(url);
        Intent it = new  Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(it);
    }

    //拷贝到剪贴板
    public static void copyToBoard(String url)
    {
        // The clipboard is written from the UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(url);
            }
        });
    }

    /**
     * Lua is called only when the clipboard text holds a room number; otherwise nothing is
     * delivered. The handle is not released, so it can be reused.
     */
    public static void GetClipBoardContent(final int luaFunctionId) {

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {

                String strClip = "";
                ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null && cm.getText() != null)
                {
                    strClip = cm.getText().toString();
                }

                final String strRoomNo = getRoomNo(strClip);
                if (strRoomNo != "")
                {
                    // The clipboard is cleared after a match, so the same room number is not
                    // picked up by a later check.
                    ClipData mClipData = ClipData.newPlainText("text", "");
                    cm.setPrimaryClip(mClipData);

                    final JSONObject jsonObject = new JSONObject();
                    try
                    {
                        // The fields use the same keys as GetAppLaunchParam's JSON, with p0 "0",
                        // p1 "1" and the room number in p2, so Lua can handle both sources the
                        // same way.
                        jsonObject.put("p0","0");
                        jsonObject.put("p1","1");
                        jsonObject.put("p2",strRoomNo);
                        jsonObject.put("p3","");
                        jsonObject.put("p4","");
                        jsonObject.put("p5","");

                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    mContext.runOnGLThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, jsonObject.toString());
                        }
                    });
                }
            }
        });

    }

    /**
     * Only the first '*' is examined. The character 7 positions after it must also be '*', and the
     * 6 characters between must parse as an int. For example, "join *123456* now" has its first
     * '*' at 5 and another at 12, so it returns "123456". "*12a456*" fails the parse and returns
     * "". "*-12345*" is accepted, because parseInt takes the sign.
     */
    public static String getRoomNo(String txt)
    {
        int pos1 = txt.indexOf("*");
        String sRoomNo = "";
        if (pos1 < 0 )
        {
        }
        else if((pos1 + 7) >= txt.length())
        {
        }
        else if (!txt.substring(pos1 + 7,pos1 + 8).equals("*"))
        {
        }
        else
        {
            sRoomNo = txt.substring(pos1 + 1,pos1 + 7);
            try
            {
               Integer.parseInt(sRoomNo);
            }
            catch (NumberFormatException e)
            {
                sRoomNo = "";
            }
        }
        return sRoomNo;
    }

    /**
     * url is relative to the app files directory. If the decode or the write fails, nothing
     * more happens and no toast is shown.
     */
    public static void doSavePhotoToAlbum( String url)
    {
        // The source bitmap must already exist in the files directory. decodeFile returns null on
        // a missing or undecodable file, and that ends the method silently.
        String imagePath = mContext.getApplicationContext().getFilesDir() + "/" + url;
        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
        if(bmp!=null)
        {
            // The copy is written under external storage. The result of mkdirs is not checked; a
            // failure surfaces later when FileOutputStream throws.
            File appDir = new File(Environment.getExternalStorageDirectory().getPath(),"/aimi/qsmj/album/");
            if (!appDir.exists())
            {
                appDir.mkdirs();
            }
            // A millisecond timestamp names each file, so repeated saves do not overwrite each
            // other.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(file);
                // JPEG at quality 100, re-encoded from the decoded bitmap.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                return;
            } catch (IOException e)
            {
                e.printStackTrace();
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
            finally
            {
                try { if (fos != null) fos.close(); } catch (IOException e) {}
            }
            {
                // 其次把文件插入到系统图库
                try
                {
                    // A second copy is registered in MediaStore. If this fails, it is only logged,
                    // and the scan steps below still run.
                    String retImageUrl = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                            file.getPath(), fileName, null);

                    Log.i("insertImage ret path", String.valueOf(retImageUrl));

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // 最后通知图库更新
                {
                    // The broadcast and the scanFile call below both ask the media scanner to
                    // index the file.
                    Uri contentUri = Uri.fromFile(file);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                    mContext.sendBroadcast(mediaScanIntent);
                }

                MediaScannerConnection.scanFile(mContext, new String[]
                        { file.getAbsolutePath() }, null, new MediaScannerConnection.OnScanCompletedListener() {

                    public void onScanCompleted(String path, Uri uri) {
                        Log.v("MediaScanWork", "file " + path + " was scanned seccessfully: " + uri);

                        // The scan listener may run off the UI thread, so the toast is posted back
                        // to it.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext , "图片保存成功,请前相册查看!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * If the current intent carries parameters, Lua is called directly on the calling thread.
     * Otherwise the clipboard check runs with the same handle.
     */
    public static void doGetWebLaunchParam(final int luaFunctionId)
	{
    	luaWebLaunchFunction = luaFunctionId;
    	
    	Intent intent = mContext.getIntent();
    	
    	String Params = GetAppLaunchParam(intent);
    	if( Params != "" )
    	{
    		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaWebLaunchFunction,Params);
    	}
    	else
    	{
    	    GetClipBoardContent(luaFunctionId);
        }
	}

    /**
     * Acts only after doGetWebLaunchParam has registered a handle. A new intent is then either
     * delivered to Lua or, if it carries no parameters, falls back to the clipboard check.
     */
    public static void doSetWebLaunchParam(Intent myIntent)
    {
    	if (luaWebLaunchFunction > 0)
    	{
    		String Params = GetAppLaunchParam(myIntent);
        	if( Params != "" )
        	{
        		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaWebLaunchFunction,Params);
        	}
        	else
            {
                GetClipBoardContent(luaWebLaunchFunction);
            }
    	}
    }
    
    /**
     * Returns JSON text with keys p0–p5, or "" when the intent has neither a "backinfo" extra nor
     * a data URI. A JSONException also yields "".
     */
    public static String GetAppLaunchParam(Intent myIntent)
    {
    	JSONObject jsonObject = new JSONObject();
    	try
    	{
    		Uri uri = null;
    		
    		// 摇牛参数
    		{
    			String chuiData = myIntent.getStringExtra("backinfo");
    			
    			if (chuiData != null)
    			{
    				// The extra is folded into a synthetic URI so that both sources are read by
    				// the same query-parameter code below. This gives p1 "1", p2 the extra, and
    				// "0" for p3–p5.
    				String strUri = "http://localhost?p0=1&p1=1&p2=" + chuiData + "&p3=0&p4=0&p5=0";
    				uri = Uri.parse(strUri);
    			}
    			else
    			{
    				uri = myIntent.getData();		// APP 启动后回调处理
    			}
    		}
    	
    	    // The values put here are discarded, because only "" is returned.
    	    if(uri == null)
    	    {
    	    	jsonObject.put("p0", "-1");
		    	jsonObject.put("p1", "");
		    	jsonObject.put("p2", "");
		    	jsonObject.put("p3", "");
		    	jsonObject.put("p4", "");
		    	jsonObject.put("p5", "");
    	    	return "";
    	    }
    	    
            // p0 is always "0" on this path. A query parameter missing from the URI makes
            // getQueryParameter return null, and JSONObject.put with null removes the key, so that
            // key is absent from the output.
            jsonObject.put("p0", "0");
        	jsonObject.put("p1", uri.getQueryParameter("p1"));
        	jsonObject.put("p2", uri.getQueryParameter("p2"));
        	jsonObject.put("p3", uri.getQueryParameter("p3"));
        	jsonObject.put("p4", uri.getQueryParameter("p4"));
        	jsonObject.put("p5", uri.getQueryParameter("p5"));
        	return jsonObject.toString();
    	}
    	catch (JSONException e1)
    	{
    		e1.printStackTrace();
    	}
    	return "";
    }
    
    //显示版本号
	public static void doGetBundleVersion(int luaFunctionId)
    {
        // A fixed version string is sent, and the handle is released after the single call.
        String versionInfo = "3";

		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, versionInfo);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
    }
    
    //获取机器信息 保存到打印
    public static void doGetDeviceInfo(int luaFunctionId)
    {
    	// The device info is delivered once, and the handle is released afterwards.
    	String deviceInfo = Util.getDeviceInfo();
    	
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, deviceInfo);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);

		
    }
   
    //获取剩余电池电量
    public static void getBatteryInfo(int luaFunctionId)
    {
    	BatteryHelper.getBatteryInfo(luaFunctionId);
    }

	public static void openPhoto(int luaFunctionId)
	{
		ImagePicker.openPhoto(luaFunctionId);
	}

    /**
     * requestPermissions exists only from API 23. The results come back to the activity's
     * onRequestPermissionsResult with request code 1.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void doRequestPermissions(){
        mContext.requestPermissions(new String[] {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
	}


    //摇牛登陆
    public static void doChuiNiuLogin(final int luaFunctionId)
    {
        // This and the following login and share methods forward unchanged to their manager
        // classes, which handle any Lua callbacks.
        ChuiNiuManager.doChuiNiuLogin(luaFunctionId);
    }
    //摇牛分享网页
    public static void doChuiNiuShareWeb(final int luaFunctionId, String title, String desc, String link , String icon)
    {
        ChuiNiuManager.doChuiNiuShareWeb(luaFunctionId,title,desc,link,icon);
    }
    //摇牛分享红包
    public static void doChuiNiuShareBonus(final int luaFunctionId, String title, String desc, String link, String imgUrl, final String openId)
    {
        ChuiNiuManager.doChuiNiuShareBonus(luaFunctionId,title,desc,link,imgUrl,openId);
    }
    //摇牛分享app
    public static void doChuiNiuShareApp(final int luaFunctionId ,String title, String text, String link, String icon, String roomId)
    {
       ChuiNiuManager.doChuiNiuShareApp(luaFunctionId,title,text,link,icon,roomId);
    }

    //多聊登陆
    public static void doDuoLiaoLogin(final int luaFunctionId)
    {
        DuoLiaoManager.doAuthLogin(luaFunctionId);
    }
    //多聊网页分享
    public static void doDuoLiaoShareWeb(final int luaFunctionId, String title, String desc, String link , String icon)
    {
        DuoLiaoManager.doDuoLiaoShareWeb(luaFunctionId,title,desc,link,icon);
    }
    //多聊分享红包
    public static void doDuoLiaoShareBonus(final int luaFunctionId, String title, String desc, String link, String imgUrl, final String openId)
    {
        DuoLiaoManager.doDuoLiaoShareBonus(luaFunctionId,title,desc,link,imgUrl,openId);
    }
    //多聊分享app
    public static void doDuoLiaoShareApp(final int luaFunctionId ,String title, String text, String link, String icon, String roomId)
    {
        DuoLiaoManager.doDuoLiaoShareApp(luaFunctionId,title,text,link,icon,roomId);
    }

    //摸王登陆
    public static void doMoWangLogin(final int luaFunctionId)
    {
        MostoneManager.doMostoneLogin(luaFunctionId);
    }
    //摸王分享网页
    public static void doMoWangShareWeb(final int luaFunctionId, String title, String desc, String link , String icon)
    {
        MostoneManager.doMostoneShareWeb(luaFunctionId,title,desc,link,icon);
    }
    //摸王分享红包
    public static void doMoWangShareBonus(final int luaFunctionId, String title, String desc, String link, String imgUrl, final String openId)
    {
        MostoneManager.doMostoneShareBonus(luaFunctionId,title,desc,link,imgUrl,openId);
    }
    //摸王分享app
    public static void doMoWangShareApp(final int luaFunctionId ,String title, String text, String link, String icon, String roomId)
    {
        MostoneManager.doMostoneShareApp(luaFunctionId,title,text,link,icon,roomId);
    }

    //进入游戏大厅
    public static void doEnterPlaza(final int luaFunctionId , String userId)
    {
        // The user id goes to the crash-report manager first. Lua then gets "0" only for a
        // positive handle, so -999 or 0 skip the call, and the handle is not released.
        BuglyManager.initUserInfo(userId);

        if (luaFunctionId > 0) {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, "0");
        }

    }
}
