/* Stand-in for the XianLiao SDK, which no registry serves: share request and its reply (command 10001). */
package org.xianliao.im.sdk.modelmsg;

import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;

public class SendMessageToSG {
    public static class Req extends BaseReq {
        public SGMediaMessage mediaMessage;
        public int scene;
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return 10001;
        }
    }
}
