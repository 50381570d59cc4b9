/*
 * Caches battery level, voltage and temperature from the system's battery-changed broadcasts and,
 * on request, sends the cached level to a Lua callback as a decimal string.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class BatteryHelper
{
	public static Cocos2dxActivity mContext = null;

	private static int luaCallbackFunction = -999;
	private static int BatteryN = 0;// 当前电量
	private static int BatteryV = 0;// 电池电压，单位:毫伏
	private static double BatteryT = 0.0;// 温度,这里获取的是电池的温度,并不是手机的温度。

	public static void init(Cocos2dxActivity ctx)
	{
		mContext = ctx;
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current values
		// at once instead of waiting for the next change.
		mContext.registerReceiver(mBatInfoReceiver,
			new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	public static BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action))
			{
				// Each value is the raw extra, or 0 when it is missing; the level is sent as
				// given, without dividing by the scale extra.
				BatteryN = intent.getIntExtra("level", 0);
				BatteryV = intent.getIntExtra("voltage", 0);
				BatteryT = intent.getIntExtra("temperature", 0);
			}
		};
	};
	
	public static void getBatteryInfo(int luaFunc)
	{
		luaCallbackFunction = luaFunc;
		// Passing -999 skips the reply; otherwise the handle is called once, released and cleared.
		if (luaCallbackFunction != -999)
		{
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, String.valueOf(BatteryN));
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			luaCallbackFunction = -999;
		}
	}
}
