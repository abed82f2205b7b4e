/*
 * Stand-in for com.sina.weibo.sdk.api.WebpageObject (the Sina Weibo SDK as the code names it; the served io.github.sinaweibosdk:core:11.11.1 has another
 * API without this class, so it is not used). Plain stand-in: the Weibo sign-in and share service is not rebuilt.
 * The web page part of a share message; a share without title or actionUrl is answered ERR_FAIL.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;

    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
