/* Stand-in for the WeChat SDK, which no registry serves: hands requests to the WeChat app as Intents and
 * turns its reply Intents into Resp objects. */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * sendReq sends one Intent with getType as its command plus the login, share or pay fields;
 * handleIntent maps a reply's command back to the Resp of the same type.
 */
class WXApi implements IWXAPI {
    static final String APP_PACKAGE = "partner.wechat";
    static final String ACTION_REQUEST = APP_PACKAGE + ".REQUEST";

    private final Context context;
    private String appId;

    WXApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    private boolean installed() {
        try {
            context.getPackageManager().getPackageInfo(APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return installed();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !installed()) {
            return false;
        }
        Intent intent = new Intent(ACTION_REQUEST).setPackage(APP_PACKAGE)
                .putExtra("command", req.getType())
                .putExtra("appId", appId)
                .putExtra("callerPackage", context.getPackageName())
                .putExtra("transaction", req.transaction);
        if (req instanceof SendAuth.Req) {
            SendAuth.Req r = (SendAuth.Req) req;
            intent.putExtra("scope", r.scope).putExtra("state", r.state);
        } else if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req r = (SendMessageToWX.Req) req;
            intent.putExtra("scene", r.scene);
            WXMediaMessage m = r.message;
            if (m != null) {
                intent.putExtra("title", m.title).putExtra("description", m.description)
                        .putExtra("thumbData", m.thumbData);
                if (m.mediaObject instanceof WXWebpageObject) {
                    intent.putExtra("webpageUrl", ((WXWebpageObject) m.mediaObject).webpageUrl);
                } else if (m.mediaObject instanceof WXImageObject) {
                    intent.putExtra("imageData", ((WXImageObject) m.mediaObject).imageData);
                }
            }
        } else if (req instanceof PayReq) {
            PayReq r = (PayReq) req;
            intent.putExtra("appId", r.appId).putExtra("partnerId", r.partnerId)
                    .putExtra("prepayId", r.prepayId).putExtra("packageValue", r.packageValue)
                    .putExtra("nonceStr", r.nonceStr).putExtra("timeStamp", r.timeStamp)
                    .putExtra("sign", r.sign);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, final IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra("command")) {
            return false;
        }
        int command = intent.getIntExtra("command", 0);
        for (final BaseResp resp : new BaseResp[] {new SendAuth.Resp(), new SendMessageToWX.Resp(), new PayResp()}) {
            if (resp.getType() == command) {
                resp.errCode = intent.getIntExtra("errCode", -1);
                if (resp instanceof SendAuth.Resp) {
                    ((SendAuth.Resp) resp).code = intent.getStringExtra("code");
                }
                // Runs onResp later on the main thread, after handleIntent has returned; the
                // WeChat SDK calls the handler during handleIntent and can also pass requests to
                // onReq, which this stub never does.
                new Handler(Looper.getMainLooper()).post(() -> handler.onResp(resp));
                return true;
            }
        }
        return false;
    }
}
