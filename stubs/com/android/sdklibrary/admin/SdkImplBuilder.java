/* Stand-in for the ChuiNiu SDK's default request builder, which no registry serves. */
package com.android.sdklibrary.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SdkImplBuilder extends SdkBuilder {
    @Override
    Intent build(Context context, String action, Bundle content) {
        return new Intent(action).setPackage(SdkDirector.PACKAGE).putExtras(content);
    }
}
