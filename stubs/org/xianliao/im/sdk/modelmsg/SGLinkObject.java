/* Stand-in for the XianLiao SDK, which no registry serves: a shared link with its icon as PNG bytes. */
package org.xianliao.im.sdk.modelmsg;

import android.graphics.Bitmap;

public class SGLinkObject {
    public final byte[] imageData;
    public String shareUrl;

    public SGLinkObject(Bitmap bitmap) {
        imageData = SGImageObject.png(bitmap);
    }
}
