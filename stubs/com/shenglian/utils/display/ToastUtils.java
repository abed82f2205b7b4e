/*
 * Stand-in for com.shenglian.utils.display.ToastUtils: the project's own small replacement, written
 * from how the app calls it. dp2px converts dp to pixels with the display's density.
 */
package com.shenglian.utils.display;

import android.content.Context;

public class ToastUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
