/*
 * Implements IDLAPI against the package COMPONENT_PACKAGE_NAME. sendReq checks that the app is
 * installed and that the request's own checkArgs passes, then starts an explicit activity with the
 * request's fields in a Bundle. Login uses startActivityForResult, so its result returns to the
 * calling Activity. Replies arrive as intents that handleIntent verifies by a token extra and
 * turns into SendMessageToDL or SendAuth responses for an IDLAPIEventHandler. registerApp and
 * unregisterApp pair up around a single ActivityLifeCallBacks registered on the Application.
 */
package com.cybelia.hy.dlshare.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cybelia.hy.dlshare.Constant;
import com.cybelia.hy.dlshare.modelbase.BaseReq;
import com.cybelia.hy.dlshare.modelbase.BaseResp;
import com.cybelia.hy.dlshare.modelmsg.SendAuth;
import com.cybelia.hy.dlshare.modelmsg.SendMessageToDL;

public class IDLAPIImpl implements IDLAPI {

    private static final String TAG = "IDLAPIImpl";

    /**
     * Null until registerApp runs, and reset to null by unregisterApp so that a later registerApp
     * registers again.
     */
    private ActivityLifeCallBacks mActivityLifeCallbacks;
    private Activity mContext;
    private String appId;


    IDLAPIImpl(Activity context, String appId) {
        this.mContext = context;
        this.appId = appId;
    }

    /**
     * 判断intent是否是指定的intent
     */
    private boolean isIntentFromDL(Intent intent) {
        // A null intent counts as foreign, so handleIntent returns false for it.
        if (intent == null) {
            return false;
        }
        String token = intent.getStringExtra("sg_token_key");
        // The isEmpty check covers a missing extra before equals runs; only an exact match with
        // the fixed token passes.
        return !(TextUtils.isEmpty(token)) && token.equals("org.sugram_im_openapi.token");
    }

    @Override
    public boolean registerApp(String appId) {

        // The null check stops repeated calls from registering a second callback object on the
        // Application; the method always returns true.
        if (mActivityLifeCallbacks == null && mContext instanceof Activity) {
            mActivityLifeCallbacks = new ActivityLifeCallBacks(mContext);
            mContext.getApplication().registerActivityLifecycleCallbacks(mActivityLifeCallbacks);
        }
        return true;
    }

    @Override
    public void unregisterApp() {
        if (mContext instanceof Activity && mActivityLifeCallbacks != null) {
            // Pending foreground and background runnables are cancelled before the callbacks are
            // removed.
            mActivityLifeCallbacks.detach();
            mContext.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifeCallbacks);
            mActivityLifeCallbacks = null;
        }
    }


    @Override
    public boolean handleIntent(Intent data, IDLAPIEventHandler eventHandler) {
        try {
            if (!isIntentFromDL(data)) {
                Log.e("SG.IM.SDK.ISGAPIImpl", "handlerIntent fail, intent not from sg msg");
                return false;
            }

            // A missing command type reads as 0, falls to the default branch and returns false.
            int commandType = data.getIntExtra(Constant.KEY_COMMAND_TYPE, 0);
            switch (commandType) {
                case Constant.COMMAND_SHARE:
                    SendMessageToDL.Resp shareResp = new SendMessageToDL.Resp(data.getExtras());
                    eventHandler.onResp(shareResp);
                    break;

                case Constant.COMMAND_AUTH:
                    SendAuth.Resp resp = new SendAuth.Resp(data.getExtras());
                    eventHandler.onResp(resp);
                    break;

                case Constant.COMMAND_INVITE:
                    break;

                default:
                    Log.e("SG.IM.SDK.ISGAPIImpl", "handleIntent commandType not support!");
                    return false;
            }
            return true;
        } catch (Exception e) {
            Log.e("SG.IM.SDK.ISGAPIImpl", "handleIntent exception: " + e.getMessage());
        }
        return false;
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean isDLAppInstalled() {
        PackageManager pm = mContext.getPackageManager();

        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // the only path that leaves installed false.
            pm.getPackageInfo(Constant.COMPONENT_PACKAGE_NAME, PackageManager.GET_SIGNATURES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean isDLAppSupportAPI() {
        // Runs the installed check first; if the package is missing at either lookup, the result
        // is false.
        if (isDLAppInstalled()) {
            PackageManager packageManager = mContext.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(Constant.COMPONENT_PACKAGE_NAME, PackageManager.GET_SIGNATURES);
                // Example: versionCode 20 gives false, 21 gives true.
                return packageInfo.versionCode >= 21;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * The installed DuoLiao's versionCode, which isDLAppSupportAPI compares with 21; 0 without DuoLiao.
     */
    @Override
    @SuppressLint("WrongConstant")
    public int getDLAppSupportAPI() {
        try {
            return mContext.getPackageManager().getPackageInfo(Constant.COMPONENT_PACKAGE_NAME, PackageManager.GET_SIGNATURES).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }


    @Override
    public boolean openSGApp() {
        // Returns false without starting anything when the package is absent; otherwise it starts
        // the package's launcher intent from mContext.
        if (isDLAppInstalled()) {
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(Constant.COMPONENT_PACKAGE_NAME);
            mContext.startActivity(intent);
            return true;
        }
        return false;
    }


    @Override
    public boolean sendReq(BaseReq req) {
        // Installation is checked before req.checkArgs, and any failure only logs and falls
        // through to false.
        if (!isDLAppInstalled()) {
            Log.e("SG.IM.SDK.ISGAPIImpl", "no sg app installed,please installed first !!!");
        } else if (!req.checkArgs()) {
            Log.e("SG.IM.SDK.ISGAPIImpl", "sendReq checkArgs fail");
        } else {
            Log.d("SG.IM.SDK.ISGAPIImpl", "sendReq, req type = " + req.getType());

            // Only share and auth types are sent, and any other type ends in false. An auth-typed
            // request must be a SendAuth.Req, because it is cast here.
            if (req.getType() == Constant.COMMAND_SHARE) {
                return sendShareReq(mContext, req);
            } else if (req.getType() == Constant.COMMAND_AUTH) {
                return sendLoginReq(mContext, (SendAuth.Req) req);
            }
        }
        return false;
    }

    @Override
    public boolean sendResp(BaseResp resp) {
        return false;
    }


    @Override
    public void detach() {
        unregisterApp();
    }

    @SuppressLint("WrongConstant")
    private boolean sendShareReq(Context context, BaseReq req) {
        try {
            // Share requests go to the welcome activity, not to SHARE_COMPONENT_CLASS_NAME.
            ComponentName componentName = new ComponentName(Constant.COMPONENT_PACKAGE_NAME,
                    Constant.COMPONENT_PACKAGE_NAME + ".mvp.ui.activity.WelcomeActivity");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);

            // NEW_TASK lets the activity start from a plain Context; together with CLEAR_TASK, the
            // target's existing task is cleared before the activity starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setComponent(componentName);
            Bundle bundle = new Bundle();
            // Identifies the caller to the target app by its package name and the appId given at
            // construction.
            bundle.putString("third_packageName", context.getPackageName());
            bundle.putString("appId", appId);

            intent.putExtra("action_third_show", "third_show");
            // transaction selects the share kind and is copied into share_type. A value outside
            // the five T_ tags returns false before anything starts, and a null transaction throws
            // and ends in the catch.
            if (req.transaction.equals(Constant.T_TEXT)) {
                intent.putExtra("share_type", Constant.T_TEXT);
            } else if (req.transaction.equals(Constant.T_IMAGE)) {
                intent.putExtra("share_type", Constant.T_IMAGE);
            } else if (req.transaction.equals(Constant.T_VIDEO)) {
                intent.putExtra("share_type", Constant.T_VIDEO);
            } else if (req.transaction.equals(Constant.T_GAME)) {
                intent.putExtra("share_type", Constant.T_GAME);
            } else if (req.transaction.equals(Constant.T_LINK)) {
                intent.putExtra("share_type", Constant.T_LINK);
            } else {
                Log.e("IDLAPIImpl", "share transaction wrong!");
                return false;
            }
            // The request writes its fields into the same bundle after the caller package and
            // appId, and the bundle is then merged into the extras.
            req.toBundle(bundle);
            intent.putExtras(bundle);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    @SuppressLint("WrongConstant")
    private boolean sendLoginReq(Context context, SendAuth.Req req) {
        try {
            // Login targets the auth activity; unlike sharing, the caller package and appId are
            // put directly as extras.
            ComponentName componentName = new ComponentName(Constant.COMPONENT_PACKAGE_NAME,
                    Constant.COMPONENT_PACKAGE_NAME + ".mvp.ui.activity.AuthLoginActivity");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setComponent(componentName);
            intent.putExtra("action_auth_third", "third_login");
            intent.putExtra("third_packageName", context.getPackageName());
            intent.putExtra("appId", appId);
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            intent.putExtras(bundle);
            // Uses mContext instead of the context parameter, because startActivityForResult needs
            // an Activity; the result returns to that Activity's onActivityResult with request
            // code THIRD_LOGIN (15).
            mContext.startActivityForResult(intent, Constant.THIRD_LOGIN);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
