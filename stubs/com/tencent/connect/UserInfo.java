/* Plain stand-in for QQ's user-info server, which can't be had here: it answers a profile that
 * keeps the openid of the token it is given, or ret -1 when the token carries no login. */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject info = new JSONObject();
        try {
            if (token.accessToken == null || token.openId == null) {
                info.put("ret", -1).put("msg", "not logged in");
            } else {
                info.put("ret", 0).put("msg", "").put("openid", token.openId)
                        .put("nickname", "qq_" + token.openId.substring(0, Math.min(8, token.openId.length())));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(info));
    }
}
