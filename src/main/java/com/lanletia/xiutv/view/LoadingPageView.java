/*
 * Launch page view contract: an update dialog, jumps to main or login, and a SweetAlertDialog
 * network tip that one call builds and another shows.
 */
package com.lanletia.xiutv.view;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 启动页视图
 */
public interface LoadingPageView {

    Context getContext();

    void ShowUpDateDialog(int userId, String url);

    void JumpMain();

    void JumpLogin();

    SweetAlertDialog SweetDialog_InitNetworkTips(String content);

    void SweetDialog_Show();
}
