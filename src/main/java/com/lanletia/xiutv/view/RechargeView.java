/*
 * Recharge view contract: a context, a loading indicator, and rechargeSubToHeePay, which takes a
 * token.
 */
package com.lanletia.xiutv.view;

import android.content.Context;

/**
 * 充值视图
 */
public interface RechargeView {

    Context getContext();

    void Loading_Open();

    void Loading_Close();

    void rechargeSubToHeePay(String token);
}
