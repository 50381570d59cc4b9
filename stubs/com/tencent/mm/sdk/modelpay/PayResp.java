/* Stand-in for the WeChat SDK, which no registry serves: payment reply (command 3); only a reply Intent makes one. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return 3;
    }
}
