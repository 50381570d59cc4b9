/* Stand-in for the XianLiao SDK, which no registry serves: shared text. */
package org.xianliao.im.sdk.modelmsg;

public class SGTextObject {
    public String text;
}
