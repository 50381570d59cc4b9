/*
 * Link content of a share: the URL plus an optional thumbnail, stored as PNG bytes.
 */
package com.cybelia.hy.dlshare.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.cybelia.hy.dlshare.Constant;

public class DLLinkObject implements DLMediaMessage.IMediaObject {
    public String shareUrl;
    private final byte[] thumbData;

    public DLLinkObject(Bitmap thumb) {
        thumbData = DLMediaMessage.toBytes(thumb);
    }

    @Override
    public boolean checkArgs() {
        // Only the URL is checked. A null thumbnail leaves thumbData null, and that null is still
        // written to the bundle.
        return !TextUtils.isEmpty(shareUrl);
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString(Constant.KEY_MSG_SHARE_URL, shareUrl);
        bundle.putByteArray(Constant.KEY_MSG_THUMB_DATA, thumbData);
    }
}
