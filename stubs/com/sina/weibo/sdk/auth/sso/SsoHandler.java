/*
 * Stand-in for com.sina.weibo.sdk.auth.sso.SsoHandler (the Sina Weibo SDK as the code names it; the served io.github.sinaweibosdk:core:11.11.1 has another
 * API without this class, so it is not used). Plain stand-in: the Weibo sign-in and share service is not rebuilt.
 * No Weibo client is asked: authorizeClientSso answers the listener at once, so authorizeCallBack
 * never has a result pending.
 *
 * What it hands back: onComplete(Bundle) for one stand-in user per device and app, with
 * seed = app key + "|" + package name + "|" + ANDROID_ID ("" when the device has none):
 * - "uid": a 10-digit number, 1000000000 + (first 8 bytes of MD5("uid|" + seed), read as a
 *   non-negative long) % 9000000000;
 * - "access_token": lower-case hex MD5 of "access_token|" + seed;
 * - "expires_in": "2592000" (30 days, in seconds).
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SsoHandler {
    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorizeClientSso(WeiboAuthListener listener) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = authInfo.getAppKey() + "|" + activity.getPackageName() + "|" + (androidId == null ? "" : androidId);
        long uid = 1000000000L + (ByteBuffer.wrap(md5("uid|" + seed)).getLong() & Long.MAX_VALUE) % 9000000000L;
        StringBuilder token = new StringBuilder();
        for (byte b : md5("access_token|" + seed)) {
            token.append(String.format("%02x", b));
        }
        Bundle values = new Bundle();
        values.putString("uid", String.valueOf(uid));
        values.putString("access_token", token.toString());
        values.putString("expires_in", "2592000");
        listener.onComplete(values);
    }

    /** The answer has already gone to the listener, so no result is pending here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
