/*
 * Stand-in for com.shenglian.utils.tools.ToastUtils: the project's own small replacement, written
 * from how the app calls it. encrypt() is the one password/sign digest of the app: MD5 of the UTF-8
 * bytes as lower-case hex, the same algorithm the server replacement checks; common.ToastUtils.encode
 * and tool.ToastUtils.digest hand on to it.
 */
package com.shenglian.utils.tools;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ToastUtils {

    public static void showToast(Context context, CharSequence text) {
        com.shenglian.utils.toast.ToastUtils.show(context, text);
    }

    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
