/*
 * User info card contract: a context, a loading indicator, initUserInfo, and user actions such as
 * reporting, defriending and private chat.
 */
package com.lanletia.xiutv.view;

import android.content.Context;

/**
 * 用户信息卡视图
 */
public interface DialogUserInfoCardView {

    Context getContext();

    void Loading_Open();

    void Loading_Close();

    void initUserInfo();

    void attentionAnchor();

    void RePortUser();

    void DefriendUser();

    void toldHim();

    void privateChat();
}
