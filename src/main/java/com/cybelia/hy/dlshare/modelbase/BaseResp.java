/*
 * Base of replies read back from a bundle; a bundle without the error code counts as ERR_FAIL.
 */
package com.cybelia.hy.dlshare.modelbase;

import android.os.Bundle;

import com.cybelia.hy.dlshare.Constant;

public abstract class BaseResp {
    public int errCode;

    public BaseResp(Bundle bundle) {
        errCode = bundle.getInt(Constant.KEY_ERR_CODE, Constant.ERR_FAIL);
    }

    public abstract int getType();
}
