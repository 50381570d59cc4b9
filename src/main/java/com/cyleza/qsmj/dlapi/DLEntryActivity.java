/*
 * Receives the target app's reply intents, hands them to an IDLAPI for parsing, and forwards the
 * outcome to DuoLiaoManager on the GL thread through runOnGLThread. Share replies forward their
 * error code as a string, while auth replies forward the code only on ERR_OK. The activity
 * finishes after every response it receives.
 */
package com.cyleza.qsmj.dlapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cybelia.hy.dlshare.Constant;
import com.cybelia.hy.dlshare.api.DLAPIFactory;
import com.cybelia.hy.dlshare.api.IDLAPI;
import com.cybelia.hy.dlshare.api.IDLAPIEventHandler;
import com.cybelia.hy.dlshare.modelbase.BaseReq;
import com.cybelia.hy.dlshare.modelbase.BaseResp;
import com.cybelia.hy.dlshare.modelmsg.SendAuth;

import org.cocos2dx.lua.DuoLiaoManager;

public class DLEntryActivity extends Activity implements IDLAPIEventHandler {
    private IDLAPI api = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the shared api when DuoLiaoManager has one; otherwise it creates a new instance
        // bound to this activity.
        if (DuoLiaoManager.api != null) {
            api = DuoLiaoManager.api;
        } else {
            api = DLAPIFactory.createDLAPI(this, DuoLiaoManager.DL_APPID);
        }
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest reply when this activity instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case Constant.COMMAND_SHARE:
                // Every branch is empty, so every share error code reaches doShareBack the same
                // way; for example, -2 is sent as "-2".
                switch (resp.errCode) {
                    case Constant.ERR_OK:
                        break;
                    case Constant.ERR_CANCEL:
                        break;
                    case Constant.ERR_FAIL:
                        break;
                }

                // Without the context nothing is forwarded, but the activity still finishes.
                if (DuoLiaoManager.mContext != null) {
                    final String code = String.valueOf(resp.errCode);
                    DuoLiaoManager.mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            DuoLiaoManager.doShareBack(code);
                        }
                    });
                }
                break;
            case Constant.COMMAND_AUTH:
                // handleIntent builds a SendAuth.Resp for COMMAND_AUTH, and this cast relies on
                // that.
                final SendAuth.Resp respAuth = (SendAuth.Resp) resp;
                switch (resp.errCode) {
                    case Constant.ERR_OK:
                        if (DuoLiaoManager.mContext != null) {
                            // Copied into a final local so the Runnable has the value when it runs
                            // later on the GL thread.
                            final String code = respAuth.code;
                            DuoLiaoManager.mContext.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    DuoLiaoManager.doAuthBack(code);
                                }
                            });
                        }
                        break;
                    case Constant.ERR_CANCEL:
                        break;
                    case Constant.ERR_FAIL:
                        break;
                }
                break;
            default:
                break;
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
