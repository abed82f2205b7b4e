/*
 * Title bar that inflates its own layout, configures itself from Module_Header XML attributes, and
 * also carries a no-data message and a loading overlay. The constructor passes the styled
 * attributes to ResetView, which sets the title and shows or hides the back, edit, enter, search,
 * register and navigation views. Loading_Show fades the loading view in and can raise a
 * tap-catching mask; Loading_Hide fades it out and drops the mask. Back and edit share one click
 * listener that either finishes the host activity or passes it to APPUtils.EditInfo_TO.
 */
package com.lanletia.xiutv.module;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.utils.APPUtils;

import rx.functions.Action1;

public class Module_Header extends LinearLayout
{
    private Context thisContext;
    private Activity thisActivity;

    public TextView txtNotDate;                                                                                         // 没有数据

    private View vLoading;                                                                                              // 加载状态
    private View vLoadingMark;                                                                                          // 加载初始化遮蔽

    public TextView txtHeader_Title;                                                                                    // 标题

    private View vHeaderNavigation;                                                                                     // 导航
    public View txtHeader_Back;                                                                                         // 返回按钮
    public View txtHeader_Edit;                                                                                         // 编辑按钮
    public View txtHeader_Enter;                                                                                        // 确定按钮
    public View txtHeader_Search;                                                                                       // 搜索按钮
    public TextView txtHeader_Register;                                                                                 // 注册按钮

    // 初始化
    public Module_Header(Context context)
    {
        this(context, null);
        thisContext = context;
        thisActivity = (Activity) context;
    }

    // 初始化
    public Module_Header(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // 设置变量
        thisContext = context;
        // The context is cast to Activity, so this view must be built with an Activity context or
        // construction throws ClassCastException; the back and edit handlers need that Activity.
        thisActivity = (Activity) context;

        // 初始化界面
        LayoutInflater.from(context).inflate(R.layout.module_header, this, true);
        txtNotDate = (TextView) findViewById(R.id.txtNotDate);
        vLoading = findViewById(R.id.vLoading);
        vLoadingMark = findViewById(R.id.vLoadingMark);

        txtHeader_Title = (TextView)findViewById(R.id.txtHeader_Title);
        vHeaderNavigation = findViewById(R.id.vHeaderNavigation);
        txtHeader_Back = findViewById(R.id.txtHeader_Back);
        txtHeader_Edit = findViewById(R.id.txtHeader_Edit);
        txtHeader_Enter = findViewById(R.id.txtHeader_Enter);
        txtHeader_Search = findViewById(R.id.txtHeader_Search);
        txtHeader_Register = (TextView) findViewById(R.id.txtHeader_Register);

        // RxView.clicks installs a click listener, which makes the mask clickable, so while it is
        // visible it takes taps meant for views below and answers each one with a loading toast.
        RxView.clicks(vLoadingMark).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ToastUtils.show(thisContext, "数据加载中...");
            }
        });

        // 修改界面
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Module_Header);
        // With null attrs, obtainStyledAttributes still returns an array, so ResetView gets
        // defaults: no title string, so the layout's text is kept, and every flag false, which
        // hides back, navigation, edit, enter, search and register.
        ResetView(a);
        // Recycled only after ResetView has finished reading it; the array must not be used after
        // this.
        a.recycle();

        // 事件
        txtHeader_Back.setOnClickListener(Button_OnClickListener);
        txtHeader_Edit.setOnClickListener(Button_OnClickListener);
    }

    // 修改界面
    public void ResetView() { ResetView(null); }

    /**
     * The numbers passed to getString and getBoolean are positions in R.styleable.Module_Header
     * and depend on its attribute order: 8 gives the title, 0 back, 11 navigation, 9 edit, 3
     * enter, 10 search, 12 register, and 7 set to true hides the title. Called with null, it only
     * resets the title to app_name and leaves all visibility as it is.
     */
    public void ResetView(TypedArray a)
    {
        // 获取变量
        String strTitle = a == null ? getResources().getString(R.string.app_name) : a.getString(8);
        if(strTitle != null)
            txtHeader_Title.setText(strTitle);

        // 没有属性时只设置标题
        if(a == null)
            return;

        // 界面处理
        txtHeader_Back.setVisibility(a.getBoolean(0, false) ? VISIBLE : GONE);
        vHeaderNavigation.setVisibility(a.getBoolean(11, false) ? VISIBLE : GONE);
        txtHeader_Edit.setVisibility(a.getBoolean(9, false) ? VISIBLE : GONE);
        txtHeader_Enter.setVisibility(a.getBoolean(3, false) ? VISIBLE : GONE);
        txtHeader_Search.setVisibility(a.getBoolean(10, false) ? VISIBLE : GONE);
        txtHeader_Register.setVisibility(a.getBoolean(12, false) ? VISIBLE : GONE);
        // This only ever hides the title; a false flag does not make a title hidden earlier
        // visible again.
        if(a.getBoolean(7, false))
            txtHeader_Title.setVisibility(GONE);
    }

    // 显示无数据
    public void NotDate_Show() { txtNotDate.setVisibility(VISIBLE); }
    public void NotDate_Show(String content)
    {
        txtNotDate.setVisibility(VISIBLE);
        txtNotDate.setText(content);
    }

    // 隐藏无数据
    public void NotDate_Hide() { txtNotDate.setVisibility(GONE); }

    // 加载显示
    public void Loading_Show() { Loading_Show(false); }

    public void Loading_Show(boolean is_Initialization)
    {
        YoYo.with(Techniques.FadeIn).duration(200L).playOn(vLoading);
        vLoading.setVisibility(VISIBLE);

        // The mask appears only when is_Initialization is true, and a plain Loading_Show() hides
        // any mask left over from an earlier initialization load.
        vLoadingMark.setVisibility(!is_Initialization ? GONE : VISIBLE);
    }

    // 加载隐藏
    public void Loading_Hide()
    {
        if(vLoading.getVisibility() != GONE)
        {
            // The view is set GONE only when the 700 ms fade ends, so it stays VISIBLE until then;
            // a call during the fade passes the check above and starts another fade-out.
            YoYo.with(Techniques.FadeOut).duration(700L).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    vLoading.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).playOn(vLoading);
            // The mask is removed at once, so it stops catching taps without waiting for the fade
            // to end.
            vLoadingMark.setVisibility(GONE);
        }
    }

    // 事件
    private View.OnClickListener Button_OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            // Only the back and edit views are given this listener, so these two ids are the only
            // cases that arise.
            switch (view.getId())
            {
                case R.id.txtHeader_Back:
                    thisActivity.finish();
                    break;
                case R.id.txtHeader_Edit:
                    APPUtils.EditInfo_TO(thisActivity);
                    break;
            }
        }
    };
}
