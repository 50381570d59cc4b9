/*
 * Contract for working with the target app: lifecycle registration, parsing reply intents, install
 * and version checks, launching the app and sending requests.
 */
package com.cybelia.hy.dlshare.api;

import android.content.Intent;

import com.cybelia.hy.dlshare.modelbase.BaseReq;
import com.cybelia.hy.dlshare.modelbase.BaseResp;

public interface IDLAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    boolean handleIntent(Intent data, IDLAPIEventHandler eventHandler);

    boolean isDLAppInstalled();

    boolean isDLAppSupportAPI();

    int getDLAppSupportAPI();

    boolean openSGApp();

    boolean sendReq(BaseReq req);

    boolean sendResp(BaseResp resp);

    void detach();
}
