/*
 * Collects device, network, telephony, display and app-version values into public string fields
 * once, at construction, and exposes them as maps. getTotalSystemInfo gathers every public String
 * field by reflection, so adding such a field adds a map entry; it also adds app_id and an
 * attribution id read from a content provider. getSimpleSystemInfo returns only app_id, udid and a
 * freshly read connection type. The map methods and getConnectionType call
 * PTController.getInstance, so they work only after the controller's init has assigned it, while
 * construction does not call it.
 */
package com.cyroza.engine.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ptcommon.utils.PTDebug;
import com.ptcommon.utils.PTMD5Util;
import com.ptcommon.utils.PTNotProguard;
import com.cyroza.engine.PTRunConfig;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 系统相关信息类。
 *
 */
public class SystemInfo implements PTNotProguard {
	
	private static final String ATTRIBUTION_ID_COLUMN_NAME = "aid";
    /**
     * Content provider queried by getFacebookAttributionId, read through the column named above.
     */
    private static final Uri ATTRIBUTION_ID_CONTENT_URI =
        Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");
    
	
	public String android_id; // Settings.Secure中的ANDROID_ID

	public String app_version;
	public String brand;

	public String carrier; /* Requires Permission:
							* android.Manifest.permission.READ_PHONE_STATE */
							// 当前注册的运营商
							// such as CMCC

	public String connection_type; /* Requires Permission:
									* android.Manifest.permission.ACCESS_NETWORK_STATE */
									// such as NO_NETWORK

	public String country; /* System Data */
		// 国家代码
		// such as cn
	public String device_serial; /* Requires API >= 2.3 */
								// 设备序列号

	public String imei; /* Requires Permission:
						* android.Manifest.permission.READ_PHONE_STATE */
						// 手机的id
	public String imsi; /* Requires Permission:
						* android.Manifest.permission.READ_PHONE_STATE */
						// sim卡得id

	public String ip; /* Requires Permission:
					* android.Manifest.permission.INTERNET */
					// such as 10.0.0.1 WIFI 本机 IP

	public String mac; /* Requires Permission:
						* android.Manifest.permission.ACCESS_WIFI_STATE */
						// WIFI 的mac地址

	public String manufacturer; /* System Data */
								// 设备制造商
								// such as samsung

	public String model; /* System Data */
						// 设备型号
						// such as GT-B7320

	public String mobile_operator; /* Requires Permission:
									* android.Manifest.permission.READ_PHONE_STATE */
									// sim卡注册的运行商
									// such as 中国移动

	public String os_lang; /* System Data */
							// 语言代码
							// such as zh

	public String os_name; /* System Data */
							// 系统名称
							// such as Android

	public String os_version; /* System Data */
								// 系统版本
								// such as 2.1-update1

	public String screen_resolution; /* System Data */
									// 屏幕高x宽x每寸的点数
									// such as 480x320x160

	public String udid; /* System Data */
						// 由imei、android_id和序列号生成的MD5设备判定码
	
	public SystemInfo(PTRunConfig config) {
		// Everything is gathered from the config's context right away. Only the connection type is
		// read again later, in getSimpleSystemInfo.
		init(config.getContext());
	}


	/**
	 * Reads the active network on each call: NO_NETWORK when there is none, otherwise its type
	 * name, such as WIFI or MOBILE.
	 */
	private String getConnectionType() {
		// 得到连接管理器对象
		Context context = PTController.getInstance().getContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetInfo == null ? "NO_NETWORK"
				: activeNetInfo.getTypeName();
	}
	
	/**
	 * Returns "" when the provider is absent (null cursor), has no rows or stores null; any
	 * non-null cursor is closed.
	 */
	private String getFacebookAttributionId() {
        Cursor c = PTController.getInstance().getContext().getContentResolver().query(
            ATTRIBUTION_ID_CONTENT_URI,
            new String[] { ATTRIBUTION_ID_COLUMN_NAME },
            null,
            null,
            null
        );

        String attributionId = "";
        if (c != null && c.moveToFirst()) {
            attributionId = c.getString(c.getColumnIndex(ATTRIBUTION_ID_COLUMN_NAME));

            if (attributionId == null) {
                attributionId = "";
            }
        }
        if (c != null) {
            c.close();
        }

        return attributionId;
    }

	/**
	 * 获取本机ip
	 * **/
	private String getLocalIpAddress() {
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf
						.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) {
						String sAddr = addr.getHostAddress();
						boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
						if (isIPv4)
							return sAddr;
					}
				}
			}
		} catch (SocketException ex) {
		}
		return "UNKNOWN_IP";
	}

	@SuppressLint("NewApi")
	private void init(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nf = cm.getActiveNetworkInfo();
		
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager w = (WindowManager)context.getSystemService(
                Context.WINDOW_SERVICE);
		w.getDefaultDisplay().getMetrics(metrics);
		
		os_name = "Android";
		os_version = Build.VERSION.RELEASE;
		os_lang = Locale.getDefault().getLanguage();
		ip = this.getLocalIpAddress();
		mac = wm.getConnectionInfo().getMacAddress();
		connection_type = nf == null ? "NO_NETWORK": nf.getTypeName();
		// Height comes first and follows the current rotation, so a portrait screen 320 wide, 480
		// high at 160 dpi gives 480x320x160.
		screen_resolution = w.getDefaultDisplay().getHeight() + "x" + w.getDefaultDisplay().getWidth()	+ "x" + metrics.densityDpi;
		mobile_operator = tm.getSimOperatorName();
		carrier = tm.getNetworkOperatorName();
		brand = Build.BRAND;
		manufacturer = Build.MANUFACTURER;
		model = Build.MODEL;
		imei = tm.getDeviceId();
		imsi = tm.getSubscriberId();
		android_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
		// Build.SERIAL exists from API 9; older devices get NO_SERIAL.
		device_serial = Build.VERSION.SDK_INT >= 9 ? Build.SERIAL: "NO_SERIAL";
		country = tm.getSimCountryIso();
		// Must run after imei and android_id are assigned above, because generateUDID concatenates
		// them.
		udid = generateUDID();
		
		try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // versionName 1.2 with versionCode 5 gives 1.2_5. If the lookup fails, app_version
            // stays null and getTotalSystemInfo skips it.
            app_version = info.versionName + "_"+ info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        	PTDebug.log_warning(e);
        }
	}

	@SuppressLint("NewApi") // API版本兼容性检测
	protected String generateUDID() {
		// MD5 of imei, android_id and serial joined together. A null part is appended as the text
		// null, so the input string is always defined.
		return PTMD5Util.md5(imei + android_id
				+ (Build.VERSION.SDK_INT >= 9 ? Build.SERIAL : "NO_SERIAL"));

	}
	
	public Map<String, String> getSimpleSystemInfo() {
		Map<String, String> simpleInfo = new HashMap<String, String>();
		
		simpleInfo.put("app_id", PTController.getInstance().getAppId());
		simpleInfo.put("udid", udid);
		simpleInfo.put("connection_type", getConnectionType());
		
		return simpleInfo;
	}

	public Map<String, String> getTotalSystemInfo() {
		Map<String,String> info = new HashMap<String, String>();
		
		try {
			// getFields returns only public fields, so the private constants are excluded;
			// non-String or null values are skipped.
			Field[] fields = getClass().getFields(); 	// 反射 工具类。
			for (Field field : fields) {
				Object value = field.get(this);
				if (value instanceof String) {
					info.put(field.getName(), (String) value);
				} 
			}
			
			// Added after the reflected fields. Any exception stops the remaining steps, is
			// logged, and the entries gathered so far are returned.
			info.put("app_id", PTController.getInstance().getAppId());
			info.put("facebook_aid", getFacebookAttributionId());
		} catch (Exception e) {
			PTDebug.log_warning(e);
			PTDebug.log_warning("SystemInfo", "Make SystemInfoMap Failed.");
		}

		return info;
	}
	
	
}
