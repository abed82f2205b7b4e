/*
 * Stand-in for com.sina.weibo.sdk.api.share.IWeiboShareAPI: a plain stand-in for the Sina Weibo SDK (see README).
 * What it does is described in WeiboShareSDK.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppSupportAPI();

    int getWeiboAppSupportAPI();

    boolean sendRequest(Activity activity, BaseRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
