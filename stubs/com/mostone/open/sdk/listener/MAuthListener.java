/* Stand-in for the MoWang open SDK's login listener, which no registry serves. */
package com.mostone.open.sdk.listener;

import com.mostone.open.sdk.model.BeanMAuth;

public interface MAuthListener {
    void onResult(BeanMAuth.Resp resp);
}
