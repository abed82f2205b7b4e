/*
 * Registration view contract: a context, a loading indicator, phone-code and register results as a
 * flag and a message, and a jump to main.
 */
package com.lanletia.xiutv.view;

import android.content.Context;

/**
 * 注册视图
 */
public interface RegisterView {

    Context getContext();

    void Loading_Open();

    void Loading_Close();

    void getPhoneCode(int flag, String msg);

    void register(int flag, String msg);

    void JumpMain();
}
