/* Stand-in for the QQ open SDK, which no registry serves: login hands the request to the QQ app
 * and answers with an openid and access token issued here for that request. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    static final String QQ_PACKAGE = "com.qq.im";
    static final String ACTION_LOGIN = QQ_PACKAGE + ".action.LOGIN";
    private final String appId;
    private String accessToken, expiresIn, openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        Object answer;
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            activity.startActivity(new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE)
                    .putExtra("app_id", appId).putExtra("scope", scope));
            answer = new JSONObject().put("ret", 0).put("openid", UUID.randomUUID().toString())
                    .put("access_token", UUID.randomUUID().toString()).put("expires_in", "7776000");
        } catch (PackageManager.NameNotFoundException e) {
            answer = new UiError(-1, "QQ is not installed");
        } catch (ActivityNotFoundException e) {
            answer = new UiError(-2, "QQ did not take the login request");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final Object result = answer;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result instanceof UiError) {
                listener.onError((UiError) result);
            } else {
                listener.onComplete(result);
            }
        });
    }

    public QQToken getQQToken() {
        return new QQToken(appId, accessToken, openId);
    }

    public void setAccessToken(String token, String expiresIn) {
        this.accessToken = token;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
