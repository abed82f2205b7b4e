/*
 * Stand-in for the HeePay payment plugin's pay page (the plugin is not served). Plain stand-in: the
 * billing service is not rebuilt. It shows nothing, returns HeepayPlugin's answer (unpaid, see
 * HeepayPlugin) with resultCode 4128 to the activity that called HeepayPlugin.pay, and closes.
 */
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HeepayPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        HeepayPlugin.answer(getIntent().getStringExtra(HeepayPlugin.EXTRA_PAY_INFO), result);
        setResult(HeepayPlugin.RESULT_CODE, result);
        finish();
    }
}
