package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Opens the system's image picker for Lua. The chosen image is stored as a PNG in the app files
 * directory and Lua gets its name there, or "-1" when nothing usable was picked.
 */
public class ImagePicker
{
	public static final int REQUEST_PICK_PHOTO = 101;

	private static Cocos2dxActivity mContext = null;
	private static int luaCallbackFunction = -999;

	public static void init(Cocos2dxActivity activity)
	{
		mContext = activity;
	}

	public static void openPhoto(int luaFunctionId)
	{
		luaCallbackFunction = luaFunctionId;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		mContext.startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	/**
	 * Handed every activity result by AppActivity; acts on the picker's alone.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != REQUEST_PICK_PHOTO)
		{
			return;
		}
		String name = "-1";
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
		{
			name = savePhoto(data.getData());
		}
		final String result = name;
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run()
			{
				if (luaCallbackFunction != -999)
				{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, result);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
					luaCallbackFunction = -999;
				}
			}
		});
	}

	private static String savePhoto(Uri uri)
	{
		String name = "photo_" + System.currentTimeMillis() + ".png";
		try (InputStream in = mContext.getContentResolver().openInputStream(uri))
		{
			Bitmap bmp = BitmapFactory.decodeStream(in);
			if (bmp == null)
			{
				return "-1";
			}
			try (FileOutputStream out = new FileOutputStream(new File(mContext.getFilesDir(), name)))
			{
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			bmp.recycle();
			return name;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "-1";
		}
	}
}
