/*
 * Base screen class: subclasses call Init after setContentView, then InitView and PageInit. All
 * helpers share a single alert-dialog field. SweetDialog_Init returns that dialog reset and set up
 * for a type; the caller adds text and listeners and then calls SweetDialog_Show. The loading
 * helpers use the same field, so a loading box and a prompt replace each other.
 */
package com.lanletia.xiutv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanletia.xiutv.R;
import com.lanletia.xiutv.module.Module_Header;

/**
 * Activity基类
 */
public abstract class ActivityBase extends FragmentActivity {

    public Activity thisActivity;
    public Context thisContext;

    /**
     * Captured by Init from getIntent; it stays null until Init runs.
     */
    protected Intent intent;    //传值：初始化

    /**
     * 初始化变量：须在 setContentView 之后调用
     */
    protected void Init() {
        this.thisActivity = this;
        this.thisContext = this;
        this.intent = getIntent();
        // Needs the content view set already; otherwise no header is found.
        this.mHeader = (Module_Header) findViewById(R.id.mHeader);
    }

    public abstract void InitView();

    public abstract void PageInit();

    public Context getContext() {
        return thisContext;
    }

    //<editor-fold desc="Sweet提示框相关" defaultstate="expanded">

    protected SweetAlertDialog mSweetDialog = null;

    /**
     * 显示提示框
     */
    public void SweetDialog_Show() {
        // Does nothing if no dialog was built or it is already visible.
        if (mSweetDialog != null && !mSweetDialog.isShowing()) {
            mSweetDialog.show();
        }
    }

    /**
     * 隐藏提示框
     */
    public void SweetDialog_Hide() {
        if (mSweetDialog != null && mSweetDialog.isShowing()) {
            mSweetDialog.dismiss();
            // Cleared so the next SweetDialog_Init builds a fresh dialog.
            mSweetDialog = null;
        }
    }

    /**
     * 初始化 提示框
     *
     * @param Type          类型：3 确定/取消，5 加载
     */
    public SweetAlertDialog SweetDialog_Init(int Type) {
        // A dialog already on screen is reused and reconfigured in place; a hidden or missing one
        // is replaced by a new one.
        if (mSweetDialog == null || !mSweetDialog.isShowing()) {
            mSweetDialog = new SweetAlertDialog(thisActivity);
        }

        //每次重用dialog均需要重新设置如下内容
        mSweetDialog.setOnDismissListener(null);
        mSweetDialog.setCanceledOnTouchOutside(true);
        mSweetDialog.setCancelable(true);

        switch (Type) {
            // Warning style with a cancel button; both click listeners are cleared so none from an
            // earlier use fires.
            case 3:     //确定/取消：
                mSweetDialog.showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(null)
                        .changeAlertType(SweetAlertDialog.WARNING_TYPE);
                break;
            case 5:
                // Type 5 is a spinner titled Loading, with no cancel button or content text, and
                // it ignores taps outside. Other types get only the shared resets above.
                mSweetDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                mSweetDialog.setTitleText("Loading")
                        .showCancelButton(false)
                        .showContentText(false)
                        .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                mSweetDialog.setCanceledOnTouchOutside(false);
                break;
        }
        return mSweetDialog;
    }

    /**
     * 通用提示框：网络连接错误
     *
     * @param content 内容
     */
    public SweetAlertDialog SweetDialog_InitNetworkTips(String content) {
        // A null content hides the content line.
        SweetDialog_Init(3)
                .setTitleText("网络错误，请检查网络后重试")
                .setContentText(content)
                .showContentText(content != null)
                .setCancelText("取消返回")
                .setConfirmText("确定重试")
                .setCancelClickListener((dialog) -> {
                    // Cancel closes the whole screen; confirm has no listener unless the caller
                    // sets one.
                    thisActivity.finish();
                })
                .setCancelable(false);
        return mSweetDialog;
    }
    //</editor-fold>


    //<editor-fold desc="Loading加载框相关" defaultstate="expanded">

    /**
     * Loading加载框：开启
     *
     * @param noCanceled true，不可用返回按钮取消
     */
    public void Loading_Open(boolean noCanceled) {
        // Example: Loading_Open(true) stops back from cancelling; taps outside are already off for
        // type 5.
        SweetDialog_Init(5)
                .setCancelable(!noCanceled);
        SweetDialog_Show();
    }

    public void Loading_Open() {
        Loading_Open(false);
    }

    /**
     * Loading加载框：关闭
     */
    public void Loading_Close() {
        // Only a loading box is closed, so a prompt shown in its place stays up; the field is kept
        // for reuse.
        if (mSweetDialog != null && mSweetDialog.isShowing()
                && mSweetDialog.getAlerType() == SweetAlertDialog.PROGRESS_TYPE) {
            mSweetDialog.dismissWithAnimation();
        }
    }
    //</editor-fold>


    //<editor-fold desc="头部模块" defaultstate="expanded">
    public Module_Header mHeader = null;
    //</editor-fold>
}
