/*
 * Stand-in for the Tencent QQ open SDK's com.tencent.tauth.Tencent (com.tencent.tauth:qqopensdk is
 * not served). Plain stand-in: the QQ sign-in and share service is not rebuilt, and no QQ client is
 * asked; every answer goes straight to the given IUiListener, so Tencent.onActivityResultData never
 * has a result pending. App ids stay whatever the caller passes ("YOUR_QQ_APP_ID").
 *
 * createInstance gives a new instance each call, without a session (isSessionValid false).
 *
 * What it hands back:
 * - login(activity, scope, listener): onComplete(JSONObject) for one stand-in user per device and
 *   app: {"ret":0, "openid":O, "access_token":T, "expires_in":"7776000", "refresh_token":R} where,
 *   with seed = appId + "|" + package name + "|" + ANDROID_ID ("" when the device has none),
 *   O = upper-case hex MD5 of "openid|" + seed, T of "access_token|" + seed, R of
 *   "refresh_token|" + seed.
 * - shareToQQ / shareToQzone(activity, params, listener): onComplete(JSONObject {"ret":0}).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import okio.ByteString;

public class Tencent {
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isSessionValid() {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = appId + "|" + context.getPackageName() + "|" + (androidId == null ? "" : androidId);
        JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            json.put("openid", md5("openid|" + seed));
            json.put("access_token", md5("access_token|" + seed));
            json.put("expires_in", "7776000");
            json.put("refresh_token", md5("refresh_token|" + seed));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(json);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(listener);
    }

    /** Every answer has already gone to the listener, so no result is pending here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void share(IUiListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(json);
    }

    private static String md5(String text) {
        return ByteString.encodeUtf8(text).md5().hex().toUpperCase();
    }
}
