/*
 * Stand-in for com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest: a plain stand-in for the Sina Weibo SDK (see README).
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
