/*
 * Saves a Weibo login token's user id, token text and expiry time under fixed keys in the
 * app-private preferences file com_weibo_sdk_android.
 */
package com.lanletia.xiutv.utils.sina;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权 Token
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // commit writes synchronously, so the token is stored before the method returns.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_in", token.getExpiresTime())
                .commit();
    }
}
