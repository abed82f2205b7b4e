/*
 * Stand-in for com.umeng.socialize.bean.SHARE_MEDIA: a plain stand-in for Umeng social (see README); no platform is reached.
 * The platforms the app signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN
}
