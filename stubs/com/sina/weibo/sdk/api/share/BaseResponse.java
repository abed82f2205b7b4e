/*
 * Stand-in for com.sina.weibo.sdk.api.share.BaseResponse (the Sina Weibo SDK as the code names it; the served io.github.sinaweibosdk:core:11.11.1 has another
 * API without this class, so it is not used). Plain stand-in: the Weibo sign-in and share service is not rebuilt.
 * The share outcome: errCode is one of WBConstants.ErrorCode, errMsg says why a share failed.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
