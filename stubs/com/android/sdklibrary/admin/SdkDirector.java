/* Stand-in for the ChuiNiu SDK, which no registry serves: each request goes to the ChuiNiu app for a
 * result, and onActivityResult hands the app's reply to the callback set for it. It answers nothing
 * by itself; only a request the app cannot take answers "-1" to the share callback. */
package com.android.sdklibrary.admin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

public class SdkDirector {
    static final String PACKAGE = "com.chuiniu.im";
    static final String ACTION_AUTH = PACKAGE + ".action.AUTH", ACTION_SHARE = PACKAGE + ".action.SHARE";
    static final int REQUEST_AUTH = 301, REQUEST_SHARE = 302;
    /** The share code of a cancelled reply. */
    static final String CODE_CANCEL = "-2";
    private static SdkDirector instance;
    private SdkBuilder builder;
    private String appId, appSecret;
    private MyCallBack myCallBack;
    private ShareCallBack shareCallBack;

    public interface MyCallBack {
        void myBack(String access_token, String openid, String refresh_token);
    }

    public interface ShareCallBack {
        void myShareBack(String code, String data);
    }

    private SdkDirector() {
    }

    public static synchronized SdkDirector getInstance(Context context, SdkBuilder builder) {
        if (instance == null) {
            instance = new SdkDirector();
        }
        instance.builder = builder;
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public boolean isInstallChuiNiu(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public SdkDirector cnAuthLogin(Context context) {
        send(context, ACTION_AUTH, new Bundle(), REQUEST_AUTH);
        return this;
    }

    public void setMyCallBack(MyCallBack callBack) {
        this.myCallBack = callBack;
    }

    public void shareLink(Context context, int type, String link, String cnurl, String desc, String title,
                          String backinfo, String cnurl2) {
        Bundle content = content(type, desc, title, cnurl);
        content.putString("link", link);
        content.putString("backinfo", backinfo);
        content.putString("cnurl2", cnurl2);
        share(context, content);
    }

    public void shareImage(Context context, int type, Bitmap bitmap, String desc, String title, String cnurl) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        Bundle content = content(type, desc, title, cnurl);
        content.putByteArray("image", out.toByteArray());
        share(context, content);
    }

    public void setShareCallBack(ShareCallBack callBack) {
        this.shareCallBack = callBack;
    }

    /**
     * The ChuiNiu app's reply: a login gives its access_token, openid and refresh_token (a cancelled
     * login gives nothing), a share its "code" and "data" (a cancelled share gives CODE_CANCEL).
     * Other request codes are not ChuiNiu's.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean replied = resultCode == Activity.RESULT_OK && data != null;
        if (requestCode == REQUEST_AUTH && replied && myCallBack != null) {
            myCallBack.myBack(data.getStringExtra("access_token"), data.getStringExtra("openid"),
                    data.getStringExtra("refresh_token"));
        } else if (requestCode == REQUEST_SHARE && shareCallBack != null) {
            shareCallBack.myShareBack(replied ? data.getStringExtra("code") : CODE_CANCEL,
                    replied ? data.getStringExtra("data") : null);
        }
    }

    private static Bundle content(int type, String desc, String title, String cnurl) {
        Bundle content = new Bundle();
        content.putInt("type", type);
        content.putString("desc", desc);
        content.putString("title", title);
        content.putString("cnurl", cnurl);
        return content;
    }

    private void share(Context context, Bundle content) {
        if (!send(context, ACTION_SHARE, content, REQUEST_SHARE)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (shareCallBack != null) {
                    shareCallBack.myShareBack("-1", null);
                }
            });
        }
    }

    private boolean send(Context context, String action, Bundle content, int requestCode) {
        if (!isInstallChuiNiu(context)) {
            return false;
        }
        content.putString("app_id", appId);
        try {
            ((Activity) context).startActivityForResult(builder.build(context, action, content), requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
