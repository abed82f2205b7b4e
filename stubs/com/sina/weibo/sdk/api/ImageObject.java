/*
 * Stand-in for com.sina.weibo.sdk.api.ImageObject: a plain stand-in for the Sina Weibo SDK (see README).
 * The picture part of a share message; the stand-in sends nothing, so the picture is not kept.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    public void setImageObject(Bitmap bitmap) {
    }
}
