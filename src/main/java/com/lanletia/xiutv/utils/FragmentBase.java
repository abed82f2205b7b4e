/*
 * Base for fragments that share one loading indicator with three displays: the swipe-refresh
 * spinner, the header's loading view, or a reusable SweetAlertDialog. Init(root) must run on the
 * inflated view first. It takes the context from that view, casts it to Activity and
 * ApplicationBase, and looks up the optional header and swipe-refresh views. Loading_Open picks a
 * display, falling back when a view is missing, and Loading_Close hides all three.
 */
package com.lanletia.xiutv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanletia.xiutv.R;
import com.lanletia.xiutv.module.Module_Header;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Fragment基类
 */
public abstract class FragmentBase extends SupportFragment {
    /**
     * Display choices for Loading_Open: 1 the header, 2 the swipe-refresh spinner, 3 the
     * SweetAlertDialog.
     */
    protected static final byte LOADING_TYPE_DEFAULT = 1;   //加载默认类型
    protected static final byte LOADING_TYPE_TOP = 2;   //加载下拉刷新类型
    protected static final byte LOADING_TYPE_DIALOG = 3;    //加载对话框类型


    protected ApplicationBase thisApplication;
    protected Activity thisActivity;
    protected Context thisContext;

    @Override
    public Context getContext() {
        // Returns the value cached by Init, so it is null until Init runs.
        return thisContext;
    }

    protected SwipeRefreshLayout mSwipeRefresh = null;  //下拉刷新：控件
    protected Intent intent;    //传值：初始化

    protected void Init(View root) {
        this.thisContext = root.getContext();
        // The root view must have been inflated with an Activity context; otherwise this cast
        // throws ClassCastException.
        this.thisActivity = (Activity) thisContext;
        this.thisApplication = (ApplicationBase) thisContext.getApplicationContext();
        // Both lookups yield null when the layout lacks the id; Loading_Open and Loading_Close
        // check for that.
        this.mHeader = (Module_Header) root.findViewById(R.id.mHeader);
        this.mSwipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.mSwipeRefresh);

        //加载：初始化控件
        if (mSwipeRefresh != null)
            mSwipeRefresh.setColorSchemeResources(
                    android.R.color.holo_red_light
                    , android.R.color.holo_red_light
                    , android.R.color.holo_orange_light
                    , android.R.color.holo_green_light
            );
    }

    //<editor-fold desc="Sweet提示框相关" defaultstate="expanded">

    protected SweetAlertDialog mSweetDialog = null;

    /**
     * 显示提示框
     */
    public void SweetDialog_Show() {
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
            // Clearing the field makes the next SweetDialog_Init build a fresh dialog instead of
            // reconfiguring this one.
            mSweetDialog = null;
        }
    }


    /**
     * 初始化 提示框
     *
     * @param Type          类型：0 警告/确定，1/2 自领按钮，3 确定/取消，5 加载
     */
    protected SweetAlertDialog SweetDialog_Init(int Type) {
        // Only a dialog still on screen is reused; otherwise a new one is made on thisActivity,
        // which Init sets.
        if (mSweetDialog == null || !mSweetDialog.isShowing()) {
            mSweetDialog = new SweetAlertDialog(thisActivity);
        }

        //每次重用dialog均需要重新设置如下内容
        mSweetDialog.setOnDismissListener(null);
        // Reset so listeners or setCancelable(false) from a previous prompt, such as the network
        // tip, do not carry over.
        mSweetDialog.setOnCancelListener(null);
        mSweetDialog.setOnKeyListener(null);
        mSweetDialog.setOnShowListener(null);
        mSweetDialog.setCanceledOnTouchOutside(true);
        mSweetDialog.setCancelable(true);

        // Types 0 and 3 both pass 3 to changeAlertType(), while 1 and 2 pass Type itself. Other values only get
        // the reset above.
        switch (Type) {
            case 0:
                mSweetDialog.showCancelButton(false)
                        .setConfirmText("确定")
                        .setConfirmClickListener(null)
                        .changeAlertType(SweetAlertDialog.WARNING_TYPE);
                break;
            case 1:
            case 2:    //自领按钮回调事件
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
                // Outside touches never close the spinner; the back key follows what Loading_Open
                // sets.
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
        // Nothing is shown here: callers add a confirm listener and call SweetDialog_Show. A null
        // title uses the default text and a null content hides the content line;
        // setCancelable(false) leaves the two buttons as the only way out.
        SweetDialog_Init(3)
                .setTitleText(title == null ? "网络错误，请检查网络后重试" : title)
                .setContentText(content)
                .showContentText(content != null)
                .setCancelText("取消返回")
                .setConfirmText("确定重试")
                .setCancelClickListener((dialog) -> {
                    // Cancelling finishes the host activity, taking the fragment's screen away
                    // with it.
                    thisActivity.finish();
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
     * 打开正在加载框
     *
     * @param LoadingType   1:默认：标题栏模式   2：下拉模式   3：对话框模式
     * @param noCanceled    该值只在标题栏模式和 "LOADING_TYPE_DIALOG(3)" 模式下使用
     */
    protected void Loading_Open(byte LoadingType, boolean noCanceled) {
        // Fallback chain: a missing swipe view turns 2 into 1, and a missing header turns 1 into
        // 3. Example: type 2 in a layout with neither view ends as the dialog.
        if (LoadingType == LOADING_TYPE_TOP
                && mSwipeRefresh == null) {
            LoadingType = LOADING_TYPE_DEFAULT;
        }
        if (LoadingType == LOADING_TYPE_DEFAULT
                && mHeader == null) {
            LoadingType = LOADING_TYPE_DIALOG;
        }

        //正在刷新中，忽略其他加载命令
        if (mSwipeRefresh != null
                && mSwipeRefresh.isRefreshing()
                && (LoadingType == LOADING_TYPE_TOP || LoadingType == LOADING_TYPE_DEFAULT)){
            // While the pull-to-refresh spinner already runs, header and top requests return
            // early; a dialog request still goes through.
            return;
        }

        //对话框模式，则直接调用对应的模式
        if (mSweetDialog != null && mSweetDialog.isShowing())
            LoadingType = LOADING_TYPE_DIALOG;

        // An open prompt forces the dialog display, so that prompt becomes the spinner instead of
        // a second indicator appearing. Any value outside 1 to 3 that was not forced matches no
        // case and shows nothing.
        switch (LoadingType) {
            case LOADING_TYPE_TOP:
                // setRefreshing is posted to the view's message queue so it takes effect once the
                // view is ready; noCanceled is not used for this display.
                mSwipeRefresh.post(() -> {
                    mSwipeRefresh.setRefreshing(true);
                });
                break;
            case LOADING_TYPE_DEFAULT:
                mHeader.Loading_Show(noCanceled);
                break;
            case LOADING_TYPE_DIALOG:
                SweetDialog_Init(5)
                        .setCancelable(!noCanceled);
                SweetDialog_Show();
                break;
        }
    }

    /**
     * 打开正在加载框
     *
     * @param LoadingType   1:默认：标题栏模式   2：下拉模式
     */
    public void Loading_Open(byte LoadingType) {
        Loading_Open(LoadingType, false);
    }

    /**
     * 打开正在加载框
     */
    public void Loading_Open(boolean noCanceled) {
        Loading_Open(LOADING_TYPE_DEFAULT, noCanceled);
    }

    /**
     * 打开正在加载框
     */
    public void Loading_Open() {
        Loading_Open(LOADING_TYPE_DEFAULT, false);
    }

    /**
     * 关闭正在加载框
     */
    public void Loading_Close() {
        // Closes every display regardless of which one Loading_Open chose; the dialog only if it
        // is currently the spinner.
        if (mSweetDialog != null && mSweetDialog.isShowing()
                && mSweetDialog.getAlerType() == SweetAlertDialog.PROGRESS_TYPE) {
            mSweetDialog.dismissWithAnimation();
        }

        if (mHeader != null)
            mHeader.Loading_Hide();

        if (mSwipeRefresh != null)
            mSwipeRefresh.setRefreshing(false);
    }
    //</editor-fold>


    //<editor-fold desc="头部模块" defaultstate="expanded">
    protected Module_Header mHeader = null;
    //</editor-fold>

}
