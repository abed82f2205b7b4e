/*
 * Stand-in for com.umeng.socialize.UMAuthListener (Umeng social, com.umeng.umsdk:share-core, is not served). Plain stand-in: the sign-in service is not
 * rebuilt and no platform is reached.
 * Receives what UMShareAPI hands back: only errors (see UMShareAPI).
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMAuthListener {
    void onError(SHARE_MEDIA platform, Throwable t);
}
