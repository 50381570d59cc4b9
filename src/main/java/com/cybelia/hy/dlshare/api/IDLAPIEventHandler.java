/*
 * handleIntent passes each SendMessageToDL or SendAuth reply it parses to onResp.
 */
package com.cybelia.hy.dlshare.api;

import com.cybelia.hy.dlshare.modelbase.BaseReq;
import com.cybelia.hy.dlshare.modelbase.BaseResp;

/**
 * 接口类，用于确定DLApi调用后第三方应用或外部应用的处理方法
 */
public interface IDLAPIEventHandler {

    void onReq(BaseReq req);

   void onResp(BaseResp resp);
}
