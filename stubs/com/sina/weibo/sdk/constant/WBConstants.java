/*
 * Stand-in for com.sina.weibo.sdk.constant.WBConstants: a plain stand-in for the Sina Weibo SDK (see README).
 * ErrorCode holds the share outcomes BaseResponse.errCode takes.
 */
package com.sina.weibo.sdk.constant;

public final class WBConstants {
    public static final class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;
    }
}
