/* Stand-in for the WeChat SDK, which no registry serves: the shared message. */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public Object mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }
}
