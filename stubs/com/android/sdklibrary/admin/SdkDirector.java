/* Stand-in for the ChuiNiu SDK, which no registry serves: each request goes to the ChuiNiu app as
 * an Intent, and the answer, posted to the main looper, goes to the callback set at that time. */
package com.android.sdklibrary.admin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class SdkDirector {
    static final String PACKAGE = "com.chuiniu.im";
    static final String ACTION_AUTH = PACKAGE + ".action.AUTH", ACTION_SHARE = PACKAGE + ".action.SHARE";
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
        if (send(context, ACTION_AUTH, new Bundle())) {
            final String token = UUID.randomUUID().toString(), openid = UUID.randomUUID().toString();
            final String refresh = UUID.randomUUID().toString();
            post(() -> {
                if (myCallBack != null) {
                    myCallBack.myBack(token, openid, refresh);
                }
            });
        }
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

    private static Bundle content(int type, String desc, String title, String cnurl) {
        Bundle content = new Bundle();
        content.putInt("type", type);
        content.putString("desc", desc);
        content.putString("title", title);
        content.putString("cnurl", cnurl);
        return content;
    }

    private void share(Context context, Bundle content) {
        final String requestId = UUID.randomUUID().toString();
        content.putString("request_id", requestId);
        final String code = send(context, ACTION_SHARE, content) ? "0" : "-1";
        post(() -> {
            if (shareCallBack != null) {
                shareCallBack.myShareBack(code, requestId);
            }
        });
    }

    private boolean send(Context context, String action, Bundle content) {
        if (!isInstallChuiNiu(context)) {
            return false;
        }
        content.putString("app_id", appId);
        try {
            context.startActivity(builder.build(context, action, content));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
