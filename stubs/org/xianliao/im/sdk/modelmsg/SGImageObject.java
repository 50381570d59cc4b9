/* Stand-in for the XianLiao SDK, which no registry serves: a shared image, kept as PNG bytes. */
package org.xianliao.im.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class SGImageObject {
    public final byte[] imageData;

    public SGImageObject(Bitmap bitmap) {
        imageData = png(bitmap);
    }

    static byte[] png(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
