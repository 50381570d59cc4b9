/*
 * Image content of a share. The bitmap is turned into PNG bytes when the object is built, and
 * those bytes are written under the image-data key.
 */
package com.cybelia.hy.dlshare.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.cybelia.hy.dlshare.Constant;

public class DLImageObject implements DLMediaMessage.IMediaObject {
    private final byte[] imageData;

    public DLImageObject(Bitmap image) {
        imageData = DLMediaMessage.toBytes(image);
    }

    @Override
    public boolean checkArgs() {
        // A null bitmap leaves imageData null, so a request built on it fails this check.
        return imageData != null && imageData.length > 0;
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putByteArray(Constant.KEY_MSG_IMAGE_DATA, imageData);
    }
}
