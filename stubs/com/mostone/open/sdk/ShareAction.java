/* Stand-in for the MoWang open SDK's share, which no registry serves: it hands the media's content
 * to the MoWang app for a result, which MAuthApi.onActivityResult gives the listener; it answers
 * resCode -1 by itself only when the app cannot take the share. */
package com.mostone.open.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.mostone.open.sdk.listener.MShareListener;
import com.mostone.open.sdk.media.MImageData;
import com.mostone.open.sdk.media.MWebData;
import com.mostone.open.sdk.model.BeanMResp;

public class ShareAction {
    private final Activity activity;
    private final Bundle content = new Bundle();
    private MShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(MWebData web) {
        content.putString("kind", "web");
        content.putString("title", web.title);
        content.putString("content", web.content);
        content.putString("link", web.webLink);
        content.putString("web_type", web.webType == null ? null : web.webType.name());
        content.putString("android_jump", web.androidJumpParam);
        content.putString("ios_jump", web.iOSJumpParam);
        content.putByteArray("thumb", web.thumbData == null ? null : web.thumbData.bytes);
        return this;
    }

    public ShareAction withMedia(MImageData image) {
        content.putString("kind", "image");
        content.putByteArray("image", image.bytes);
        return this;
    }

    public ShareAction setCallBack(MShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final MShareListener answerTo = listener;
        MAuthApi.shareListener = answerTo;
        if (!MConfigure.send(activity, ".action.SHARE", content, MAuthApi.REQUEST_SHARE) && answerTo != null) {
            final BeanMResp resp = new BeanMResp();
            resp.resCode = -1;
            new Handler(Looper.getMainLooper()).post(() -> answerTo.onResult(resp));
        }
    }
}
