/* Stand-in for the MoWang open SDK's login, which no registry serves: it hands the request to the
 * MoWang app for a result and keeps the listener; onActivityResult gives it the app's reply, and the
 * share listener the reply to a share. It answers resCode -1 by itself only when the app cannot take
 * the request. */
package com.mostone.open.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.mostone.open.sdk.listener.MAuthListener;
import com.mostone.open.sdk.listener.MShareListener;
import com.mostone.open.sdk.model.BeanMAuth;
import com.mostone.open.sdk.model.BeanMResp;

public class MAuthApi {
    static final int REQUEST_AUTH = 401, REQUEST_SHARE = 402;
    /** The resCode of a cancelled reply. */
    static final int RES_CANCEL = -2;
    private static MAuthListener authListener;
    static MShareListener shareListener;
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
        authListener = listener;
        if (!MConfigure.send(activity, ".action.AUTH", content, REQUEST_AUTH)) {
            final BeanMAuth.Resp resp = new BeanMAuth.Resp();
            resp.state = req.state;
            resp.resCode = -1;
            new Handler(Looper.getMainLooper()).post(() -> listener.onResult(resp));
        }
    }

    /**
     * The MoWang app's reply: its resCode, authCode and state for a login, its resCode for a share;
     * a cancelled reply gives RES_CANCEL. Other request codes are not MoWang's.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean replied = resultCode == Activity.RESULT_OK && data != null;
        int resCode = replied ? data.getIntExtra("resCode", 0) : RES_CANCEL;
        if (requestCode == REQUEST_AUTH && authListener != null) {
            BeanMAuth.Resp resp = new BeanMAuth.Resp();
            resp.resCode = resCode;
            if (replied) {
                resp.authCode = data.getStringExtra("authCode");
                resp.state = data.getStringExtra("state");
            }
            authListener.onResult(resp);
        } else if (requestCode == REQUEST_SHARE && shareListener != null) {
            BeanMResp resp = new BeanMResp();
            resp.resCode = resCode;
            shareListener.onResult(resp);
        }
    }
}
