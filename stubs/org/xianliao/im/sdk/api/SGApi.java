/* Stand-in for the XianLiao SDK, which no registry serves: hands requests to the XianLiao app as Intents
 * and turns its reply Intents into replies. */
package org.xianliao.im.sdk.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;
import org.xianliao.im.sdk.modelmsg.InvitationResp;
import org.xianliao.im.sdk.modelmsg.SGGameObject;
import org.xianliao.im.sdk.modelmsg.SGImageObject;
import org.xianliao.im.sdk.modelmsg.SGLinkObject;
import org.xianliao.im.sdk.modelmsg.SGMediaMessage;
import org.xianliao.im.sdk.modelmsg.SGTextObject;
import org.xianliao.im.sdk.modelmsg.SendAuth;
import org.xianliao.im.sdk.modelmsg.SendMessageToSG;

class SGApi implements ISGAPI {
    static final String APP_PACKAGE = "partner.xianliao";
    static final String ACTION_REQUEST = APP_PACKAGE + ".REQUEST";

    private final Context context;
    private final String appId;

    SGApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean isSGAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !isSGAppInstalled()) {
            return false;
        }
        Intent intent = new Intent(ACTION_REQUEST).setPackage(APP_PACKAGE)
                .putExtra("appId", appId)
                .putExtra("callerPackage", context.getPackageName())
                .putExtra("transaction", req.transaction);
        if (req instanceof SendAuth.Req) {
            intent.putExtra("command", 10002).putExtra("state", ((SendAuth.Req) req).state);
        } else if (req instanceof SendMessageToSG.Req) {
            SendMessageToSG.Req r = (SendMessageToSG.Req) req;
            intent.putExtra("command", 10001).putExtra("scene", r.scene);
            SGMediaMessage m = r.mediaMessage;
            Object o = m == null ? null : m.mediaObject;
            if (m != null) {
                intent.putExtra("title", m.title).putExtra("description", m.description);
            }
            if (o instanceof SGTextObject) {
                intent.putExtra("mediaType", "text").putExtra("text", ((SGTextObject) o).text);
            } else if (o instanceof SGLinkObject) {
                SGLinkObject link = (SGLinkObject) o;
                intent.putExtra("mediaType", "link").putExtra("shareUrl", link.shareUrl)
                        .putExtra("imageData", link.imageData);
            } else if (o instanceof SGImageObject) {
                intent.putExtra("mediaType", "image").putExtra("imageData", ((SGImageObject) o).imageData);
            } else if (o instanceof SGGameObject) {
                SGGameObject game = (SGGameObject) o;
                intent.putExtra("mediaType", "game").putExtra("imageData", game.imageData)
                        .putExtra("roomToken", game.roomToken).putExtra("roomId", game.roomId)
                        .putExtra("imageUrl", game.imageUrl).putExtra("iOSDownloadUrl", game.iOSDownloadUrl)
                        .putExtra("androidDownloadUrl", game.androidDownloadUrl);
            }
        } else {
            return false;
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
    public boolean handleIntent(Intent intent, final ISGAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra("command")) {
            return false;
        }
        int command = intent.getIntExtra("command", 0);
        for (final BaseResp resp : new BaseResp[] {new SendMessageToSG.Resp(), new SendAuth.Resp(), new InvitationResp()}) {
            if (resp.getType() == command) {
                resp.errCode = intent.getIntExtra("errCode", -4);
                if (resp instanceof SendAuth.Resp) {
                    ((SendAuth.Resp) resp).code = intent.getStringExtra("code");
                } else if (resp instanceof InvitationResp) {
                    ((InvitationResp) resp).roomId = intent.getStringExtra("roomId");
                }
                new Handler(Looper.getMainLooper()).post(() -> handler.onResp(resp));
                return true;
            }
        }
        return false;
    }
}
