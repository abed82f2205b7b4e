/*
 * Stand-in for com.sina.weibo.sdk.net.RequestListener: a plain stand-in for the Sina Weibo SDK (see README).
 * Receives the reply of a Weibo API request (the app's utils.sina.UsersAPI).
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
