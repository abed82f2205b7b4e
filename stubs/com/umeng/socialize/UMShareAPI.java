/*
 * Stand-in for com.umeng.socialize.UMShareAPI: a plain stand-in for Umeng social (see README); no platform is reached.
 * What it hands back: doOauthVerify and getPlatformInfo answer onError(platform,
 * UnsupportedOperationException) at once: the stand-in has no platform to sign in with. (The app's
 * own QQ, Weibo and WeChat sign-ins do not go through Umeng.)
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, new UnsupportedOperationException("no sign-in platform for " + platform));
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, new UnsupportedOperationException("no sign-in platform for " + platform));
    }
}
