/*
 * Stand-in for com.sina.weibo.sdk.constant.WBConstants (the Sina Weibo SDK as the code names it; the served io.github.sinaweibosdk:core:11.11.1 has another
 * API without this class, so it is not used). Plain stand-in: the Weibo sign-in and share service is not rebuilt.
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
