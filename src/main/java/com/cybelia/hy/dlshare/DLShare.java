/*
 * Collects share fields through Builder, checks that the activity, title, content and link are
 * present, then launches the target app's share activity with those values as Intent extras. A
 * failed check is logged and reported through the listener's onError. The share type is passed
 * through without any check.
 */
package com.cybelia.hy.dlshare;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

public class DLShare {
    private static final String TAG = "DLShare";


    private String title;
    private String content;
    private String link;
    private String type;

    private Activity activity;
    private DLShareListener dlShareListener;

    /**
     * Target component names; these repeat the Constant values instead of reading them, so both
     * places must change together.
     */
    private String componentPackageName = "com.cybelia.duoliao.app";
    private String componentShareClassName = componentPackageName + ".mvp.ui.activity.RecentContactActivity";
    private String componentAuthLoginClassName = componentPackageName + ".mvp.ui.activity.SignActivity";


    public DLShare(@NonNull Builder builder) {
        this.activity = builder.activity;
        this.title = builder.title;
        this.content = builder.content;
        this.link = builder.link;
        this.type = builder.type;
        this.dlShareListener = builder.dlShareListener;
    }

    /**
     * The launch happens inside createIntent and only after checkShareParams passes; a failed
     * check has already called onError, so nothing else runs.
     */
    public void share() {
        if (checkShareParams()) {
            Intent intent = createIntent();
            if (intent == null) {
                Log.e(TAG, "share intent is cancel");
                dlShareListener.onError();
                return;
            }
        }
    }


    /**
     * Checks run in the order activity, title, content, link and stop at the first failure, with
     * null and empty text treated alike. A listener must be set, because each failure calls
     * onError on it directly.
     */
    private boolean checkShareParams() {
        if (activity == null) {
            Log.e(TAG, "activity is null");
            dlShareListener.onError();
            return false;
        } else if (TextUtils.isEmpty(title)) {
            Log.e(TAG, "share title is empty");
            dlShareListener.onError();
            return false;
        } else if (TextUtils.isEmpty(content)) {
            Log.e(TAG, "share content is empty");
            dlShareListener.onError();
            return false;
        } else if (TextUtils.isEmpty(link)) {
            Log.e(TAG, "share link is empty");
            dlShareListener.onError();
            return false;
        }
        return true;
    }


    /**
     * Names the share activity as an explicit component, so the intent goes straight to that
     * class; a type that was never set is sent as a null extra.
     */
    private Intent createIntent() {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(componentPackageName, componentShareClassName);
        intent.setComponent(componentName);
        intent.putExtra(Constant.SHARE_TITLE, title);
        intent.putExtra(Constant.SHARE_CONTENT, content);
        intent.putExtra(Constant.SHARE_LINK, link);
        intent.putExtra(Constant.SHARE_TYPE, type);
        activity.startActivity(intent);
        return intent;
    }


    /**
     * Gathers the fields for DLShare. Only the activity is set by the constructor, and any field
     * left unset stays null until checkShareParams rejects it.
     */
    public static class Builder {
        private String title;
        private String content;
        private String link;
        private String type;

        private Activity activity;
        private DLShareListener dlShareListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setDLShareListener(DLShareListener dlShareListener) {
            this.dlShareListener = dlShareListener;
            return this;
        }

        public DLShare build() {
            return new DLShare(this);
        }
    }

}
