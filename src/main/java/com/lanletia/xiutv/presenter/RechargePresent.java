/*
 * Creates a recharge order in two chained calls: the order service returns bill data, which feeds
 * a pay-init request whose tagged text reply holds either an error or a trade token. agent_bill_id
 * and agentid are written inside flatMap on the subscribe scheduler and read later in the
 * main-thread subscriber, so they link the two steps. The view must be attached before
 * rechargeSubToXiu runs.
 */
package com.lanletia.xiutv.presenter;

import okhttp3.ResponseBody;

import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.api.HeePayService;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.RechargeView;

import java.io.IOException;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class RechargePresent implements Presenter<RechargeView> {

    private RechargeView rechargeView;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(RechargeView mvpView) {
        this.rechargeView = mvpView;
    }

    @Override
    public void detachView() {
        // A request still in flight is dropped, so its callbacks never see the null view.
        subscriptions.clear();
        this.rechargeView = null;
    }

    /**
     * These are fields because the subscriber appends them to the trade token after the pay-init
     * call returns.
     */
    private String agent_bill_id = "";
    private String agentid = "";

    public void rechargeSubToXiu(final int paytype, double payamount, String orgnaize) {
        rechargeView.Loading_Open();
        ApplicationBase ap = ApplicationBase.get(rechargeView.getContext());
        subscriptions.add(ap.getAnchorService().payorder(UserData.Current.mid, UserData.Current.sign, 100, paytype, payamount, orgnaize)
                .flatMap(rs -> {
                    JSONObject js = (JSONObject) rs;
                    JSONObject data = js.optJSONObject("data");

                    agent_bill_id = data.optString("agent_bill_id");
                    String version = data.optString("version");
                    String return_url = data.optString("return_url");
                    String notify_url = data.optString("notify_url");
                    String user_ip = data.optString("user_ip");
                    String agent_bill_time = data.optString("agent_bill_time");
                    String goods_name = data.optString("goods_name");
                    String remark = data.optString("remark");
                    agentid = data.optString("agentid");
                    String sign = data.optString("sign");

                    // paytype and payamount are sent as strings; for example, a payamount of 10
                    // becomes "10.0" through double concatenation.
                    return HeePayService.Factory.create()
                            .PayInit(version, "" + paytype, agentid,agent_bill_id, "" + payamount, return_url, notify_url, user_ip,
                                    agent_bill_time, goods_name, "1", remark, "", sign);

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ap.defaultSubscribeScheduler())
                .finallyDo(() -> rechargeView.Loading_Close())
                .subscribe(rs -> {

                    try {
                        ResponseBody uif  = ((ResponseBody) rs);
                        String tradetoken = uif.string();

                        // An <error> tag takes precedence over any <token_id>, and a reply with
                        // neither tag reaches no view callback.
                        if(tradetoken.contains("<error>")){
                            // At least one character must follow the tag: for "x<error>", length 8
                            // minus index 1 is 7, which is under 8, so it fails as a parse error.
                            if(tradetoken.length()-tradetoken.lastIndexOf("<error>")<"<error>".length()+1)
                                throw new RuntimeException("数据解析错误");
                            String error = tradetoken.substring(tradetoken.lastIndexOf("<error>")+"<error>".length(),tradetoken.lastIndexOf("</error>"));
                            // In RxJava 1, a throw inside this success callback is routed to the
                            // error callback below, which shows it in a toast.
                            throw new RuntimeException(error);
                        }else if(tradetoken.contains("<token_id>")){
                            if(tradetoken.length()-tradetoken.lastIndexOf("<token_id>")<"<token_id>".length()+1)
                                throw new RuntimeException("数据解析错误");
                            String tradeToken = tradetoken.substring(tradetoken.lastIndexOf("<token_id>")+"<token_id>".length(),tradetoken.lastIndexOf("</token_id>"));

                            // The view receives the token, agentid, bill id and paytype joined by
                            // commas, for example "abc,7,9,30".
                            tradeToken += ","+agentid+","+agent_bill_id+","+paytype;
                            rechargeView.rechargeSubToHeePay(tradeToken);
                        }
                    } catch (IOException e) {
                        throw new RuntimeException("数据解析错误:"+e.getMessage());
                    }

                }, t -> {
                    // This handler covers failures of either call, parse errors and the errors
                    // thrown above.
                    ToastUtils.show(rechargeView.getContext(), "创建订单失败："+t.getMessage());
                    rechargeView.Loading_Close();
                }));

    }


}
