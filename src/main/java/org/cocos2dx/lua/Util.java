package org.cocos2dx.lua;

import android.graphics.Bitmap;
import android.os.Build;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Util
{
	/**
	 * The bitmap as PNG bytes, for share thumbnails. needRecycle frees the bitmap afterwards.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle)
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle)
		{
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * The device's model, maker, Android release and SDK level as one JSON string for Lua.
	 */
	public static String getDeviceInfo()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("model", Build.MODEL);
			jsonObject.put("manufacturer", Build.MANUFACTURER);
			jsonObject.put("release", Build.VERSION.RELEASE);
			jsonObject.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
