/*
 * Stand-in for com.sina.weibo.sdk.api.share.BaseResponse: a plain stand-in for the Sina Weibo SDK (see README).
 * The share outcome: errCode is one of WBConstants.ErrorCode, errMsg says why a share failed.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
