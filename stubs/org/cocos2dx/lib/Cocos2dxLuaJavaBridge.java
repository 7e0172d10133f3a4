/*
 * Stand-in for the Cocos2d-x Lua bridge (outside code, not to be had here). No Lua state runs
 * under the host: each call is logged under the tag "Cocos2dxLuaJavaBridge" with the function
 * handle (and the string), so a run can read what reached Lua.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static final String TAG = "Cocos2dxLuaJavaBridge";

	public static void retainLuaFunction(int luaFunctionId) {
		Log.d(TAG, "retain " + luaFunctionId);
	}

	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.d(TAG, "call " + luaFunctionId + " " + value);
	}

	public static void releaseLuaFunction(int luaFunctionId) {
		Log.d(TAG, "release " + luaFunctionId);
	}
}
