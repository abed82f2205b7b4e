/*
 * Stand-in for com.shenglian.utils.ui.ToastUtils: the project's own small replacement, written from
 * how the app calls it; dp2px hands on to display.ToastUtils.
 */
package com.shenglian.utils.ui;

import android.content.Context;

public class ToastUtils {

    public static int dp2px(Context context, float dp) {
        return com.shenglian.utils.display.ToastUtils.dp2px(context, dp);
    }
}
