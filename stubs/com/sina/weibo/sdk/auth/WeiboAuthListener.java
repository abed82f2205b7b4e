/*
 * Stand-in for com.sina.weibo.sdk.auth.WeiboAuthListener: a plain stand-in for the Sina Weibo SDK (see README).
 * Receives the sign-in result of SsoHandler.authorizeClientSso.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
