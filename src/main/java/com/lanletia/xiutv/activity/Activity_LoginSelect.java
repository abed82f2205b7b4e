/*
 * Login chooser screen that lets the user sign in through WeChat, QQ, Sina Weibo or an in-app
 * account, or open the user agreement. Clicks on every control are throttled and funnelled into
 * the single OC_Button handler, which dispatches on the view id. The WeChat, QQ and Weibo flows
 * register a callback with a helper screen and pass the returned credentials to the LoginPresent,
 * which is attached in onCreate and detached in onDestroy. The room id read from the launching
 * intent is carried through to the account login and main screens.
 */
package com.lanletia.xiutv.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.presenter.LoginPresent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.ActivityBase;
import com.lanletia.xiutv.utils.Constants;
import com.lanletia.xiutv.view.LoginView;
import com.lanletia.xiutv.wxapi.WXEntryActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class Activity_LoginSelect extends ActivityBase implements LoginView {

    private View imgLoginWeixin, imgLoginQQ, imgLoginXiu , imgLoginWB;//登陆
    private TextView txtLoginClause;// 登录页 条款
    private ImageView imgLoginBg;// 登陆背景
    private int roomid;
    private LoginPresent present;
    /**
     * Agreement page address, built from the server base URL and opened when the clause text is
     * tapped.
     */
    private String url = Constants.SERVER_URL + "agreement/user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginselect);
        // Defaults to -1 when the intent carries no room id; the value is passed unchanged to
        // Login_To and Main_To.
        roomid = getIntent().getIntExtra("roomid", -1);
        Init();//初始化变量
        InitView();// 初始化view
        // The login callbacks below read this field, so it must stay set until onDestroy detaches
        // it.
        present = new LoginPresent();
        present.attachView(this);
    }

    @Override
    public void InitView() {
        imgLoginWeixin = findViewById(R.id.imgLoginWeixin);
        imgLoginQQ = findViewById(R.id.imgLoginQQ);
        imgLoginXiu = findViewById(R.id.imgLoginXiu);
        imgLoginWB = findViewById(R.id.imgLoginWB);
        txtLoginClause = (TextView) findViewById(R.id.txtLoginClause);
        imgLoginBg = (ImageView) findViewById(R.id.imgLoginBg);
        APPUtils.displayImage("drawable://" + R.drawable.icon_login_bg, imgLoginBg, true, false);
        // throttleFirst lets the first click through and drops further clicks on the same view for
        // 1500 ms, so taps at 0, 800 and 1600 ms yield events at 0 and 1600 only. The map swaps
        // the click event for the view itself so OC_Button can switch on its id.
        RxView.clicks(imgLoginQQ)
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .map(aVoid -> imgLoginQQ)
                .subscribe(OC_Button);
        RxView.clicks(imgLoginWeixin)
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .map(aVoid -> imgLoginWeixin)
                .subscribe(OC_Button);
        RxView.clicks(imgLoginXiu)
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .map(aVoid -> imgLoginXiu)
                .subscribe(OC_Button);
        RxView.clicks(txtLoginClause)
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .map(aVoid -> txtLoginClause)
                .subscribe(OC_Button);
        RxView.clicks(imgLoginWB)
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .map(aVoid -> imgLoginWB)
                .subscribe(OC_Button);
    }

    /**
     * Shared click handler for all five controls; an id matching no case does nothing.
     */
    public Action1<View> OC_Button = (View v) -> {
        switch (v.getId()) {
            case R.id.imgLoginWeixin:
                if (isWeixinAvilible(thisContext)) {
                    JumpLoginWeixin();
                } else ToastUtils.show(thisContext, "请先安装微信");
                break;
            case R.id.imgLoginQQ:
                if (isQQClientAvailable(thisContext)) {
                    JumpLoginQQ();
                } else ToastUtils.show(thisContext, "请先安装QQ");
                break;
            case R.id.imgLoginWB:
                // Starts the Weibo helper screen, then sets its static callback so the returned
                // uid, token and profile go to loginSina.
                APPUtils.SinaLogin_To(thisActivity);
                Activity_Sina.setSinaBackCall(new Activity_Sina.SinaBackCall() {
                    @Override
                    public void backcall(String uid, String token, String expires_in, String nickname, String gender ) {
                        present.loginSina(uid, token, expires_in, nickname, gender );
                    }
                });
                break;
            case R.id.imgLoginXiu:
                // Closes this chooser after starting account login, so it is not left behind that
                // screen.
                APPUtils.Login_To(thisActivity, roomid);
                finish();
                break;
            case R.id.txtLoginClause:
                APPUtils.WebBrowser_To(thisActivity, url);
                break;
        }
    };
    /**
     * 判断qq是否可用
     *
     * @param context
     * @return
     */
    public static boolean isQQClientAvailable(Context context) {
        // Walks every installed package and returns true at the first one whose name matches the
        // QQ client; a null list or no match gives false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断微信客户端是否可用
     *
     * @param context
     * @return true为可用
     */
    static boolean isWeixinAvilible(Context context) {
        // Same linear package scan as the QQ check, matching the WeChat client instead.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void PageInit() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PageInit has an empty body, so this call currently does nothing on each resume.
        PageInit();
        // Paired with MobclickAgent.onPause below so the analytics library can track this screen's
        // sessions.
        MobclickAgent.onResume(thisActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(thisActivity);
    }


    /**
     * 跳转到QQ登陆页面
     */
    @Override
    public void JumpLoginQQ() {
        APPUtils.QQHelperLogin_To(this);
        // Same pattern as Weibo: start the QQ helper, then set its static callback, which forwards
        // the tokens and profile to loginQQ.
        Activity_QQLoginHelper.setQQLoginHelperBackCall(new Activity_QQLoginHelper.QQLoginHelperBackCall() {
            @Override
            public void backcall(String openid, String access_token, String expires_in, String refresh_token, String nickname, String sex) {
                present.loginQQ(openid, access_token, expires_in, refresh_token, nickname, sex);
            }
        });
    }

    /**
     * 跳转到微信登陆页面
     */
    @Override
    public void JumpLoginWeixin() {
        // Unlike QQ and Weibo, the callback is handed directly to startWXlogin rather than set on
        // the helper screen afterwards.
        WXEntryActivity.startWXlogin(thisContext, new WXEntryActivity.WXEntryBackCall() {

            @Override
            public void backcall(String openid, String unionid, String access_token, String expires_in,
                                 String refresh_token, String nickname, String sex) {
                present.loginWeixin(openid, unionid, access_token, expires_in, refresh_token, nickname, sex);
            }

        });
    }

    @Override
    public void LoginAccount() {

    }

    @Override
    public void JumpMain() {
        // Opens the main screen with the same room id and closes the chooser.
        APPUtils.Main_To(thisActivity, roomid);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's link to this view once the activity is destroyed.
        present.detachView();
    }
}
