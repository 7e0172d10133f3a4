package com.peltetra.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login as the login server verified it. toString gives it as JSON, the message of a successful
 * login (code 2).
 */
public class LoginCallbackDataInfo {

    public String pid;
    public String pid_prefix;
    public String user_type;
    public String access_token;

    @Override
    public String toString() {
        try {
            return new JSONObject().put("pid", pid).put("pid_prefix", pid_prefix).put("user_type", user_type)
                    .put("access_token", access_token).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
