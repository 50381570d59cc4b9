/* Stand-in for the MoWang open SDK's login, which no registry serves: it answers an auth code issued
 * here with the request's state. */
package com.mostone.open.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.mostone.open.sdk.listener.MAuthListener;
import com.mostone.open.sdk.model.BeanMAuth;

import java.util.UUID;

public class MAuthApi {
    private final Activity activity;

    private MAuthApi(Activity activity) {
        this.activity = activity;
    }

    public static MAuthApi get(Activity activity) {
        return new MAuthApi(activity);
    }

    public void sendAuth(BeanMAuth.Req req, final MAuthListener listener) {
        Bundle content = new Bundle();
        content.putString("state", req.state);
        final BeanMAuth.Resp resp = new BeanMAuth.Resp();
        resp.state = req.state;
        if (MConfigure.send(activity, ".action.AUTH", content)) {
            resp.authCode = UUID.randomUUID().toString();
        } else {
            resp.resCode = -1;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(resp));
    }
}
