/*
 * Stand-in for com.shenglian.utils.text.StringUtils: the project's own small replacement, written
 * from how the app calls it.
 */
package com.shenglian.utils.text;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
