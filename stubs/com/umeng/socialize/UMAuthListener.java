/*
 * Stand-in for com.umeng.socialize.UMAuthListener: a plain stand-in for Umeng social (see README); no platform is reached.
 * Receives what UMShareAPI hands back: only errors (see UMShareAPI).
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMAuthListener {
    void onError(SHARE_MEDIA platform, Throwable t);
}
