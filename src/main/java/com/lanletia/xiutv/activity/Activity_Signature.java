/*
 * Lets the user edit a personal signature and return it to the calling screen. The field starts
 * with the stored signature unless that is empty or the literal text "null". A counter shows the
 * length as "n/20" after each edit. The header's confirm button stores the text in the static sign
 * field, returns it in the "signature" extra with RESULT_OK and finishes.
 */
package com.lanletia.xiutv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.utils.ActivityBase;
import com.lanletia.xiutv.utils.UserData;

/**
 * 我的签名
 */
public class Activity_Signature extends ActivityBase {
    private EditText et_changesign_info;//个性签名
    private TextView tv_changesign_num;//已输入字数
    /**
     * Holds the last confirmed signature after the activity finishes, next to the result extra.
     */
    public static String sign = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        Init();
        InitView();
        initAction();
    }


    @Override
    public void InitView() {
        et_changesign_info = (EditText) findViewById(R.id.et_changesign_info);
        tv_changesign_num = (TextView) findViewById(R.id.tv_changesign_num);
    }

    @Override
    public void PageInit() {

    }


    private void initAction() {
        // The stored value can be the text "null", which is treated like an empty signature.
        if (!TextUtils.isEmpty(UserData.Base.Signature) && !"null".equals(UserData.Base.Signature)) {
            et_changesign_info.setText(UserData.Base.Signature);
            tv_changesign_num.setText(UserData.Base.Signature.length() + "/20");
        }
        mHeader.txtHeader_Enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same text is read twice, once for the static field and once for the result
                // intent.
                sign = et_changesign_info.getText().toString();

                Intent intent = new Intent();
                intent.putExtra("signature", et_changesign_info.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        et_changesign_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length, e.g. 7 characters gives "7/20"; nothing in
                // this code stops input past 20.
                tv_changesign_num.setText(s.length() + "/20");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageInit();
        // The onResume and onPause calls to MobclickAgent come in pairs, which is how the
        // analytics library measures time on the page.
        MobclickAgent.onResume(thisActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(thisActivity);
    }
}
