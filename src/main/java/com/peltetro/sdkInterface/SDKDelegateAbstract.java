/*
 * Declares the requests Lua can make of a channel SDK, together with the activity callbacks an
 * implementation receives. Only getSDKName answers with a return value; every other method is
 * void, so nothing comes back to Lua unless the implementation invokes a callback. The hosting
 * activity builds one implementation and calls initDelegate with itself. It then passes on each
 * lifecycle callback after its own super call, as Wolo does.
 */
package com.peltetro.sdkInterface;

import android.app.Activity;
import android.content.Intent;

/**
 * What Lua calls on the SDK delegate of the build's channel. Results go back through the
 * CallFunctionInterface each call is given.
 */
public abstract class SDKDelegateAbstract {

	/** Set once initDelegate has been called. */
	public boolean isDelegateInited = false;

	public abstract void bindLoginCallback(CallFunctionInterface callfunction);

	public abstract void buy(GoodItemInfo payInfo, CallFunctionInterface buyLuaCallBackFuncObj);

	public abstract void doSdkBindAccount(CallFunctionInterface loginCallBackFuncObj,
			String arg1, String arg2, String arg3, String arg4);

	public abstract void doSdkLogin(CallFunctionInterface loginCallBackFuncObj, float arg1, float arg2);

	public abstract void doSdkLogout(CallFunctionInterface logoutCallBackFuncObj);

	public abstract void doSdkSwitchAccount(CallFunctionInterface switchCallBackFunc);

	public abstract void doSdkUserUpgrade(CallFunctionInterface upgradeCallBackFuncObj);

	public abstract void gameExit(CallFunctionInterface exitCallBackFuncObj);

	public abstract void getLocalAndCurrency(CallFunctionInterface buyLuaCallBackFuncObj);

	public abstract String getSDKName();

	public abstract void getSdkPriceByProductIds(CallFunctionInterface getSdkPriceCallBackFuncObj,
			String productIds);

	public abstract void handleIntent(Intent intent);

	/**
	 * Wolo calls this from onCreate right after constructing the delegate and before forwarding
	 * any lifecycle callback, so the activity passed here is the one whose later callbacks arrive.
	 */
	public abstract void initDelegate(Activity activity);

	public abstract void inviteToFacebook(String title, String desc, String url,
			CallFunctionInterface inviteCallback);

	public abstract void inviteToWechat(String title, String desc, CallFunctionInterface inviteCallback);

	/**
	 * Wolo passes its request code, result code and intent through unchanged, after the engine
	 * activity has handled them.
	 */
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onDestroy();

	public abstract void onNewIntent(Intent intent);

	public abstract void onPause();

	public abstract void onRestart();

	public abstract void onResume();

	/**
	 * Wolo calls onStart, onRestart, onResume, onPause, onStop and onDestroy each from the
	 * matching activity callback, after super.
	 */
	public abstract void onStart();

	public abstract void onStop();

	public abstract void realgameExit(CallFunctionInterface exitCallBackFuncObj);

	/**
	 * Wolo's onDestroy does not call this; it calls onDestroy instead.
	 */
	public abstract void sdkDestroy();

	public abstract void setLogoutCallBackFunc(CallFunctionInterface logoutCallBackFuncObj);

	public abstract void setNewUserGuideFinished();

	public abstract void setPayData(RoleInfo roleinfo, GoodItemInfo payInfo);

	public abstract void setRegistData(RoleInfo roleinfo);

	public abstract void setRoleData(RoleInfo roleinfo);

	public abstract void setTutorialStepData(RoleInfo roleinfo, String step);

	public abstract void setUpdateData(RoleInfo roleinfo);

	public abstract void setUserInfo(String arg0, String arg1, String arg2, String arg3, String arg4,
			String arg5, String arg6, String arg7, String arg8, String arg9);

	public abstract void shareToFacebook(String title, String desc, String imgUrl, String url,
			CallFunctionInterface inviteCallback);

	public abstract void shareToWechat(String title, String desc, String imageUrl, String webUrl,
			CallFunctionInterface shareCallback);

	public abstract void showFloatingBar(int arg0);

	public abstract void showUserCenter(CallFunctionInterface bindLogCallback);
}
