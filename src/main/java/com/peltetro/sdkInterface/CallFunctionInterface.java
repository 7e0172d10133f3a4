package com.peltetro.sdkInterface;

/**
 * A Lua function handed to SDKDelegate; callBack passes one result string to it.
 */
public interface CallFunctionInterface {

	void callBack(String result);
}
