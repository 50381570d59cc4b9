/*
 * Passes payment and login requests from Lua to Java, keeping one pending Lua callback handle in a
 * static field; a payment request answers that handle with "-1" on the GL thread.
 */
package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AlipayManager 
{	
	public static final String PID = "";
	public static final String APPID = "";
	public static final String RSA_PRIVATE = "";
	
	public static final String TARGET_ID = "";
	
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	
	private static Cocos2dxActivity mContext = null;
	/**
	 * The value -999 marks no pending callback, and each request overwrites the stored handle.
	 */
	private static int luaCallbackFunction = -999;
	
	public static void init(Cocos2dxActivity ctx) 
	{
		mContext = ctx;
	}
	
	// 支付宝授权登录
	public static void doSdkLogin(int luaFunc) 
	{
		luaCallbackFunction = luaFunc;
	}
	
	// 移动支付
	public static void doSdkPay(int luaFunc, String payInfo_appName) 
	{
		luaCallbackFunction = luaFunc;
		
		mContext.runOnGLThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				AlipayManager.doSdkPayBack("-1");
			}
		});
	}
	
	// 返回支付信息给lua
	public static void doSdkPayBack(final String aliCode) 
	{
		if (luaCallbackFunction != -999) 
		{
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, aliCode);
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			// Resetting after the release turns a repeated doSdkPayBack call into a no-op instead
			// of reusing a freed handle.
			luaCallbackFunction = -999;
		}
	}
}
