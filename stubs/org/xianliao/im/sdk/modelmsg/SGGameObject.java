/* Stand-in for the XianLiao SDK, which no registry serves: a shared game room card, its image as PNG bytes. */
package org.xianliao.im.sdk.modelmsg;

import android.graphics.Bitmap;

public class SGGameObject {
    public final byte[] imageData;
    public String roomToken;
    public String roomId;
    public String imageUrl;
    public String iOSDownloadUrl;
    public String androidDownloadUrl;

    public SGGameObject(Bitmap bitmap) {
        imageData = SGImageObject.png(bitmap);
    }
}
