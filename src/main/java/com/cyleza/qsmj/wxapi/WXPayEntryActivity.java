/*
 * Receives WeChat's replies as an activity. It takes the shared API and the game activity from
 * WeChatManager's static fields, sends a payment reply's error code to Lua on the GL thread, and
 * then closes.
 */
package com.cyleza.qsmj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.WeChatManager;

/**
 * WeChat hands a payment's reply to this activity; its errCode goes to Lua through doPayBack.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private Cocos2dxActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WeChatManager.weChatapi;
        mContext = WeChatManager.mContext;
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent on the newest reply when the running activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof PayResp) {
            final String code = String.valueOf(resp.errCode);
            // Lua is called on the GL thread, so the callback is queued there instead of running
            // on the UI thread.
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    WeChatManager.doPayBack(code);
                }
            });
        }
        // Finishes after any reply, payment or not.
        finish();
    }
}
