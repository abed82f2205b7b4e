/*
 * Stand-in for com.sina.weibo.sdk.api.WeiboMessage: a plain stand-in for the Sina Weibo SDK (see README).
 * A single-object share message.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public WebpageObject mediaObject;
}
