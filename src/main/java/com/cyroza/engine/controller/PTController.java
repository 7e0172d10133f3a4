/*
 * Holds the SDK's process-wide state built from one run configuration: context, app identity,
 * language, device info, a network client, a main-thread handler and the platform, statistics and
 * tracking managers. init must run before getInstance, which throws until then. init builds the
 * singleton, may replace the appId from a manifest channel number, calls init on every field whose
 * declared type is a Manager subtype, then reports an open action and schedules an OPEN track
 * event. release calls release on those same managers and clears the singleton, after which
 * getInstance throws again.
 */
package com.cyroza.engine.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.ptcommon.network.PTNetworkClient;
import com.ptcommon.network.PTNetworkClientFactory;
import com.ptcommon.utils.PTDebug;
import com.cyroza.engine.PTRunConfig;
import com.cyroza.engine.manager.Manager;
import com.cyroza.engine.pingback.StatisticManager;
import com.cyroza.engine.thirdplatform.ThirdPlatformManager;
import com.cyroza.engine.track.TrackManagerImpl;
import com.cyroza.engine.track.TrackerConfig;
import com.cyroza.manager.TrackManager;
import com.cyroza.network.NetworkUtil;
import com.cyroza.service.CyroZaService;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 总控制器，直接获取的ContextReference不允许为null。
 * 
 */
public final class PTController {

	/**
	 * Static debug flag, overwritten with config.isDebug() each time a controller is constructed.
	 */
	public static boolean GAME_DEBUG = false;

	/**
	 * Null before init and after release; getInstance throws while it is null.
	 */
	private static PTController instance = null;

	/**
	 * Created lazily on the main thread by showToast and then reused, so a new message replaces
	 * the text of the same toast.
	 */
	private Toast commonToast;

	public Handler mainThreadHandler;

	private PTNetworkClient defaultClient;

	// 以SoftReference的形式去获取上下文。
	private SoftReference<Context> contextReference;

	private SystemInfo systemInfo;

	// 第三方平台。
	private ThirdPlatformManager thirdPlatformManager;

	// 统计管理器
	private StatisticManager statisticManager;

	private TrackManager trackManager;

	private String appKey;
	private String appId;
	private String appLanguage;
	private String channelId;

	private int screenOrientation;

	/**
	 * getExtraAttribute reads this map without a null check, so a null map from the config makes
	 * it throw NullPointerException.
	 */
	private Map<String, String> extraAttrMap;

	/**
	 * The managers are only constructed here; their init(config) runs later in initManager.
	 * SystemInfo is built while instance is still null, so its constructor path must not call
	 * getInstance.
	 */
	private PTController(PTRunConfig config) {
		contextReference = new SoftReference<Context>(config.getContext());
		NetworkUtil.setHostAddress(config);
		
		// 初始化DEBUG开关。
		GAME_DEBUG = config.isDebug();

		appId = config.getAppId();
		appKey = config.getAppKey();
		channelId = config.getChannelId();
		screenOrientation = config.getScreenOrientation();
		extraAttrMap = config.getExtraAttributeMap();

		// 初始化当前系统的语言环境。
		if (config.getLocale() == null) {
			// Without an explicit locale, the language comes from the context's current resource
			// configuration, for example zh on a device set to Chinese.
			appLanguage = config.getContext().getResources()
					.getConfiguration().locale.getLanguage();
		} else {
			appLanguage = config.getLocale().getLanguage();
		}

		// 建立系统信息列表。
		systemInfo = new SystemInfo(config);

		// 获取主线程的handler，并创建默认的网络客户端。
		mainThreadHandler = new Handler(Looper.getMainLooper());
		defaultClient = PTNetworkClientFactory.newClient();

		// 初始化第三方平台管理。
		thirdPlatformManager = new ThirdPlatformManager();
		
		// 初始化统计功能管理器。
		statisticManager = new StatisticManager();
		
		// 初始化追踪管理器。
		trackManager = new TrackManagerImpl();

	}

	public static PTController getInstance() {
		if (instance == null) {
			throw new RuntimeException("Cannot get PTController instance.");
		}
		return instance;
	}

	/**
	 * <pre>
	 *  从PTTracker配置中读取名为kkkwan的渠道配置.
	 * </pre>
	 */
	private Map<String, String> readKKKConfigFromCyroZaSDK(PTRunConfig config) {
		// Returns the param map of the first tracker named kkkwan, or null when no tracker has
		// that name.
		Map<String, String> resultMap = null;

		for (TrackerConfig trackerConfig : config.getTrackerList()) {
			// 根据关键字获取渠道.
			if ("kkkwan".equals(trackerConfig.getName())) {
				resultMap = trackerConfig.getParamMap();
				break;
			}
		}
		return resultMap;
	}

	/**
	 * <pre>
	 *  从AndroidManifest.xml中读取
	 *  meta-data:name='3KWAN_Platform_ChanleId'中的整数值,
	 *  未配置时为"-1", 读取失败时为"".
	 * </pre>
	 */
	private String getKKKwanPlatformChannelIdFromManifest() {
		// Starts empty so that any failure yields "" rather than a number, including a null
		// metaData bundle throwing inside the try.
		String currentChannelId = "";
		try {
			PackageManager pm = contextReference.get().getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(contextReference.get().getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// 1. 获取Manifest配置数据.
			int valueInt = bundle.getInt("3KWAN_Platform_ChanleId", -1); // 必须是 getInt
			currentChannelId = valueInt + "";

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentChannelId;
	}

	private String readReferrer() {
		// Goes through getInstance, so this only works after init has assigned instance; the
		// application context is preferred when one exists.
		Context cxt = PTController.getInstance().getContext();
		Context applicationContext = cxt.getApplicationContext();
		if (applicationContext != null)
			cxt = applicationContext;

		SharedPreferences sp = cxt.getSharedPreferences("CyroZaReferrer", 0);
		// Null when no referrer has been stored.
		return sp.getString("Referrer", null);
	}

	/**
	 * Order matters: the appId override runs before the managers' init so they see the final appId
	 * in config, and sendOpenAction needs instance assigned because the referrer helpers call
	 * getInstance. Calling init again replaces the singleton without calling release on the
	 * earlier managers.
	 */
	public static void init(PTRunConfig config) {
		
		Log.w("", "SDK version : " + SDK_VERSION);
		
		// 初始化控制器。
		instance = new PTController(config);

		// 根据第三方游戏平台渠道号设置appId.
		instance.setAppIdOnKKKwanPlatformChannelId(config);

		// 初始化Manager。
		instance.initManager(config);
		
		// 发起open请求，上传referrer等信息。
		instance.sendOpenAction();

		// 显示悬浮输出控制窗口。
		if (Constants.DEBUG) {
			instance.getContext().startService(
					new Intent(instance.getContext(), CyroZaService.class));
		}

	}
	
	public static final String SDK_VERSION = "1.0.18";
	private static final int HIDE = 0;
	private static final int READY_SHOW = 1;
	private static final int SHOW = 2;
	private static final int READY_HIDDEN = 3;
	
	private void initManager(PTRunConfig config) {

		// asSubclass throws ClassCastException when a field's declared type is not assignable to
		// Manager, and that field is skipped. The declared type is tested, not the class of the
		// object the field holds, and static fields are included.
		for (Field field : PTController.class.getDeclaredFields()) {
			field.setAccessible(true);
			try {
				field.getType().asSubclass(Manager.class);
			} catch (ClassCastException e) {
				continue;
			}

			try {
				// A null field or an init that throws is logged, and the loop moves on to the next
				// field, so one failing manager does not stop the others.
				Manager manager = (Manager) field.get(instance);
				manager.init(config);
			} catch (Exception e) {
				PTDebug.log_warning("Init Manager Failed : " + field.getName());
				PTDebug.log_warning(e);
				continue;
			}

		}
	}

	public static void release() {
		if (instance != null) {
			instance.releaseManager();
			instance = null;
		}
	}
	
	private void releaseManager() {

		for (Field field : PTController.class.getDeclaredFields()) {
			field.setAccessible(true);
			try {
				field.getType().asSubclass(Manager.class);
			} catch (ClassCastException e) {
				continue;
			}
			try {
				// Mirrors initManager: each Manager-typed field is released independently, and
				// failures are only logged.
				Manager manager = (Manager) field.get(instance);
				manager.release();
			} catch (Exception e) {
				PTDebug.log_warning("Release Manager Failed : " + field.getName());
				PTDebug.log_warning(e);
				continue;
			}
		}

	}

	/**
	 * commit writes synchronously, so the referrer is sent by only one open action.
	 */
	private void removeReferrer() {
		SharedPreferences prefs = PTController.getInstance().getContext()
				.getSharedPreferences("CyroZaReferrer", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("Referrer");
		editor.commit();
	}

	/**
	 * 如果Manifest中的平台ChannelId为"-1"或者"", 则不修改appId. 否则使用kkkwan渠道配置中对应的appId.
	 */
	private void setAppIdOnKKKwanPlatformChannelId(PTRunConfig config) {
		// 1. 获取渠道号.
		String currentChannelId = getKKKwanPlatformChannelIdFromManifest();

		// 如果是默认渠道号, 则不处理appId.
		if ("".equals(currentChannelId) || "-1".equals(currentChannelId)) {
			return;
		}

		// 从PTTracker配置中读取KKKwan的渠道配置.
		Map<String, String> tmpMap = readKKKConfigFromCyroZaSDK(config);

		// 遍历渠道配置, 与当前渠道号相符时将对应的appId赋值.
		if (tmpMap == null) {
			return;
		}
		// Matches the key platform_channel_id_<n>. A manifest value of 12 matches
		// platform_channel_id_12, and that entry's value becomes the appId in both the config and
		// this controller.
		for (Map.Entry<String, String> entry : tmpMap.entrySet()) {
			// 如果是当前渠道id, 则将KKKPTTracker配置的appId赋值给sdkConfig.
			if (("platform_channel_id_" + currentChannelId).equals(entry
					.getKey())) {
				config.setAppId(entry.getValue());
				appId = config.getAppId();
			}
		}

	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppLanguage() {
		return appLanguage;
	}

	public String getChannelId() {
		return channelId;
	}

	public PTNetworkClient getClient() {
		return defaultClient;
	}

	/**
	 * Throws instead of returning null, both when no reference exists and when the soft reference
	 * has been cleared under memory pressure.
	 */
	public Context getContext() {
		if (contextReference == null) {
			throw new RuntimeException("ContextReference is null.");
		} else if (contextReference.get() == null) {
			throw new RuntimeException("Cannot get context from reference.");
		} else {
			return contextReference.get();
		}

	}

	public String getExtraAttribute(String name) {
		return extraAttrMap.get(name);
	}

	public Map<String, String> getExtraAttributeMap() {
		return extraAttrMap;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public StatisticManager getStatisticManager() {
		return statisticManager;
	}

	public SystemInfo getSystemInfo() {
		return systemInfo;
	}

	public ThirdPlatformManager getThirdPlatformManager() {
		return thirdPlatformManager;
	}

	public TrackManager getTrackManager() {
		return trackManager;
	}

	public void post2MainThread(Runnable r) {
		mainThreadHandler.post(r);
	}

	public void post2MainThreadDelayed(Runnable r, long delayMillis) {
		mainThreadHandler.postDelayed(r, delayMillis);
	}

	/**
	 * A stored referrer is sent once under the android_referrer key and then deleted; with nothing
	 * stored, the action goes out with a null map. The OPEN track event is posted to the main
	 * thread 2000 ms later.
	 */
	public void sendOpenAction() {
		String android_referrer = this.readReferrer();
		Map<String, String> referrer = null;
		if (android_referrer != null) {
			referrer = new HashMap<String, String>();
			referrer.put("android_referrer", android_referrer); // 标注referrer。
			this.removeReferrer();
		}
		
		statisticManager.sendActionInfo(2, referrer);
		
		// 延迟发送OPEN追踪事件。
		getInstance().post2MainThreadDelayed(new Runnable() {
			
			@Override
			public void run() {
				getInstance().getTrackManager().trackEvent(new TrackManager.TrackEvent("OPEN"));
			}
		}, 2000);
	}

	/**
	 * All toast work is posted to the main thread. The toast is created only on the first call,
	 * and later calls reset its duration and text before showing it.
	 */
	public void showToast(final String message) {
		post2MainThread(new Runnable() {

			@Override
			public void run() {
				if (commonToast == null) {
					commonToast = Toast.makeText(getContext(), message,
							Toast.LENGTH_SHORT);
					// 设置显示在屏幕中央。
					commonToast.setGravity(Gravity.CENTER, 0, 0);
				}
				commonToast.setDuration(Toast.LENGTH_SHORT);
				commonToast.setText(message);
				commonToast.show();
			}

		});
	}

}
