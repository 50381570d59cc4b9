/* Stand-in for the XianLiao SDK, which no registry serves: login request and its reply (command 10002). */
package org.xianliao.im.sdk.modelmsg;

import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;

public class SendAuth {
    public static class Req extends BaseReq {
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return 10002;
        }
    }
}
