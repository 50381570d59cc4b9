/* Stand-in for the WeChat SDK, which no registry serves: base of every request. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
