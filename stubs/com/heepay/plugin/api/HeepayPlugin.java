/*
 * Stand-in for the HeePay payment plugin's pay entry (the plugin is not served; the first
 * commit named it com.heepay.plugin.b.a_2). Plain stand-in: the billing service is not rebuilt and ALWAYS answers
 * unpaid. No payment is made and no key is made.
 *
 * pay(activity, payInfo) starts HeepayPayActivity for a result, as the plugin starts its pay page;
 * payInfo is "token_id,agentid,agent_bill_id,pay_type". The page returns to the activity's
 * onActivityResult with resultCode 4128 (RESULT_CODE) and extras "respCode" / "respMessage":
 * respCode "-1" (failed, not paid) with respMessage "订单<agent_bill_id>未支付", or
 * "支付参数错误" when payInfo has fewer than three parts. ("01" would be paid, "00" pending: the
 * stand-in gives neither.)
 *
 * Tests only: setAnswer(Answer) replaces that answer with one a test class writes (e.g. respCode
 * "01"); setAnswer(null) puts the unpaid answer back. This file holds no paid answer.
 * The manifest needs <activity android:name="com.heepay.plugin.api.HeepayPayActivity"/>.
 */
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;

public final class HeepayPlugin {
    public static final int RESULT_CODE = 4128;
    static final String EXTRA_PAY_INFO = "payInfo";

    /** How the payment service answers an order. */
    public interface Answer {
        /** Puts "respCode" and "respMessage" into result for the order in payInfo. */
        void answer(String payInfo, Intent result);
    }

    private static final Answer UNPAID = (payInfo, result) -> {
        String[] parts = payInfo == null ? new String[0] : payInfo.split(",");
        result.putExtra("respCode", "-1");
        result.putExtra("respMessage", parts.length > 2 ? "订单" + parts[2] + "未支付" : "支付参数错误");
    };

    private static Answer answer = UNPAID;

    private HeepayPlugin() {
    }

    /** For tests only; null puts back the unpaid answer. */
    public static void setAnswer(Answer testAnswer) {
        answer = testAnswer == null ? UNPAID : testAnswer;
    }

    public static void pay(Activity activity, String payInfo) {
        activity.startActivityForResult(new Intent(activity, HeepayPayActivity.class).putExtra(EXTRA_PAY_INFO, payInfo), RESULT_CODE);
    }

    static void answer(String payInfo, Intent result) {
        answer.answer(payInfo, result);
    }
}
