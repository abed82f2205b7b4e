/*
 * Stand-in for com.shenglian.utils.common.ToastUtils: the project's own small replacement, written
 * from how the app calls it. encode() is the app's one password digest (tools.ToastUtils.encrypt), so
 * a password registered here logs in there; getNetworkType() reads the active network.
 */
package com.shenglian.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        com.shenglian.utils.toast.ToastUtils.show(context, text);
    }

    public static void showToast(Context context, CharSequence text) {
        com.shenglian.utils.toast.ToastUtils.show(context, text);
    }

    public static String encode(String text) {
        return com.shenglian.utils.tools.ToastUtils.encrypt(text);
    }

    /** -1 without a connected network, else its ConnectivityManager type (TYPE_MOBILE, TYPE_WIFI...). */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
