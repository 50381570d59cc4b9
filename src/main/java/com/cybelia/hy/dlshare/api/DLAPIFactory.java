/*
 * Static entry point that creates a new IDLAPIImpl on every call; the throwing constructor blocks
 * instances, even ones made through reflection.
 */
package com.cybelia.hy.dlshare.api;

import android.app.Activity;

public class DLAPIFactory {
    private DLAPIFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static IDLAPI createDLAPI(Activity context, String appId) {
        return new IDLAPIImpl(context, appId);
    }
}
