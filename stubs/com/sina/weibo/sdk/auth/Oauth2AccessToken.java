/*
 * Stand-in for com.sina.weibo.sdk.auth.Oauth2AccessToken: a plain stand-in for the Sina Weibo SDK (see README).
 * Reads a sign-in result Bundle: "uid", "access_token" and "expires_in" (seconds from now).
 * getExpiresTime() is the moment it runs out, in ms; a token without access_token or past that
 * moment is not valid.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.uid = values.getString("uid", "");
        accessToken.token = values.getString("access_token", "");
        try {
            accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(values.getString("expires_in", "")) * 1000L;
        } catch (NumberFormatException e) {
            accessToken.expiresTime = 0;
        }
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
