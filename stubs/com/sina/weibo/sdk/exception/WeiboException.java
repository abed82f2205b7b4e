/*
 * Stand-in for com.sina.weibo.sdk.exception.WeiboException: a plain stand-in for the Sina Weibo SDK (see README).
 * The error a sign-in or a Weibo API request reports.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
