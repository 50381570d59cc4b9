/*
 * Holds the context, a pending Lua callback handle and the details of one channel payment order in
 * static fields. Login and payment requests both record the handle, and payment also stores ten
 * order values, with each call replacing the previous ones.
 */
package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ChannelQihoo
{
	private static Cocos2dxActivity mContext = null;
	/**
	 * The value -999 marks no pending callback.
	 */
	private static int luaCallbackFunction = -999;

	public static void init(Cocos2dxActivity ctx)
	{
		mContext = ctx;
	}

	public static void doSdkLogin(int luaCallback)
	{
		luaCallbackFunction = luaCallback;
		
	}

	private static String payInfoAccessToken = "";
	private static String payInfoQihooUserId = "";
	private static String payInfoMoneyAmount = "";
	private static String payInfoProductName = "";
	private static String payInfoProductId = "";
	private static String payInfoNotifyUri = "";
	private static String payInfoAppName = "";
	private static String payInfoAppUserName = "";
	private static String payInfoAppUserId = "";
	private static String payInfoAppOrderId = "";
	
	public static void doSdkPay(int luaCallback,
		String payInfoAccessToken, String payInfoQihooUserId,
		String payInfoMoneyAmount, String payInfoProductName, String payInfoProductId,
		String payInfoNotifyUri, String payInfoAppName, String payInfoAppUserName, String payInfoAppUserId,
		String payInfoAppOrderId)
	{
		luaCallbackFunction = luaCallback;
		
		// The parameters share the field names and shadow them, so the class-name prefix is
		// required; without it each line would assign a parameter to itself and leave the field
		// unchanged.
		ChannelQihoo.payInfoAccessToken = payInfoAccessToken;
		ChannelQihoo.payInfoQihooUserId = payInfoQihooUserId;
		ChannelQihoo.payInfoMoneyAmount = payInfoMoneyAmount;
		ChannelQihoo.payInfoProductName = payInfoProductName;
		ChannelQihoo.payInfoProductId = payInfoProductId;
		ChannelQihoo.payInfoNotifyUri = payInfoNotifyUri;
		ChannelQihoo.payInfoAppName = payInfoAppName;
		ChannelQihoo.payInfoAppUserName = payInfoAppUserName;
		ChannelQihoo.payInfoAppUserId = payInfoAppUserId;
		ChannelQihoo.payInfoAppOrderId = payInfoAppOrderId;
	}

}
