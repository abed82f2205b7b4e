/*
 * Stand-in for com.sina.weibo.sdk.api.WeiboMultiMessage: a plain stand-in for the Sina Weibo SDK (see README).
 * A share message with text, picture and web page parts.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
