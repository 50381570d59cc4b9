/*
 * Plain-text content of a share: an empty or null text fails the check, and the text goes under
 * the message-text key.
 */
package com.cybelia.hy.dlshare.modelmsg;

import android.os.Bundle;
import android.text.TextUtils;

import com.cybelia.hy.dlshare.Constant;

public class DLTextObject implements DLMediaMessage.IMediaObject {
    public String text;

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(text);
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString(Constant.KEY_MSG_TEXT, text);
    }
}
