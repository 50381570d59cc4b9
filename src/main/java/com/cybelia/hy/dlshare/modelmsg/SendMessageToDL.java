/*
 * Share request and reply for DuoLiao. The request is valid only with a media message whose
 * content passes its own check, and the reply carries just the error code.
 */
package com.cybelia.hy.dlshare.modelmsg;

import android.os.Bundle;

import com.cybelia.hy.dlshare.Constant;
import com.cybelia.hy.dlshare.modelbase.BaseReq;
import com.cybelia.hy.dlshare.modelbase.BaseResp;

public class SendMessageToDL {

    public static class Req extends BaseReq {
        public DLMediaMessage mediaMessage;
        public int scene;

        @Override
        public int getType() {
            return Constant.COMMAND_SHARE;
        }

        @Override
        public boolean checkArgs() {
            return mediaMessage != null && mediaMessage.checkArgs();
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt(Constant.KEY_SCENE, scene);
            // The base keys and the scene go in first, then the message's title, description and
            // content keys, all into the same bundle.
            mediaMessage.toBundle(bundle);
        }
    }

    public static class Resp extends BaseResp {
        public Resp(Bundle bundle) {
            super(bundle);
        }

        @Override
        public int getType() {
            return Constant.COMMAND_SHARE;
        }
    }
}
