/*
 * Own-profile view contract: a context, a loading indicator, logout, and jumps to profile editing
 * or recharge.
 */
package com.lanletia.xiutv.view;

import android.content.Context;

/**
 * 我的视图
 */
public interface MainMineView {

    Context getContext();

    void Loading_Open();

    void Loading_Close();

    void logout();

    void JumpEditInfo();

    void JumpRecharge();
}
