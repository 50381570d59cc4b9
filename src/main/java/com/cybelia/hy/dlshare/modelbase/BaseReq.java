package com.cybelia.hy.dlshare.modelbase;

import android.os.Bundle;

import com.cybelia.hy.dlshare.Constant;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    /**
     * Whether the request carries what DuoLiao needs; IDLAPIImpl sends none that fails this.
     */
    public abstract boolean checkArgs();

    public void toBundle(Bundle bundle) {
        bundle.putInt(Constant.KEY_COMMAND_TYPE, getType());
        bundle.putString(Constant.KEY_TRANSACTION, transaction);
    }
}
