/*
 * Login view contract: a context, a loading indicator, and jumps to main, QQ, WeChat or account
 * login.
 */
package com.lanletia.xiutv.view;

import android.content.Context;

/**
 * 登录视图
 */
public interface LoginView {

    Context getContext();

    void Loading_Open();

    void Loading_Close();

    void JumpMain();

    void JumpLoginQQ();

    void JumpLoginWeixin();

    void LoginAccount();
}
