/*
 * Runs a recharge dialog: a fixed list of six coin packages fills a three-column grid, and tapping
 * a package stores its PersonCoin amount. Submitting shows a confirmation panel, and tapping one
 * of the two payment icons asks the presenter to create an order. The presenter then calls
 * rechargeSubToHeePay with a token, which launches the payment plugin. The payment result comes
 * back as a FragmentEvent on the event bus and updates the cached coin balance. The dialog
 * registers on the bus in its constructor, and dismiss unregisters it and detaches the presenter.
 */
package com.lanletia.xiutv.dialog;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heepay.plugin.api.HeepayPlugin;
import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.adapter.RechargeAdapter;
import com.lanletia.xiutv.event.FragmentEvent;
import com.lanletia.xiutv.event.LiveRoomEvent;
import com.lanletia.xiutv.presenter.RechargePresent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.DialogBase;
import com.lanletia.xiutv.utils.EventBusUtils;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.RechargeView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class Dialog_Recharge extends DialogBase implements RechargeView {

    private ImageView imgDialogIcon;
    private LinearLayout ll_recharge_chosekuang;

    private View txtSub;

    private Activity activity;
    private RecyclerView mRecyclerView;
    private RechargeAdapter adapter;
    private RechargePresent present;
    private JSONArray list;
    private RelativeLayout rl_recharge_chosetype;
    private TextView tv_recharge_chosetype_text;
    private ImageView iv_recharge_chosetype_alipay;
    private ImageView iv_recharge_chosetype_wechatpay;

    /**
     * The first entry's PersonCoin of 10 matches the initial recharCount, so submitting without
     * tapping any package buys that one.
     */
    private String strList = "[{\"PersonCoin\":10,\"GameCoin\":\"10000柚币\",\"select\":1},{\"PersonCoin\":50,\"GameCoin\":\"50000柚币\",\"select\":-1},{\"PersonCoin\":100,\"GameCoin\":\"100000柚币\",\"select\":-1},{\"PersonCoin\":500,\"GameCoin\":\"500000柚币\",\"select\":-1},{\"PersonCoin\":1000,\"GameCoin\":\"1000000柚币\",\"select\":-1},{\"PersonCoin\":3000,\"GameCoin\":\"3000000柚币\",\"select\":-1}]";
    /**
     * Holds the PersonCoin of the chosen package, which is both the price and the value sent to
     * the presenter; the adapter listener overwrites it.
     */
    private int recharCount = 10;
    /**
     * When true, a successful payment also posts a LiveRoomEvent on the bus.
     */
    private boolean isGiftList;

    public Dialog_Recharge(Activity context, int theme, boolean isgiftlist) {
        super(context, theme);
        activity = context;
        isGiftList = isgiftlist;
        // Registration happens before the view is built and lasts until dismiss, so payment
        // results reach the dialog only while it is open.
        EventBusUtils.getInstance().register(this);
        InitView(activity);
    }

    @Override
    protected void InitView(final Activity activity) {
        setContentView(R.layout.dialog_recharge);
        Init(activity);
        present = new RechargePresent();
        // Attaching lets the presenter call rechargeSubToHeePay back on this dialog.
        present.attachView(this);

        imgDialogIcon = (ImageView) findViewById(R.id.imgDialogIcon);
        txtSub = findViewById(R.id.txtSub);
        rl_recharge_chosetype = (RelativeLayout) findViewById(R.id.rl_recharge_chosetype);
        tv_recharge_chosetype_text = (TextView) findViewById(R.id.tv_recharge_chosetype_text);
        iv_recharge_chosetype_alipay = (ImageView) findViewById(R.id.iv_recharge_chosetype_alipay);
        iv_recharge_chosetype_wechatpay = (ImageView) findViewById(R.id.iv_recharge_chosetype_wechatpay);
        ll_recharge_chosekuang = (LinearLayout) findViewById(R.id.ll_recharge_chosekuang);

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(thisActivity, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        // Posting defers the call until after layout; run earlier, getWidth would return 0 and the
        // last argument would be 0.
        imgDialogIcon.post(new Runnable() {
            @Override
            public void run() {
                APPUtils.displayImage("drawable://" + R.drawable.icon_dialog_recharge, imgDialogIcon, thisContext, imgDialogIcon.getWidth() / 2);
            }
        });

        // If parsing fails, list stays null and is still handed to the adapter.
        try {
            list = new JSONArray(strList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mRecyclerView.setAdapter(adapter = new RechargeAdapter(thisActivity, list));
        adapter.setListener(new RechargeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(JSONObject object) {
                // optInt yields 0 if the key is missing, so recharCount would become 0 rather than
                // negative.
                recharCount = object.optInt("PersonCoin");
            }
        });

        // Each click stream is mapped to its own view, so the single OC_Button handler can branch
        // on the view id.
        RxView.clicks(txtSub).map(aVoid -> txtSub).subscribe(OC_Button);
        RxView.clicks(iv_recharge_chosetype_alipay).map(aVoid -> iv_recharge_chosetype_alipay).subscribe(OC_Button);
        RxView.clicks(iv_recharge_chosetype_wechatpay).map(aVoid -> iv_recharge_chosetype_wechatpay).subscribe(OC_Button);
        RxView.clicks(rl_recharge_chosetype).map(aVoid -> rl_recharge_chosetype).subscribe(OC_Button);

    }

    public Action1<View> OC_Button = view -> {
        switch (view.getId()) {

            case R.id.txtSub:
                choseType();
                break;

            case R.id.iv_recharge_chosetype_wechatpay:
                // Guards against a negative amount before an order is created.
                if (recharCount < 0) {
                    ToastUtils.show(thisContext, "请选择充值金额..");
                    return;
                }
                // The first argument is the payment-method code and differs between the two icons;
                // the last argument is the same literal for both.
                present.rechargeSubToXiu(30, recharCount, "xxxx");
                break;

            case R.id.iv_recharge_chosetype_alipay:
                if (recharCount < 0) {
                    ToastUtils.show(thisContext, "请选择充值金额..");
                    return;
                }
                present.rechargeSubToXiu(22, recharCount, "xxxx");

                break;
            case R.id.rl_recharge_chosetype:
                // Tapping the panel background hides the confirmation without creating an order.
                rl_recharge_chosetype.setVisibility(View.GONE);
                ll_recharge_chosekuang.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    };

    public void choseType() {
        // The coin figure is built by appending "000" to the amount, for example 50 gives
        // "50000柚币（￥50）", which is the same thousand-to-one ratio credited on success.
        tv_recharge_chosetype_text.setText("充值金额:" + recharCount + "000柚币（￥" + recharCount + "）");
        rl_recharge_chosetype.setVisibility(View.VISIBLE);
        ll_recharge_chosekuang.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        // After this, the dialog no longer receives bus events and the presenter can no longer
        // call back into it.
        super.dismiss();
        EventBusUtils.getInstance().unregister(this);
        present.detachView();

    }

    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLiveMsg(FragmentEvent event) {
        // Only receive id 4128 is handled; any other id is ignored.
        switch (event.getReceiveID()) {
            case 4128:
                // Both panels are hidden before the outcome is checked, so they close whether the
                // payment succeeded, is pending or failed.
                rl_recharge_chosetype.setVisibility(View.GONE);
                ll_recharge_chosekuang.setVisibility(View.GONE);

                String type = event.getType();
                String content = event.getContent();
                if (!TextUtils.isEmpty(type)) {
                    if ("01".equals(type)) {
                        ToastUtils.show(thisContext, "充值成功");

                        // These flags mark the dialog and the Mine fragment for reload.
                        UserData.Reload.Dialog_Recharge = true;
                        UserData.Reload.Fragment_Mine = true;
                        // Credits the cached balance locally, for example a 100 purchase adds
                        // 100000.
                        UserData.Base.Coin = UserData.Base.Coin + recharCount * 1000;
                        if (isGiftList) {
                            EventBusUtils.getInstance().post(new LiveRoomEvent("", "RechargeSuccess"));
                        }
                        // Dismissing also unregisters from the bus, so later result events are not
                        // received.
                        dismiss();
                    }

                    if ("00".equals(type)) {
                        // A pending result only shows a toast and leaves the dialog open.
                        ToastUtils.show(thisContext, "订单处理中");
                    }

                    if ("-1".equals(type)) {
                        ToastUtils.show(thisContext, "充值失败:" + content);
                    }
                }
                break;

        }
    }
    @Override
    public void rechargeSubToHeePay(String token) {
        ToastUtils.show(thisContext, "正在启动支付控件...");
        HeepayPlugin.pay(thisActivity, token);
    }

}
