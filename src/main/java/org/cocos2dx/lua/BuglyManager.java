/*
 * Starts Bugly crash reporting on the application context with debug mode off, and lets callers
 * tag later crash reports with a user ID.
 */
package org.cocos2dx.lua;

import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BuglyManager 
{
	public static Cocos2dxActivity mContext = null;
	
	private static int luaCallbackFunction = -999;
	
	public static void init(Cocos2dxActivity ctx)
	{
		mContext = ctx;
		CrashReport.initCrashReport(mContext.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}
	
	
	public static void initUserInfo(String userID)
	{
		CrashReport.setUserId(userID);
	}
}
