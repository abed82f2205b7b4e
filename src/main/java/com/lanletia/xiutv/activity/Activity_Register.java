/*
 * Registers an account with a phone number, a 5-character SMS code and a password of at least 6
 * characters. Clicks on each control are mapped to the view itself and fed into one ViewClick
 * action, which switches on the view id, checks the input and calls RegisterPresent. The presenter
 * answers through the RegisterView methods: getPhoneCode starts a 60-second countdown on the code
 * button, register shows its message and JumpMain opens the main screen. The presenter is attached
 * in onCreate after the views are bound and detached in onDestroy, which also stops the countdown.
 */
package com.lanletia.xiutv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.presenter.RegisterPresent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.ActivityBase;
import com.lanletia.xiutv.view.RegisterView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 注册页面
 */
public class Activity_Register extends ActivityBase implements RegisterView {
    private EditText etLoginUserAccount;
    private EditText etLoginUserPassword;
    private EditText et_password;
    private View txtOtherLogin;
    private View imgAccountClear;
    private View txtLogin;
    private int roomid;
    private RelativeLayout vLoginSub;
    private TextView tv_getCode;
    private ImageView imgLoginBg;
    private RegisterPresent registerPresent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // -1 marks a missing room id; it is passed on unchanged to the login, login-select and
        // main screens.
        roomid = getIntent().getIntExtra("roomid", -1);

        Init();
        InitView();
        registerPresent = new RegisterPresent();
        registerPresent.attachView(this);
    }

    public Action1<View> ViewClick = v -> {

        switch (v.getId()) {
            case R.id.txtLogin://登录
                APPUtils.Login_To(thisActivity, roomid);
                finish();
                break;
            case R.id.vLoginSub:
                // The phone number must be exactly 11 characters; a 10-digit entry is rejected
                // here before any request.
                if ((etLoginUserAccount.getText().toString().isEmpty()) || (etLoginUserAccount.getText().toString().length() != 11)) {
                    ToastUtils.show(thisActivity, "请正确输入您的手机号");
                } else {
                    // The code must be exactly 5 characters and is then converted with
                    // Integer.valueOf, so it reaches the presenter as a number without leading
                    // zeros ("01234" arrives as 1234).
                    if (etLoginUserPassword.getText().toString().length() != 5) {
                        ToastUtils.show(thisActivity, "请正确输入您收到的验证码");
                    } else {
                        // The password needs at least 6 characters; there is no upper limit here.
                        if (et_password.getText().toString().length() < 6) {
                            ToastUtils.show(thisActivity, "请输入不少于6位的密码");
                        } else {
                            registerPresent.register(etLoginUserAccount.getText().toString(), Integer.valueOf(etLoginUserPassword.getText().toString()), et_password.getText().toString());
                        }
                    }
                }
                break;
            case R.id.txtOtherLogin://其他登录
                APPUtils.LoginSelect_To(thisActivity, roomid);
                finish();
                break;
            case R.id.imgAccountClear:
                etLoginUserAccount.setText("");
                break;
            case R.id.tv_getCode:
                if ((etLoginUserAccount.getText().toString().isEmpty()) || (etLoginUserAccount.getText().toString().length() != 11)) {
                    ToastUtils.show(thisActivity, "请正确输入您的手机号");
                } else {
                    registerPresent.getCode(etLoginUserAccount.getText().toString());
                }
                break;
        }
    };

    @Override
    public void InitView() {
        etLoginUserAccount = (EditText) findViewById(R.id.etLoginUserAccount);
        etLoginUserPassword = (EditText) findViewById(R.id.etLoginUserPassword);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_getCode = (TextView) findViewById(R.id.tv_getCode);
        vLoginSub = (RelativeLayout) findViewById(R.id.vLoginSub);
        txtOtherLogin = findViewById(R.id.txtOtherLogin);
        txtLogin = findViewById(R.id.txtLogin);
        imgAccountClear = findViewById(R.id.imgAccountClear);
        imgLoginBg = (ImageView) findViewById(R.id.imgLoginBg);
        APPUtils.displayImage("drawable://" + R.drawable.icon_login_bg, imgLoginBg, true, false);
        // Only the first tap in each 2-second window asks for a code; the other buttons are not
        // throttled.
        RxView.clicks(tv_getCode).throttleFirst(2, TimeUnit.SECONDS).map(v -> tv_getCode).subscribe(ViewClick);
        RxView.clicks(vLoginSub).map(v -> vLoginSub).subscribe(ViewClick);
        RxView.clicks(txtLogin).map(v -> txtLogin).subscribe(ViewClick);
        RxView.clicks(txtOtherLogin).map(v -> txtOtherLogin).subscribe(ViewClick);
        RxView.clicks(imgAccountClear).map(v -> imgAccountClear).subscribe(ViewClick);
    }

    @Override
    public void PageInit() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back does not return to the previous screen but always opens the login screen for
            // the same room.
            APPUtils.Login_To(thisActivity, roomid);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 验证码获取计时
     */
    private Handler mHandler = new Handler();
    /**
     * Seconds left in the countdown; it is put back to 60 when the count ends so the next request
     * starts fresh.
     */
    private int intN = 60;
    private final Runnable task = new Runnable() {
        // Each run shows the current count and then decrements it. Starting from 60 the label
        // reads 60 down to 1, and after 1 is shown intN reaches 0, so the button is re-enabled and
        // relabelled. Otherwise the task posts itself again after 1000 ms.
        public void run() {
            tv_getCode.setEnabled(false);
            tv_getCode.setText(intN + "秒后重新发送");
            intN--;
            if (intN == 0) {
                tv_getCode.setText("获取验证码");
                tv_getCode.setEnabled(true);
                intN = 60;
            } else {
                //每秒执行一次
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void getPhoneCode(int flag, String msg) {
        Log.e("flag+msg", msg);
        // Starts the countdown on every report from the presenter, whatever the flag; a countdown
        // already running is taken off first, so the count still drops once a second.
        mHandler.removeCallbacks(task);
        mHandler.post(task);
        ToastUtils.show(thisActivity, msg);

    }


    @Override
    public void register(int flag, String msg) {
        ToastUtils.show(thisActivity, msg);
    }

    @Override
    public void JumpMain() {
        APPUtils.Main_To(thisActivity, roomid);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerPresent.detachView();
        // Removes any pending tick so the countdown does not touch the views after the activity is
        // destroyed.
        mHandler.removeCallbacks(task);
    }
}
