/* Stand-in for the WeChat SDK, which no registry serves: base of every reply; errCode 0 means success. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
