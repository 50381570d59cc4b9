/*
 * Takes the IWXAPI and Cocos2dxActivity that WeChatManager holds, passes incoming intents to the
 * API, and forwards login codes and share results to WeChatManager on the GL thread. Both statics
 * must be set before this activity starts, because they are used without null checks.
 */
package com.cyleza.qsmj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.WeChatManager;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;   // 微信的登陆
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
        // setIntent keeps getIntent current when the activity is reused for a new intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // The switch has only a default branch, so every errCode takes the same path.
        switch (resp.errCode) {
            default:{
                // Responses are told apart by class; any other response type only leads to finish.
                if (resp instanceof SendAuth.Resp) {
                    final SendAuth.Resp newResp = (SendAuth.Resp) resp;
                    // The login code is forwarded only on errCode 0; other outcomes send nothing.
                    if (newResp.errCode == 0) {
                        final String code = newResp.code;
                        Log.i("newRespnewResp", "   code    :" + code);

                        mContext.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                WeChatManager.doAuthBack(code);
                            }
                        });
                    }
                } else if (resp instanceof SendMessageToWX.Resp) {
                    final SendMessageToWX.Resp newResp = (SendMessageToWX.Resp) resp;
                    // The share outcome is forwarded for every errCode, as its decimal string.
                    final String code = String.valueOf(newResp.errCode);
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            WeChatManager.doShareBack(code);
                        }
                    });
                }

                // Closes the activity after any response.
                finish();
            }
            break;
        }
    }

}
