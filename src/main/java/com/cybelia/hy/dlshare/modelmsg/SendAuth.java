/*
 * Login request and reply for DuoLiao. The request needs a non-empty state string, and the reply,
 * read from the returned bundle, gives the error code and the auth code.
 */
package com.cybelia.hy.dlshare.modelmsg;

import android.os.Bundle;
import android.text.TextUtils;

import com.cybelia.hy.dlshare.Constant;
import com.cybelia.hy.dlshare.modelbase.BaseReq;
import com.cybelia.hy.dlshare.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {
        public String state;

        @Override
        public int getType() {
            return Constant.COMMAND_AUTH;
        }

        @Override
        public boolean checkArgs() {
            return !TextUtils.isEmpty(state);
        }

        @Override
        public void toBundle(Bundle bundle) {
            // The base writes the command type and transaction first, and the state is then added
            // to the same bundle.
            super.toBundle(bundle);
            bundle.putString(Constant.KEY_STATE, state);
        }
    }

    public static class Resp extends BaseResp {
        public String code;

        public Resp(Bundle bundle) {
            super(bundle);
            code = bundle.getString(Constant.KEY_CODE);
        }

        @Override
        public int getType() {
            return Constant.COMMAND_AUTH;
        }
    }
}
