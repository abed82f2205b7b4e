/*
 * Stand-in for com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest: a plain stand-in for the Sina Weibo SDK (see README).
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {
    public WeiboMessage message;
}
