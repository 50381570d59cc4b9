/* Stand-in for the ChuiNiu SDK's request builder, which no registry serves: it turns a request's
 * content into the Intent the director sends to the ChuiNiu app. */
package com.android.sdklibrary.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class SdkBuilder {
    SdkBuilder() {
    }

    abstract Intent build(Context context, String action, Bundle content);
}
