/*
 * Stand-in for com.sina.weibo.sdk.api.TextObject: a plain stand-in for the Sina Weibo SDK (see README).
 * The text part of a share message.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
