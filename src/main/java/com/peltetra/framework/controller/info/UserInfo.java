/*
 * An immutable user whose fields are set once in the constructor. RSDKPlatform builds it from
 * code-2 JSON; a missing user_type or access_token becomes "".
 */
package com.peltetra.framework.controller.info;

/**
 * The logged-in user as the login server verified it.
 */
public class UserInfo {

    private final String mUserId;
    private final String mUserType;
    private final String mToken;

    public UserInfo(String userId, String userType, String token) {
        mUserId = userId;
        mUserType = userType;
        mToken = token;
    }

    /**
     * logEvent sends this as platform_user_id.
     */
    public String getUserId() {
        return mUserId;
    }

    public String getUserType() {
        return mUserType;
    }

    public String getToken() {
        return mToken;
    }
}
