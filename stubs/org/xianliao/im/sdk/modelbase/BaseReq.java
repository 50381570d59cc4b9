/* Stand-in for the XianLiao SDK, which no registry serves: base of every request. */
package org.xianliao.im.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
