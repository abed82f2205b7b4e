/*
 * Stand-in for com.shenglian.utils.tools.ToastUtils: the project's own small replacement, written
 * from how the app calls it. encrypt() is the one password/sign digest of the app: MD5 of the UTF-8
 * bytes as lower-case hex, the same algorithm the server replacement checks; common.ToastUtils.encode
 * and tool.ToastUtils.digest hand on to it.
 */
package com.shenglian.utils.tools;

import android.content.Context;

import okio.ByteString;

public class ToastUtils {

    public static void showToast(Context context, CharSequence text) {
        com.shenglian.utils.toast.ToastUtils.show(context, text);
    }

    public static String encrypt(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }
}
