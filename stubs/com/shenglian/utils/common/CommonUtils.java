/*
 * Stand-in for com.shenglian.utils.common.CommonUtils: the project's own small replacement, written
 * from how the app calls it; each member hands on to the toast, display and network helpers.
 */
package com.shenglian.utils.common;

import android.content.Context;

public class CommonUtils {

    public static void showToast(Context context, CharSequence text) {
        com.shenglian.utils.toast.ToastUtils.show(context, text);
    }

    public static int dip2px(Context context, float dp) {
        return com.shenglian.utils.display.ToastUtils.dp2px(context, dp);
    }

    public static boolean isNetworkAvailable(Context context) {
        return ToastUtils.getNetworkType(context) != -1;
    }
}
