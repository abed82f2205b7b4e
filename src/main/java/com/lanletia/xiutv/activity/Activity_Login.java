/*
 * Account login screen: button clicks become streams that all feed one shared handler. That
 * handler either sends the typed account and password to LoginPresent or moves to another login
 * screen. The room number from the intent (default -1) is carried to every screen this one opens,
 * so a room chosen before login can still be opened afterwards. Each of these moves finishes this
 * screen.
 */
package com.lanletia.xiutv.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jakewharton.rxbinding.view.RxView;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.presenter.LoginPresent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.ActivityBase;
import com.lanletia.xiutv.view.LoginView;

import rx.functions.Action1;

/**
 * 账号登录页面
 */
public class Activity_Login extends ActivityBase implements LoginView {
    private EditText etLoginUserAccount;
    private EditText etLoginUserPassword;
    private View vLoginSub;
    private View txtRegister;
    private View txtOtherLogin;
    private int roomid;
    private LoginPresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // -1 when the launching intent carries no room number.
        roomid = getIntent().getIntExtra("roomid", -1);
        Init();
        InitView();
        present = new LoginPresent();
        present.attachView(this);
    }

    /**
     * Shared click handler; each click stream is mapped to its own view, so the view id picks the
     * action.
     */
    public Action1<View> ViewClick = v -> {
        switch (v.getId()) {
            case R.id.vLoginSub:
                // Sends the raw field text as typed.
                present.login(etLoginUserAccount.getText().toString(), etLoginUserPassword.getText().toString());
                break;
            case R.id.txtRegister://注册
                APPUtils.Register_To(thisActivity, roomid);
                finish();
                break;
            case R.id.txtOtherLogin://其他登录
                APPUtils.LoginSelect_To(thisActivity, roomid);
                finish();
                break;
        }
    };

    @Override
    public void InitView() {
        etLoginUserAccount = (EditText) findViewById(R.id.etLoginUserAccount);
        etLoginUserPassword = (EditText) findViewById(R.id.etLoginUserPassword);
        vLoginSub = findViewById(R.id.vLoginSub);
        txtRegister = findViewById(R.id.txtRegister);
        txtOtherLogin = findViewById(R.id.txtOtherLogin);
        // Each stream emits the view itself so ViewClick can switch on its id.
        RxView.clicks(vLoginSub).map(v -> vLoginSub).subscribe(ViewClick);
        RxView.clicks(txtRegister).map(v -> txtRegister).subscribe(ViewClick);
        RxView.clicks(txtOtherLogin).map(v -> txtOtherLogin).subscribe(ViewClick);
    }

    @Override
    public void PageInit() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the login choice screen with the room number instead of only closing
        // this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回登录方式选择
            APPUtils.LoginSelect_To(thisActivity, roomid);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void JumpLoginQQ() {
    }

    @Override
    public void JumpLoginWeixin() {
    }

    @Override
    public void LoginAccount() {
    }

    @Override
    public void JumpMain() {
        // Passing roomid lets the main page open the room the user came for.
        APPUtils.Main_To(thisActivity, roomid);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        present.detachView();
    }
}
