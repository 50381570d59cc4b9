/* Stand-in for the ChuiNiu SDK's default request builder, which no registry serves. */
package com.android.sdklibrary.admin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SdkImplBuilder extends SdkBuilder {
    @Override
    Intent build(Context context, String action, Bundle content) {
        Intent intent = new Intent(action).setPackage(SdkDirector.PACKAGE).putExtras(content);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
