/*
 * Startup screen: on creation it attaches a LoadingPagePresent and asks it to run the startup
 * sequence. The presenter then calls back into ShowUpDateDialog, JumpMain or JumpLogin. Each jump
 * replaces this screen by finishing it, and the presenter is detached in onDestroy.
 */
package com.lanletia.xiutv.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanletia.xiutv.R;
import com.lanletia.xiutv.presenter.LoadingPagePresent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.ActivityBase;
import com.lanletia.xiutv.view.LoadingPageView;

/**
 * 启动页：与服务器握手后进入主页或登录选择
 */
public class Activity_LoadingPage extends ActivityBase implements LoadingPageView {

    private LoadingPagePresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadingpage);
        // Init comes after setContentView because it looks up the header view, and the presenter
        // must be attached before PageInit, which calls into it.
        Init();
        InitView();
        present = new LoadingPagePresent();
        present.attachView(this);
        PageInit();
    }

    @Override
    public void InitView() {
    }

    @Override
    public void PageInit() {
        present.initLoadingPage();
    }

    /**
     * 新版本提示：更新打开下载地址，取消则按登录状态继续
     */
    @Override
    public void ShowUpDateDialog(int userId, String url) {
        SweetDialog_Init(3).setTitleText("发现新版本")
                .setContentText("是否下载更新？")
                .setCancelText("以后再说")
                .setConfirmText("立即更新")
                .setCancelClickListener(dialog -> {
                    dialog.dismiss();
                    // A userId of -1 means no logged-in user, so the login choice screen opens
                    // instead of the main page.
                    if (userId != -1)
                        JumpMain();
                    else
                        JumpLogin();
                })
                .setConfirmClickListener(dialog -> {
                    dialog.dismiss();
                    // Hands the download address to whatever app handles ACTION_VIEW, then closes
                    // the startup screen.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    finish();
                })
                .setCancelable(false);
        SweetDialog_Show();
    }

    @Override
    public void JumpMain() {
        // -1 means no room to open on arrival.
        APPUtils.Main_To(thisActivity, -1);
        finish();
    }

    @Override
    public void JumpLogin() {
        APPUtils.LoginSelect_To(thisActivity, -1);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        present.detachView();
    }
}
