/*
 * Stand-in for com.sina.weibo.sdk.api.TextObject (the Sina Weibo SDK as the code names it; the served io.github.sinaweibosdk:core:11.11.1 has another
 * API without this class, so it is not used). Plain stand-in: the Weibo sign-in and share service is not rebuilt.
 * The text part of a share message.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
