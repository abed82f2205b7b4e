/*
 * Stand-in for com.sina.weibo.sdk.utils.Utility: a plain stand-in for the Sina Weibo SDK (see README).
 * generateGUID gives a new random id for a share object.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
