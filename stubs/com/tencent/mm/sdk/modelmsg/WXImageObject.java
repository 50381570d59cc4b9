/* Stand-in for the WeChat SDK, which no registry serves: a shared image, kept as PNG bytes. */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject {
    public final byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        if (bitmap == null) {
            imageData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }
}
