/*
 * Bridges the game's SDK interface to RSDKPlatform. Most callback requests store the caller's
 * CallFunctionInterface in a static field and call the platform with a listener that reports the
 * outcome back as a string. initDelegate sets the activity every toast uses and starts platform
 * init, whose success moves handler onto the main looper. Logout and switch-account both point the
 * shared logout holder at their callback and call accountSwitch; only the LoginListener registered
 * in doSdkLogin handles the switch result. The set*Data methods copy role and order fields into
 * AnalyticsInfo, and lifecycle calls pass straight through to the platform.
 */
package com.peltetro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.peltetro.sdkInterface.CallFunctionInterface;
import com.peltetro.sdkInterface.GoodItemInfo;
import com.peltetro.sdkInterface.RoleInfo;
import com.peltetro.sdkInterface.SDKDelegateAbstract;
import com.peltetra.framework.controller.BindAccountListener;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.UserInfo;

public class SDKDelegate extends SDKDelegateAbstract {

	/**
	 * Static and set only by initDelegate; every toast in this class is built with it.
	 */
	private static Activity mainActivity;

	/**
	 * Each holder keeps one callback per kind, so a new request replaces any callback still
	 * waiting.
	 */
	private static CallFunctionInterface _luaBindAccountFuncObj;
	private static CallFunctionInterface _luaLogInFuncObj;
	private static CallFunctionInterface _luaLogoutFuncObj;
	private static CallFunctionInterface buyLuaCallBackFuncObj;
	private static CallFunctionInterface sdkSwitchAccountLuaCallback;

	/**
	 * These three are passed to RSDKPlatform.init in initDelegate, in the order APP_KEY,
	 * APP_SECRET, PRIVATE_KEY.
	 */
	private static String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
	private static String APP_KEY = "YOUR_APP_KEY";
	private static String APP_SECRET = "YOUR_APP_SECRET";
	
	/**
	 * Bound to the looper of the thread that constructs this object, until a successful init
	 * replaces it with one on the main looper.
	 */
	private Handler handler = new Handler();

	/**
	 * Forwards a result code to whatever callback the most recent buy stored; does nothing if buy
	 * has not run.
	 */
	public void OnPayComplete(String result) {
		if (buyLuaCallBackFuncObj != null) {
			buyLuaCallBackFuncObj.callBack(result);
		}
	}

	@Override
	public void bindLoginCallback(CallFunctionInterface callfunction) {
		// Same holder as in doSdkBindAccount and showUserCenter, whose listeners invoke it.
		_luaBindAccountFuncObj = callfunction;
	}

	// 支付方法
	@Override
	public void buy(GoodItemInfo payInfo,
			CallFunctionInterface buyLuaCallBackFuncObj) {
		// Stored statically rather than captured. If a second buy starts before the first
		// finishes, both results reach the second caller's callback.
		SDKDelegate.buyLuaCallBackFuncObj = buyLuaCallBackFuncObj;
		// 设置订单信息
		ProductInfo productInfo = new ProductInfo();
		productInfo.setPrice(payInfo.getMoneyAmount());// 钱额
		productInfo.setProductId(payInfo.getProductId());// 商品id
		productInfo.setProductName(payInfo.getProductName());// 商品名
		productInfo.setCoinNum("0");// 购买该商品后当前角色的元宝数量，未知默认填写0。
		productInfo.setProductCount("1");// 商品数量
		productInfo.setProductType(payInfo.getProductDes());// 商品描述消息
		productInfo.setZoneId(payInfo.getKid());// 服务器ID
		productInfo.setGameUserId(payInfo.getGamePid());// 游戏角色ID
		productInfo.setRoleUserName(payInfo.getGameUserName());// 游戏角色名字
		productInfo.setRoleLevel(payInfo.getPlayerLevel());// 游戏角色等级
		productInfo.setCurrency("CNY");// 结算币种
		productInfo.setPrivateData(payInfo.getThroughCargo());// 透传信息
		// 结果码: "0" 成功, "1" 失败, "2" 取消
		RSDKPlatform.getInstance().pay(productInfo, new PayListener() {
			@Override
			public void onPayCancel(String msg) {
				OnPayComplete("2");
			}

			@Override
			public void onPayFail(String msg) {
				OnPayComplete("1");
			}

			@Override
			public void onPaySuccess(String msg) {
				OnPayComplete("0");
			}
		});
	}

	@Override
	public void doSdkBindAccount(final CallFunctionInterface loginCallBackFuncObj,
			String arg1, String arg2, String arg3, String arg4) {
		_luaBindAccountFuncObj = loginCallBackFuncObj;
		RSDKPlatform.getInstance().bindAccount(new BindAccountListener() {
			@Override
			public void onBindcancel() {
				// Reads the shared holder when the event fires, not the parameter, so a later
				// bindLoginCallback, showUserCenter or bind request redirects this result.
				_luaBindAccountFuncObj.callBack("canceled");
			}

			@Override
			public void onBindSuccess(final String msg) {
				// Only success is posted through handler together with a toast; cancel and fail
				// call back on whichever thread the platform invokes the listener.
				handler.post(new Runnable() {
					@Override
					public void run() {
						_luaBindAccountFuncObj.callBack(msg);
						Toast.makeText(mainActivity, msg, Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onBindFail(String msg) {
				_luaBindAccountFuncObj.callBack(msg);
			}
		});
		
	}
	
	@Override
	public void doSdkLogin(final CallFunctionInterface loginCallBackFuncObj,
			float arg1, float arg2) {
		_luaLogInFuncObj = loginCallBackFuncObj;
		// The login result becomes one string: uid, user type and token joined by '|', for example
		// "u1|guest|t9", or else "error".
		RSDKPlatform.getInstance().login("", new LoginListener() {
			@Override
			public void onLoginSuccess(UserInfo userInfo) {
				Log.d("ContentValues", "\u767b\u5f55\u6210\u529f;msg===");
				String uid = userInfo.getUserId();
				String userType = userInfo.getUserType();
				String token = userInfo.getToken();
				_luaLogInFuncObj.callBack(uid + "|" + userType + "|" + token);
			}
			
			@Override
			public void onLoginFail(String msg) {
				// Failure and cancel both report "error", so the caller cannot tell them apart.
				_luaLogInFuncObj.callBack("error");
            }
			
			@Override
			public void onLoginCancel(String msg) {
				_luaLogInFuncObj.callBack("error");
			}
			
			@Override
			public void onAccountSwitchSuccess(final String msg) {
				// A finished account switch is reported as "logoutSuccess" through the logout
				// holder, which doSdkLogout, doSdkSwitchAccount or setLogoutCallBackFunc set. The
				// toast here is shown directly, not through handler.
				if (SDKDelegate._luaLogoutFuncObj != null) {
					SDKDelegate._luaLogoutFuncObj.callBack("logoutSuccess");
				}
				Toast.makeText(mainActivity, msg, Toast.LENGTH_LONG).show();
			}

			// Switch failure or cancel sends nothing back, so a waiting logout or switch callback
			// is not called in those cases.
			@Override
			public void onAccountSwitchFail(String msg) {

			}
			
			@Override
			public void onAccountSwitchCancel(String msg) {
				
			}
			
			@Override
			public void onAntiAddictionQueryAdult(String msg) {
				
			}
			
			@Override
			public void onAntiAddictionQueryNoAdult(String msg) {
				
			}
			
			@Override
			public void onAntiAddictionQueryNoCertification(String msg) {
				
			}
		});
	}

	@Override
	public void doSdkLogout(CallFunctionInterface logoutCallBackFuncObj) {
		// Logout is performed as an account switch; its result comes only through
		// onAccountSwitchSuccess in the LoginListener that doSdkLogin registered.
		_luaLogoutFuncObj = logoutCallBackFuncObj;
		RSDKPlatform.getInstance().accountSwitch();
	}

	@Override
	public void doSdkSwitchAccount(CallFunctionInterface switchCallBackFunc) {
		sdkSwitchAccountLuaCallback = switchCallBackFunc;
		// Points both holders at the same callback so that the shared "logoutSuccess" path reaches
		// the switch caller.
		_luaLogoutFuncObj = sdkSwitchAccountLuaCallback;
		RSDKPlatform.getInstance().accountSwitch();
	}

	// 添加帐号，及其绑定其它分之帐号接口（）
	@Override
	public void doSdkUserUpgrade(final CallFunctionInterface upgradeCallBackFuncObj) {
		// Unlike doSdkBindAccount, this listener uses the captured parameter, so later requests do
		// not redirect this result.
		RSDKPlatform.getInstance().bindAccount(new BindAccountListener() {
			@Override
			public void onBindcancel() {
				upgradeCallBackFuncObj.callBack("canceled");
			}
			
			@Override
			public void onBindSuccess(final String msg) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						upgradeCallBackFuncObj.callBack(msg);
						Toast.makeText(mainActivity, msg, Toast.LENGTH_LONG).show();
					}
				});
			}
			
			@Override
			public void onBindFail(String msg) {
				upgradeCallBackFuncObj.callBack(msg);
				
			}
		});
	}

	@Override
	public void gameExit(final CallFunctionInterface exitCallBackFuncObj) {
		// Reports success at once without calling the platform; realgameExit does the same and
		// then also calls exit.
		if (exitCallBackFuncObj != null) {
			exitCallBackFuncObj.callBack("success");
		}
	}

	@Override
	public void getLocalAndCurrency(CallFunctionInterface buyLuaCallBackFuncObj) {

	}

	@Override
	public String getSDKName() {
		return "rsdk";
	}

	@Override
	public void getSdkPriceByProductIds(
			CallFunctionInterface getSdkPriceCallBackFuncObj, String productIds) {
		// Always answers null; no price lookup is made.
		getSdkPriceCallBackFuncObj.callBack(null);
	}

	@Override
	public void handleIntent(Intent intent) {

	}

	// 初始化sdk
	@Override
	public void initDelegate(Activity activity) {
		mainActivity = activity;
		// Marked as initialised before the platform answers, so the flag stays true even if init
		// later fails.
		isDelegateInited = true;
		RSDKPlatform.getInstance().init(mainActivity, APP_KEY, APP_SECRET, PRIVATE_KEY,
				new InitListener() {
					@Override
					public void onInitSuccess(String msg) {
						Log.e("MainActivity", "RSDK Init Success.");
						// From here on, runnables posted through handler run on the main thread.
						handler = new Handler(Looper.getMainLooper());
					}

					@Override
					public void onInitFail(String msg) {
						// Failure only logs, and handler stays bound to the constructing thread's
						// looper.
						Log.e("MainActivity", "RSDK Init Failed.");
					}
		});
	}

	@Override
	public void inviteToFacebook(String title, String desc, String url,
			CallFunctionInterface inviteCallback) {

	}

	@Override
	public void inviteToWechat(String title, String desc,
			CallFunctionInterface inviteCallback) {

	}

	/**
	 * This and the lifecycle methods below forward straight to the platform with no checks.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		RSDKPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		RSDKPlatform.getInstance().onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		RSDKPlatform.getInstance().onNewIntent(intent);
	}

	@Override
	public void onPause() {
		RSDKPlatform.getInstance().onPause();
	}

	@Override
	public void onRestart() {
		RSDKPlatform.getInstance().onRestart();
	}

	@Override
	public void onResume() {
		RSDKPlatform.getInstance().onResume();
	}

	@Override
	public void onStart() {
		RSDKPlatform.getInstance().onStart();
	}

	@Override
	public void onStop() {
		RSDKPlatform.getInstance().onStop();
	}

	@Override
	public void realgameExit(final CallFunctionInterface exitCallBackFuncObj) {
		if (exitCallBackFuncObj != null) {
			// The caller hears "success" before the platform exit is requested, and both exit
			// listener methods do nothing.
			exitCallBackFuncObj.callBack("success");
		}
		RSDKPlatform.getInstance().exit(new ExitListener() {
			@Override
			public void onSdkExit() {

			}
			
			@Override
			public void onGameExit() {

			}
		});
	}

	@Override
	public void sdkDestroy() {

	}

	@Override
	public void setLogoutCallBackFunc(CallFunctionInterface logoutCallBackFuncObj) {
		// This is the same holder that account-switch success reports to.
		_luaLogoutFuncObj = logoutCallBackFuncObj;
	}

	@Override
	public void setNewUserGuideFinished() {
	}

	@Override
	public void setPayData(RoleInfo roleinfo, GoodItemInfo payInfo) {
		// Coin count "0", product count "1" and currency "CNY" are fixed, matching buy; the order
		// id comes from getAppOrderId.
		AnalyticsInfo analyticsInfo = new AnalyticsInfo();
		analyticsInfo.setGameUserID(roleinfo.getPid());
		analyticsInfo.setGameUserName(roleinfo.getPlayerName());
		analyticsInfo.setRoleLevel(roleinfo.getPlayerLevel());
		analyticsInfo.setRoleVipLevel(roleinfo.getVipLevel());
		analyticsInfo.setZoneID(roleinfo.getKingdom());
		analyticsInfo.setZoneName(roleinfo.getServerName());
		analyticsInfo.setOrderID(payInfo.getAppOrderId());
		analyticsInfo.setPrice(payInfo.getMoneyAmount());
		analyticsInfo.setCoinNum("0");
		analyticsInfo.setProductCount("1");
		analyticsInfo.setProductType(payInfo.getProductDes());
		analyticsInfo.setCurrency("CNY");
		RSDKPlatform.getInstance().payAnalytics(analyticsInfo);
	}

	@Override
	public void setRegistData(RoleInfo roleinfo) {
		AnalyticsInfo analyticsInfo = new AnalyticsInfo();
		analyticsInfo.setGameUserID(roleinfo.getPid());
		analyticsInfo.setGameUserName(roleinfo.getPlayerName());
		analyticsInfo.setRoleLevel(roleinfo.getPlayerLevel());
		analyticsInfo.setRoleVipLevel(roleinfo.getVipLevel());
		analyticsInfo.setZoneID(roleinfo.getKingdom());
		analyticsInfo.setZoneName(roleinfo.getServerName());
		// The registration time is taken from the role's create time.
		analyticsInfo.setRegistTimestamp(roleinfo.getCreateTime());
		RSDKPlatform.getInstance().registAnalytics(analyticsInfo);
	}

	@Override
	public void setRoleData(RoleInfo roleinfo) {
		// Roles with no zone (null or "0") are skipped, so no login analytics are sent for them.
		if (roleinfo.getKingdom() == null || "0".equals(roleinfo.getKingdom())) {
			return;
		}
		AnalyticsInfo analyticsInfo = new AnalyticsInfo();
		analyticsInfo.setGameUserID(roleinfo.getPid());
		analyticsInfo.setGameUserName(roleinfo.getPlayerName());
		analyticsInfo.setRoleLevel(roleinfo.getPlayerLevel());
		analyticsInfo.setRoleVipLevel(roleinfo.getVipLevel());
		analyticsInfo.setZoneID(roleinfo.getKingdom());
		analyticsInfo.setZoneName(roleinfo.getServerName());
		analyticsInfo.setRegistTimestamp(roleinfo.getCreateTime());
		RSDKPlatform.getInstance().loginAnalytics(analyticsInfo);
	}

	@Override
	public void setTutorialStepData(RoleInfo roleinfo, String step) {
		// Sends only the role id, the zone and the step name.
		AnalyticsInfo analyticsInfo = new AnalyticsInfo();
		analyticsInfo.setGameUserID(roleinfo.getPid());
		analyticsInfo.setZoneID(roleinfo.getKingdom());
		analyticsInfo.setStep(step);
		RSDKPlatform.getInstance().tutorialStepAnalytics(analyticsInfo);
	}

	@Override
	public void setUpdateData(RoleInfo roleinfo) {
		AnalyticsInfo analyticsInfo = new AnalyticsInfo();
		analyticsInfo.setGameUserID(roleinfo.getPid());
		analyticsInfo.setGameUserName(roleinfo.getPlayerName());
		analyticsInfo.setRoleLevel(roleinfo.getPlayerLevel());
		analyticsInfo.setRoleVipLevel(roleinfo.getVipLevel());
		analyticsInfo.setZoneID(roleinfo.getKingdom());
		analyticsInfo.setZoneName(roleinfo.getServerName());
		analyticsInfo.setRegistTimestamp(roleinfo.getCreateTime());
		// Sends the same fields as setRoleData, but without its zone check.
		RSDKPlatform.getInstance().updateAnalytics(analyticsInfo);
	}

	@Override
	public void setUserInfo(String arg0, String arg1, String arg2, String arg3, String arg4,
							String arg5, String arg6, String arg7, String arg8, String arg9) {
		if ("createRole".equals(arg9)) {
		}
	}

	@Override
	public void shareToFacebook(String title, String desc, String imgUrl,
			String url, CallFunctionInterface inviteCallback) {

	}

	@Override
	public void shareToWechat(String title, String desc, String imageUrl, String webUrl,
			CallFunctionInterface shareCallback) {

	}

	@Override
	public void showFloatingBar(int arg0) {
	}

	protected void showToast(final String msg) {
		// Posts so the toast is built on handler's looper thread rather than the caller's.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mainActivity, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void showUserCenter(final CallFunctionInterface bindLogCallback) {
		// Shares the holder and the listener behaviour of doSdkBindAccount, so the two redirect
		// each other's pending results.
		_luaBindAccountFuncObj = bindLogCallback;
		RSDKPlatform.getInstance().bindAccount(new BindAccountListener() {
			@Override
			public void onBindcancel() {
				_luaBindAccountFuncObj.callBack("canceled");
			}

			@Override
			public void onBindSuccess(final String msg) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						_luaBindAccountFuncObj.callBack(msg);
						Toast.makeText(mainActivity, msg, Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onBindFail(String msg) {
				_luaBindAccountFuncObj.callBack(msg);
			}
		});
	}
}
