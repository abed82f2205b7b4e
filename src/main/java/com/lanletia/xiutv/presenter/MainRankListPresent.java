/*
 * Loads a ranking of users or anchors for a time range through the anchor service and passes the
 * resulting array to the view. setRankingList picks the request by type. Both branches open a
 * loading indicator, subscribe on the default scheduler and observe on the main thread. Each
 * registers its subscription in a CompositeSubscription that detachView clears. The branches
 * differ in where they read the array from the response and in how they handle failure.
 */
package com.lanletia.xiutv.presenter;

import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.api.AnchorService;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.MainRankListView;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the ranking page. Both request branches use rankListView in their callbacks, so
 * detachView drops the requests still in flight.
 */
public class MainRankListPresent implements Presenter<MainRankListView> {

    /**
     * Package-private, unlike the other presenters' view fields; it is set by attachView and
     * nulled by detachView.
     */
    MainRankListView rankListView;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(MainRankListView mainRankListView) {
        rankListView = mainRankListView;
    }

    @Override
    public void detachView() {
        // A request still in flight is dropped, so its callbacks never see the null view.
        subscriptions.clear();
        rankListView = null;
    }

    /**
     * Loads a ranking list: type 1 ranks users, type 2 ranks anchors.
     * The time range is sent as "startTime_endTime".
     */
    public void setRankingList(final int type, final String startTime, final String endTime) {

        rankListView.Loading_Open();
        ApplicationBase applicationBase = ApplicationBase.get(rankListView.getContext());
        AnchorService anchorService = applicationBase.getAnchorService();
        // Only types 1 and 2 send a request; any other value sends nothing.
        if (type == 1) {
            // Passes the current user's mid and sign, a fixed service name and fixed flags and
            // numbers; the two times are joined with an underscore, so "s" and "e" become "s_e".
            subscriptions.add(anchorService.user_userinf_page(UserData.Current.mid, UserData.Current.sign, 100, "user.user-info.page", true, true, 0, 0, 0, 10, startTime + "_" + endTime)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(applicationBase.defaultSubscribeScheduler())
                    .finallyDo(new Action0() {
                        @Override
                        public void call() {
                            rankListView.Loading_Close();
                        }
                    })
                    .subscribe(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject jsonObject) {
                            // Writes the whole response to the log under the tag "dd".
                            Log.i("dd", "--rankuser:" + jsonObject.toString());
                            // For users, the array is nested under data.aaData.
                            rankListView.setRankingList(jsonObject.optJSONObject("data").optJSONArray("aaData"));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed user ranking only shows a toast, with no retry.
                            ToastUtils.show(rankListView.getContext(), throwable.getMessage());
                        }
                    }));
        } else if (type == 2) {
            // Same arguments as the user request except the service method and its name string.
            subscriptions.add(anchorService.user_useranchor_page(UserData.Current.mid, UserData.Current.sign, 100, "user.user-anchor.page", true, true, 0, 0, 0, 10, startTime + "_" + endTime)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(applicationBase.defaultSubscribeScheduler())
                    .finallyDo(new Action0() {
                        @Override
                        public void call() {
                            rankListView.Loading_Close();
                        }
                    })
                    .subscribe(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject jsonObject) {
                            Log.i("dd", "--rankanchor:" + jsonObject.toString());
                            // For anchors, the array is read from aaData at the top level of the
                            // response, not from under "data".
                            rankListView.setRankingList(jsonObject.optJSONArray("aaData"));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed anchor ranking shows a network dialog whose confirm button
                            // reruns setRankingList with the same type and time range.
                            rankListView.SweetDialog_InitNetworkTips(throwable.getMessage()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                    setRankingList(type, startTime, endTime);
                                }
                            });
                            rankListView.SweetDialog_Show();
                        }
                    }));
        }
    }
}
