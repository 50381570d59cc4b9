/* Stand-in for the XianLiao SDK, which no registry serves: the shared message. */
package org.xianliao.im.sdk.modelmsg;

public class SGMediaMessage {
    public String title;
    public String description;
    public Object mediaObject;
}
