/*
 * Stand-in for com.sina.weibo.sdk.auth.AuthInfo: a plain stand-in for the Sina Weibo SDK (see README).
 * Holds the app key the sign-in is for ("YOUR_WEIBO_APP_KEY" stays as the code has it).
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
