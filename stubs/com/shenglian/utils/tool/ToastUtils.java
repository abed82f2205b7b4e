/*
 * Stand-in for com.shenglian.utils.tool.ToastUtils: the project's own small replacement, written
 * from how the app calls it. digest() signs requests with the app's one digest (tools.ToastUtils.encrypt).
 */
package com.shenglian.utils.tool;

import android.content.Context;

public class ToastUtils {

    public static void showToast(Context context, CharSequence text) {
        com.shenglian.utils.toast.ToastUtils.show(context, text);
    }

    public static String digest(String text) {
        return com.shenglian.utils.tools.ToastUtils.encrypt(text);
    }
}
