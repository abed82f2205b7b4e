/*
 * Base for full-screen dialogs that bounce their main panel in on first focus and zoom it out
 * before dismissing, plus one reusable SweetAlertDialog for prompts and a loading spinner.
 * Init(activity) must run after the layout is set: it caches the activity, its base context and
 * the ApplicationBase, and wires background clicks to the animated close. The back key, finish()
 * and those clicks all end in finish(View). finish(View) dismisses only when the zoom-out ends or
 * is cancelled.
 */
package com.lanletia.xiutv.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jakewharton.rxbinding.view.RxView;
import com.nineoldandroids.animation.Animator;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.dialog.DialogFullBase;

import rx.functions.Action1;

/**
 * 对话框基类
 */
public abstract class DialogBase extends DialogFullBase {

    /**
     * Set by Init; SweetDialog_Init builds its dialog on thisActivity, so Init must run first.
     */
    protected ApplicationBase thisApplication;
    protected Activity thisActivity;
    protected Context thisContext;

    /**
     * True from Init until the first window focus gain plays the entrance animation; each Init
     * re-arms it.
     */
    protected boolean isFirst;

    protected DialogBase(Activity context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 初始化对话框
     */
    public void Init(Activity activity) {
        this.thisActivity = activity;
        this.thisContext = thisActivity.getBaseContext();
        this.thisApplication = (ApplicationBase) thisContext.getApplicationContext();
        this.F_setSoftInPut();
        isFirst = true;

        //点击背景：关闭对话框
        relMain = findViewById(R.id.relMain);
        // Each click emits relMain itself, so OC_Finish zooms out the whole panel; the layout must
        // contain R.id.relMain for this to have a view.
        RxView.clicks(relMain).map(v -> relMain).subscribe(OC_Finish);
    }

    protected abstract void InitView(Activity activity);

    public void F_setSoftInPut(){
        //设置 activity 不僵死，可以滚动
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs once per Init: the 600 ms BounceIn plays on the first focus gain, and later focus
        // changes, such as returning from another window, skip it.
        if (hasFocus && isFirst) {
            Techniques techniques = Techniques.BounceIn;    //动画：效果
            YoYo.with(techniques)
                    .duration(600L)
                    .playOn(findViewById(R.id.relMain));
            isFirst = false;
        }
    }


    //<editor-fold desc="基本动作：初始化、关闭" defaultstate="collapsed">

    public View relMain;

    /**
     * With a null view nothing happens and the dialog stays open, e.g. finish() before Init has
     * found relMain.
     */
    public void finish(View v) {
        if (v != null) {
            YoYo.with(Techniques.ZoomOut)
                    .duration(400L)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The dismiss waits for the animation end, so the 400 ms zoom-out is
                            // visible before the window goes.
                            dismiss();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            // A cancelled animation also dismisses, so an interrupted close still
                            // closes the dialog.
                            dismiss();
                        }


                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    })
                    .playOn(v);
        }
    }

    public void finish() {
        finish(relMain);
    }

    /**
     * Field initializer, so it is assigned during construction, before Init subscribes it to the
     * background clicks.
     */
    public Action1<View> OC_Finish = (v) -> {
        finish(v);
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Returning true consumes the back key, replacing the default cancel with the animated
        // finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {     // 拦截Android返回键
            result = true;
            finish();
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }
    //</editor-fold>


    //<editor-fold desc="Sweet提示框相关" defaultstate="expanded">

    protected SweetAlertDialog mSweetDialog = null;

    public void SweetDialog_Show() {
        if (mSweetDialog != null && !mSweetDialog.isShowing()) {
            mSweetDialog.show();
        }
    }

    protected SweetAlertDialog SweetDialog_Init(int Type) {
        // A dialog still on screen is reused and reconfigured in place; a hidden or absent one is
        // replaced by a new instance on thisActivity.
        if (mSweetDialog == null || !mSweetDialog.isShowing()) {
            mSweetDialog = new SweetAlertDialog(thisActivity);
        }

        //每次重用dialog均需要重新设置如下内容
        mSweetDialog.setOnDismissListener(null);
        // Clearing listeners and restoring cancelability keeps settings from a previous prompt,
        // such as setCancelable(false) from the network tip, from carrying into the next one.
        mSweetDialog.setOnCancelListener(null);
        mSweetDialog.setOnKeyListener(null);
        mSweetDialog.setOnShowListener(null);
        mSweetDialog.setCanceledOnTouchOutside(true);
        mSweetDialog.setCancelable(true);

        // Types 0 and 3 both pass 3 to changeAlertType(), while 1 and 2 pass Type itself. Type 4 and unknown
        // values only get the reset above.
        switch (Type) {
            case 0:
                mSweetDialog.showCancelButton(false)
                        .setConfirmText("确定")
                        .setConfirmClickListener(null)
                        .changeAlertType(SweetAlertDialog.WARNING_TYPE);
                break;
            case 1:
            case 2:    //提示：自领按钮回调事件
                mSweetDialog.showCancelButton(false)
                        .setConfirmText("确定")
                        .setConfirmClickListener(null)
                        .changeAlertType(Type);
                break;
            case 3:     //确定/取消：
                mSweetDialog.showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(null)
                        .changeAlertType(SweetAlertDialog.WARNING_TYPE);
                break;
            case 5:
                mSweetDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                mSweetDialog.setTitleText("Loading")
                        .showCancelButton(false)
                        .showContentText(false)
                        .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                // Outside touches cannot close the spinner; Loading_Open decides whether the back
                // key can.
                mSweetDialog.setCanceledOnTouchOutside(false);
                break;
            default:
                return mSweetDialog;
        }
        return mSweetDialog;
    }

    /**
     * 通用提示框：网络连接错误
     *
     * @param title   标题
     * @param content 内容
     */
    protected SweetAlertDialog SweetDialog_InitNetworkTips(String title, String content) {
        // Nothing is shown here: type 3 leaves the confirm listener null, so callers add their
        // retry action and call SweetDialog_Show. A null title uses the default text, a null
        // content hides the content line, and setCancelable(false) leaves the buttons as the only
        // way out.
        SweetDialog_Init(3)
                .setTitleText(title == null ? "网络错误，请检查网络后重试" : title)
                .setContentText(content)
                .showContentText(content != null)
                .setCancelText("取消返回")
                .setConfirmText("确定重试")
                .setCancelClickListener((dialog) -> {
                    dialog.dismiss();
                })
                .setCancelable(false);
        return mSweetDialog;
    }

    public SweetAlertDialog SweetDialog_InitNetworkTips(String content) {
        return SweetDialog_InitNetworkTips(null, content);
    }

    protected SweetAlertDialog SweetDialog_InitNetworkTips() {
        return SweetDialog_InitNetworkTips(null, null);
    }
    //</editor-fold>


    //<editor-fold desc="Loading加载框相关" defaultstate="expanded">

    /**
     * Loading加载框：开启
     *
     * @param noCanceled true，不可用返回按钮取消； false，可用返回按钮取消
     */
    public void Loading_Open(boolean noCanceled) {
        // A prompt already showing is reused and turned into the spinner. Example: noCanceled true
        // gives setCancelable(false), so the back key cannot close it.
        SweetDialog_Init(5)
                .setCancelable(!noCanceled);
        SweetDialog_Show();
    }

    /**
     * Loading加载框：开启
     */
    public void Loading_Open() {
        Loading_Open(false);
    }

    /**
     * Loading加载框：关闭
     */
    public void Loading_Close() {
        // Closes only when getAlerType() returns 5, the value the loading case passes. A prompt of any other
        // type stays open.
        if (mSweetDialog != null && mSweetDialog.isShowing()
                && mSweetDialog.getAlerType() == SweetAlertDialog.PROGRESS_TYPE) {
            mSweetDialog.dismissWithAnimation();
        }
    }
    //</editor-fold>
}
