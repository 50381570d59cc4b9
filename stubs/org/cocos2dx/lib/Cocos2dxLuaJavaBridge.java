/* Stand-in for the cocos2d-x Lua bridge: no Lua runs here, so each call that would reach Lua is
 * logged and kept, in order, in calls ("call <id> <value>", "release <id>"). */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> calls = new ArrayList<>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return keep("call " + luaFunctionId + " " + value);
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return keep("release " + luaFunctionId);
    }

    private static synchronized int keep(String call) {
        Log.i("Cocos2dxLuaJavaBridge", call);
        calls.add(call);
        return 0;
    }
}
