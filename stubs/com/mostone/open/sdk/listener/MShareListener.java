/* Stand-in for the MoWang open SDK's share listener, which no registry serves. */
package com.mostone.open.sdk.listener;

import com.mostone.open.sdk.model.BeanMResp;

public interface MShareListener {
    void onResult(BeanMResp resp);
}
