/*
 * Stand-in for com.shenglian.utils.common.DateUtils: the project's own small replacement, written
 * from how the app calls it. Formats a date with a SimpleDateFormat pattern.
 */
package com.shenglian.utils.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
