/*
 * Stand-in for com.sina.weibo.sdk.api.WebpageObject: a plain stand-in for the Sina Weibo SDK (see README).
 * The web page part of a share message; the stand-in sends nothing, so the thumbnail is not kept.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;

    public void setThumbImage(Bitmap bitmap) {
    }
}
