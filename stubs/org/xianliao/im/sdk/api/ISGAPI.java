/* Stand-in for the XianLiao SDK, which no registry serves: the API that talks to the XianLiao app. */
package org.xianliao.im.sdk.api;

import android.content.Intent;

import org.xianliao.im.sdk.modelbase.BaseReq;

public interface ISGAPI {
    boolean isSGAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, ISGAPIEventHandler handler);
}
