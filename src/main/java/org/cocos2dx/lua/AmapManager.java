/*
 * Runs a single location request for Lua through the AMap location client and returns the outcome
 * as a JSON string. init builds the client with the options from getDefaultOption and attaches
 * locationListener; doLocate stores the Lua callback handle and starts locating; the listener
 * builds the reply, posts the Lua call to the GL thread and stops the client. The client, its
 * options and the callback handle are static, so one request is tracked at a time.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AmapManager
{
	public static Cocos2dxActivity mContext = null;

	private static AMapLocationClient locationClient = null;

	private static AMapLocationClientOption locationOption = null;

	private static int luaCallbackFunction = -999;

	public static void init(Cocos2dxActivity ctx)
	{
		mContext = ctx;
		// Creating the client, setting its options and attaching the listener must come before any
		// doLocate call, because doLocate dereferences locationClient without a null check.
		locationClient = new AMapLocationClient(mContext);
		locationOption = getDefaultOption();
		locationClient.setLocationOption(locationOption);
		locationClient.setLocationListener(locationListener);
	}

	public static void destroyLocation()
	{
		// Guards against a second call or a call before init; after this runs, init must run again
		// before doLocate can be used.
		if (null != locationClient)
		{
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

	public static void doLocate(int luaFunc)
	{
		// The listener's Runnable reads this field when it runs on the GL thread, not when it is
		// created, so it answers whichever handle is stored at that moment.
		luaCallbackFunction = luaFunc;
		// Options are reapplied on each request, so changes made to locationOption after init take
		// effect on the next doLocate.
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}

	/**
	 * Every path sends Lua one JSON string, releases the handle and stops the client. It is {"retCode":"0"} plus
	 * longitude, latitude, altitude and address on success, and only {"retCode":"-1"} on failure
	 * or a null location.
	 */
	public static AMapLocationListener locationListener = new AMapLocationListener()
	{
		@Override
		public void onLocationChanged(AMapLocation loc)
		{
			if (null != loc)
			{
				// The text built here is only written to the log at the end; Lua receives the JSON
				// object instead.
				StringBuffer sb = new StringBuffer();
				// errCode等于0代表定位成功，其他的为定位失败
				if (loc.getErrorCode() == 0)
				{
					sb.append("定位成功" + "\n");
					sb.append("定位类型: " + loc.getLocationType() + "\n");
					sb.append("经    度    : " + loc.getLongitude() + "\n");
					sb.append("纬    度    : " + loc.getLatitude() + "\n");
					sb.append("海    拔    : " + loc.getAltitude() + "\n");
					sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
					sb.append("提供者    : " + loc.getProvider() + "\n");

					sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
					sb.append("角    度    : " + loc.getBearing() + "\n");
					// 获取当前提供定位服务的卫星个数
					sb.append("星    数    : " + loc.getSatellites() + "\n");
					sb.append("国    家    : " + loc.getCountry() + "\n");
					sb.append("省            : " + loc.getProvince() + "\n");
					sb.append("市            : " + loc.getCity() + "\n");
					sb.append("城市编码 : " + loc.getCityCode() + "\n");
					sb.append("区            : " + loc.getDistrict() + "\n");
					sb.append("区域 码   : " + loc.getAdCode() + "\n");
					sb.append("地    址    : " + loc.getAddress() + "\n");
					sb.append("兴趣点    : " + loc.getPoiName() + "\n");

					// 组装lua所需格式
					JSONObject jsonObject = new JSONObject();
					try
					{
						// JSONObject.put throws JSONException for NaN or infinite doubles, and the
						// exception is only printed, so any fields put before it stay in the
						// reply.
						jsonObject.put("retCode", "0");
						jsonObject.put("longitude", loc.getLongitude());
						jsonObject.put("latitude", loc.getLatitude());
						jsonObject.put("altitude", loc.getAltitude());
						jsonObject.put("address", loc.getAddress());
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

					// The Lua bridge call is posted to the GL thread rather than made from the
					// listener directly, and jsonObject is captured as an effectively final local.
					mContext.runOnGLThread(new Runnable()
					{
						@Override
						public void run()
						{
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction,
								jsonObject.toString());
							Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
						}
					});
					locationClient.stopLocation();

				}
				else
				{
					// 定位失败
					sb.append("定位失败" + "\n");
					sb.append("错误码:" + loc.getErrorCode() + "\n");
					sb.append("错误信息:" + loc.getErrorInfo() + "\n");
					sb.append("错误描述:" + loc.getLocationDetail() + "\n");

					JSONObject jsonObject = new JSONObject();
					try
					{
						jsonObject.put("retCode", "-1");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

					mContext.runOnGLThread(new Runnable()
					{
						@Override
						public void run()
						{
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction,
								jsonObject.toString());
							Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
						}
					});
					locationClient.stopLocation();
				}
				Log.i("onLocationChanged success", sb.toString());
			}
			else
			{
				Log.i("onLocationChanged fail", "loc is nul");

				JSONObject jsonObject = new JSONObject();
				try
				{
					jsonObject.put("retCode", "-1");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				mContext.runOnGLThread(new Runnable()
				{
					@Override
					public void run()
					{
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, jsonObject.toString());
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
					}
				});
				locationClient.stopLocation();
			}
		}
	};

	public static AMapLocationClientOption getDefaultOption()
	{
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		// With setOnceLocation(true) the client delivers one result per startLocation call; the
		// 30000 ms timeout is 30 seconds and the 2000 ms interval is 2 seconds.
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度
		mOption.setGpsFirst(false);// 设置是否gps优先
		mOption.setHttpTimeOut(30000);// 设置网络请求超时时间
		mOption.setInterval(2000);// 设置定位间隔
		mOption.setNeedAddress(true);// 设置是否返回逆地理地址信息
		mOption.setOnceLocation(true);// 设置是否单次定位
		mOption.setOnceLocationLatest(false);// 设置是否等待wifi刷新
		// setLocationProtocol is static, so it sets the protocol for every client in the process
		// rather than only for mOption.
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 设置网络请求的协议
		mOption.setSensorEnable(false);// 设置是否使用传感器
		mOption.setWifiScan(true); // 设置是否开启wifi扫描
		mOption.setLocationCacheEnable(true); // 设置是否使用缓存定位

		return mOption;
	}
}
