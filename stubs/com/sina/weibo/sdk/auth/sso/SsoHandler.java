/*
 * Stand-in for com.sina.weibo.sdk.auth.sso.SsoHandler: a plain stand-in for the Sina Weibo SDK (see README).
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

import okio.ByteString;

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
        long uid = 1000000000L + (ByteString.encodeUtf8("uid|" + seed).md5().asByteBuffer().getLong() & Long.MAX_VALUE) % 9000000000L;
        Bundle values = new Bundle();
        values.putString("uid", String.valueOf(uid));
        values.putString("access_token", ByteString.encodeUtf8("access_token|" + seed).md5().hex());
        values.putString("expires_in", "2592000");
        listener.onComplete(values);
    }

    /** The answer has already gone to the listener, so no result is pending here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
