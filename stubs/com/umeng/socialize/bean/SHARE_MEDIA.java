/*
 * Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng social, com.umeng.umsdk:share-core, is not served). Plain stand-in: the sign-in service is not
 * rebuilt and no platform is reached.
 * The platforms the app signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN
}
