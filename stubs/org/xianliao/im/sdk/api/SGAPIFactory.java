/* Stand-in for the XianLiao SDK, which no registry serves: creates the API object. */
package org.xianliao.im.sdk.api;

import android.content.Context;

public class SGAPIFactory {
    public static ISGAPI createSGAPI(Context context, String appId) {
        return new SGApi(context, appId);
    }
}
