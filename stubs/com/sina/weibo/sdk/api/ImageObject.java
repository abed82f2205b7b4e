/*
 * Stand-in for com.sina.weibo.sdk.api.ImageObject (the Sina Weibo SDK as the code names it; the served io.github.sinaweibosdk:core:11.11.1 has another
 * API without this class, so it is not used). Plain stand-in: the Weibo sign-in and share service is not rebuilt.
 * The picture part of a share message, kept as JPEG bytes.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
