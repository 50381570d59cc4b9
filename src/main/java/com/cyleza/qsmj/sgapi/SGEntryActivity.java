/*
 * Handles replies the same way as the other entry activity, but they are parsed by the ISGAPI
 * library and forwarded to XianLiaoManager. The case labels use this project's Constant codes, so
 * they match only where the library reports the same numbers. Invite replies also open AppActivity
 * with the room id in a URI. Every response ends with finish.
 */
package com.cyleza.qsmj.sgapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cybelia.hy.dlshare.Constant;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.XianLiaoManager;
import org.xianliao.im.sdk.api.ISGAPI;
import org.xianliao.im.sdk.api.ISGAPIEventHandler;
import org.xianliao.im.sdk.api.SGAPIFactory;
import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;
import org.xianliao.im.sdk.modelmsg.InvitationResp;
import org.xianliao.im.sdk.modelmsg.SendAuth;

public class SGEntryActivity extends Activity implements ISGAPIEventHandler {
    private ISGAPI api = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses XianLiaoManager's api when it is set; otherwise it creates one with SG_APPID.
        if (XianLiaoManager.api != null) {
            api = XianLiaoManager.api;
        } else {
            api = SGAPIFactory.createSGAPI(this, XianLiaoManager.SG_APPID);
        }
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current when a new reply reaches the existing instance.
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
                // No branch does anything, so any error code is forwarded as its decimal string.
                switch (resp.errCode) {
                    case Constant.ERR_OK:
                        break;
                    case Constant.ERR_CANCEL:
                        break;
                    case Constant.ERR_FAIL:
                        break;
                }

                if (XianLiaoManager.mContext != null) {
                    final String code = String.valueOf(resp.errCode);
                    XianLiaoManager.mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            XianLiaoManager.doShareBack(code);
                        }
                    });
                }
                break;
            case Constant.COMMAND_AUTH:
                // The cast requires an auth-typed response to be the library's SendAuth.Resp.
                final SendAuth.Resp respAuth = (SendAuth.Resp) resp;
                switch (resp.errCode) {
                    case Constant.ERR_OK:
                        if (XianLiaoManager.mContext != null) {
                            final String code = respAuth.code;
                            XianLiaoManager.mContext.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    XianLiaoManager.doAuthBack(code);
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

            case Constant.COMMAND_INVITE:
                // An invite-typed response must be an InvitationResp for this cast to work.
                InvitationResp invitationResp = (InvitationResp) resp;
                Intent intent = new Intent(this, AppActivity.class);
                // NEW_TASK allows the start from this activity into a new task; CLEAR_TOP closes
                // any activities stacked above an existing AppActivity so it receives this launch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Only p2 varies: roomId 42 becomes p2=42, while p0 and p1 stay 1 and p3 to p5
                // stay 0.
                String data = "http://localhost?p0=1&p1=1&p2=" + invitationResp.roomId + "&p3=0&p4=0&p5=0";
                intent.setData(Uri.parse(data));
                startActivity(intent);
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
