/* Stand-in for the XianLiao SDK, which no registry serves: base of every reply; errCode 0 ok, -2 cancelled, -4 failed. */
package org.xianliao.im.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
