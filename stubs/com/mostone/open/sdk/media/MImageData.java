/* Stand-in for the MoWang open SDK's picture media, which no registry serves: it keeps the picture
 * as PNG bytes (null for no picture). */
package com.mostone.open.sdk.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class MImageData {
    public final byte[] bytes;

    public MImageData(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            bytes = null;
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            bytes = out.toByteArray();
        }
    }
}
