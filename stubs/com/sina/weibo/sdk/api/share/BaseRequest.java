/*
 * Stand-in for com.sina.weibo.sdk.api.share.BaseRequest: a plain stand-in for the Sina Weibo SDK (see README).
 * A share request sent through IWeiboShareAPI.sendRequest.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
