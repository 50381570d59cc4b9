/* Stand-in for the QQ open SDK, which no registry serves: login hands the request to the QQ app for
 * a result, and onActivityResultData turns QQ's reply into the listener's answer. It answers an
 * error by itself only when QQ cannot take the request. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    static final String QQ_PACKAGE = "com.qq.im";
    static final String ACTION_LOGIN = QQ_PACKAGE + ".action.LOGIN";
    static final int REQUEST_LOGIN = 201;
    private final String appId;
    private String accessToken, expiresIn, openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        final UiError error;
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            activity.startActivityForResult(new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE)
                    .putExtra("app_id", appId).putExtra("scope", scope), REQUEST_LOGIN);
            return;
        } catch (PackageManager.NameNotFoundException e) {
            error = new UiError(-1, "QQ is not installed");
        } catch (ActivityNotFoundException e) {
            error = new UiError(-2, "QQ did not take the login request");
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }

    /**
     * QQ's reply to a login: a cancel, an error (a non-zero "ret" with its "msg"), or the reply's
     * extras (openid, access_token, expires_in) as JSON. Other request codes are not QQ's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        Bundle reply = data == null || data.getExtras() == null ? new Bundle() : data.getExtras();
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (reply.getInt("ret") != 0) {
            listener.onError(new UiError(reply.getInt("ret"), reply.getString("msg")));
        } else {
            JSONObject values = new JSONObject();
            try {
                for (String key : reply.keySet()) {
                    values.put(key, JSONObject.wrap(reply.get(key)));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            listener.onComplete(values);
        }
        return true;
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
