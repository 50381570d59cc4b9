/*
 * Holds one share's title, description and content object. checkArgs decides whether the request
 * may go, and toBundle writes the title and description before the content object adds its own
 * keys.
 */
package com.cybelia.hy.dlshare.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.cybelia.hy.dlshare.Constant;

import java.io.ByteArrayOutputStream;

public class DLMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    /**
     * The content of a share: text, a link or an image.
     */
    public interface IMediaObject {
        boolean checkArgs();

        void toBundle(Bundle bundle);
    }

    boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs();
    }

    void toBundle(Bundle bundle) {
        bundle.putString(Constant.KEY_MSG_TITLE, title);
        bundle.putString(Constant.KEY_MSG_DESCRIPTION, description);
        // Relies on checkArgs having passed, because a null mediaObject would throw here.
        mediaObject.toBundle(bundle);
    }

    /**
     * The bitmap as PNG bytes; null for no bitmap.
     */
    static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // For PNG the quality of 100 has no effect, since the format is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }
}
