/*
 * Stand-in for com.shenglian.utils.toast.ToastUtils: the project's own small replacement, written
 * from how the app calls it. Shows a short android.widget.Toast; the other ToastUtils/CommonUtils
 * toast members hand on to this one.
 */
package com.shenglian.utils.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
