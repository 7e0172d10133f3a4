/*
 * Links the user plugins to the game and to the login server. onActionResult hands a plugin's
 * result code to the RSDKPlatform singleton. getAccessTokenInfo builds the verification
 * parameters, and getAccessToken posts them to login_url through postToServer. postToServer runs
 * post on a new thread and delivers the answer on the main looper, where
 * handlerLoginDataFromServer can turn it into login data. The developer info must be set by
 * RSDKPlatform.init before getAccessToken runs, or login_url is missing.
 */
package com.peltetra.framework;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * The user plugins' way to the game (result codes) and to the login server (access token).
 */
public class UserWrapper {

    private static final String LOG_TAG = "UserWrapper";

    /**
     * A user plugin's result, handed to the listener of the RSDKPlatform call in flight.
     */
    public static void onActionResult(InterfaceUser adapter, int code, String msg) {
        // Only the code and message are passed on; RSDKPlatform picks the listener from the code,
        // so 2 reaches the login listener's onLoginSuccess.
        RSDKPlatform.getInstance().onUserActionResult(code, msg);
    }

    /**
     * The parameters of the login server's verification; empty (null) values are left out.
     */
    public static Hashtable<String, String> getAccessTokenInfo(String sdkserverName, String token,
            String refreshToken, String pid, String nickname, String userType, String customData,
            String loginTime, String sign, String platformSdkData, String ext1, String ext2, String ext3) {
        // keys and values are parallel arrays: keys[i] names values[i], so a new parameter needs
        // an entry at the same index in both.
        String[] keys = { "sdkserver_name", "token", "refresh_token", "pid", "nickname", "user_type",
                "custom_data", "login_time", "sign", "platform_sdk_data", "ext1", "ext2", "ext3" };
        String[] values = { sdkserverName, token, refreshToken, pid, nickname, userType, customData,
                loginTime, sign, platformSdkData, ext1, ext2, ext3 };
        Hashtable<String, String> params = new Hashtable<String, String>();
        for (int i = 0; i < keys.length; i++) {
            // Hashtable throws on a null value, so null arguments are dropped; with only token and
            // pid set, the table holds two entries.
            if (values[i] != null) {
                params.put(keys[i], values[i]);
            }
        }
        return params;
    }

    /**
     * Has the login server (login_url of the settings) verify the login.
     */
    public static void getAccessToken(Context context, Hashtable<String, String> params, SdkHttpListener listener) {
        // login_url is one of the settings values that RSDKPlatform.init copies into the developer
        // info.
        postToServer(context, Wrapper.getDeveloperInfo().get("login_url"), params, listener);
    }

    /**
     * The login data of the server's answer, or null when it refused the login or the answer is
     * not its JSON.
     */
    public static LoginCallbackDataInfo handlerLoginDataFromServer(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // optString gives "" for a missing status, so an answer without one counts as refused.
            if (!"ok".equals(json.optString("status"))) {
                Log.d(LOG_TAG, "login refused: " + data);
                return null;
            }
            LoginCallbackDataInfo loginData = new LoginCallbackDataInfo();
            // getString throws JSONException when pid or access_token is absent, and the catch
            // turns that into null; pid_prefix and user_type fall back to "".
            loginData.pid = json.getString("pid");
            loginData.pid_prefix = json.optString("pid_prefix");
            loginData.user_type = json.optString("user_type");
            loginData.access_token = json.getString("access_token");
            return loginData;
        } catch (JSONException e) {
            Log.e(LOG_TAG, "bad login data: " + data, e);
            return null;
        }
    }

    /**
     * Posts the parameters form-encoded to url on a worker thread; the answer (or the error) comes
     * back on the main thread.
     */
    static void postToServer(Context context, final String url, final Hashtable<String, String> params,
            final SdkHttpListener listener) {
        // The handler is bound to the context's main looper, so the listener runs on the main
        // thread whichever thread called.
        final Handler mainHandler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // answer stays null when post throws, and null alone means onError; an empty body
                // still goes to onResponse as "".
                String answer = null;
                try {
                    answer = post(url, params);
                } catch (IOException e) {
                    Log.e(LOG_TAG, "request to " + url + " failed", e);
                }
                final String response = answer;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response == null) {
                            listener.onError();
                        } else {
                            listener.onResponse(response);
                        }
                    }
                });
            }
        }).start();
    }

    private static String post(String url, Hashtable<String, String> params) throws IOException {
        // Builds a form body of encoded pairs joined by '&' in Hashtable order; {pid="a b",
        // token="x"} gives "pid=a+b&token=x" or the reverse.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A connect or read that takes over 10 seconds throws an IOException, which reaches
            // the listener as onError.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // HttpURLConnection's getInputStream throws on an error status such as 404, so the
            // server's error answers also end up in onError.
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                response.append(line);
            }
            in.close();
            return response.toString();
        } finally {
            // Runs on the success path and on the exception path alike.
            conn.disconnect();
        }
    }
}
