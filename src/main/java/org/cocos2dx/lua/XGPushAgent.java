/*
 * Keeps the activity passed to init; doGetDeviceToken stores the Lua handler and releases it at
 * once without calling it.
 */
package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class XGPushAgent {
	
	private static Cocos2dxActivity mContext = null;
	
	private static int luaCallbackFunction = -999;
	
	public static void init(Cocos2dxActivity context)
	{
		mContext = context;
	}
	
	public static void doGetDeviceToken(int nHandler)
	{
		luaCallbackFunction = nHandler;		
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}

}
