/*
 * Fetches the hot-anchor list and the banner rows through the anchor service and hands each
 * response's "data" array to the attached view. Each request opens the view's loading indicator
 * and is subscribed on the application's default scheduler. Its results are observed on the
 * Android main thread, and it is registered in one shared CompositeSubscription. attachView must
 * come before initHall or initBanner, because both read the view straight away. A failed hall load
 * offers a retry dialog, while a failed banner load only shows a toast.
 */
package com.lanletia.xiutv.presenter;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.MainHallView;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the hot-anchor hall and its banner. Callbacks read mainHallView when the response
 * arrives, so detachView drops the requests still in flight.
 */
public class MainHallPresent implements Presenter<MainHallView> {

    /**
     * Both request methods dereference this at once, so calling them while detached throws a
     * NullPointerException.
     */
    private MainHallView mainHallView;
    /**
     * clear() in detachView cancels these but leaves the container usable, so a later attachView
     * can start new requests.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(MainHallView view) {
        mainHallView = view;
    }

    @Override
    public void detachView() {
        // A request still in flight is dropped, so its callbacks never see the null view.
        subscriptions.clear();
        mainHallView = null;
    }

    //热播大厅
    public void initHall(final int start, final int count) {
        // Closed by the finallyDo below once the request terminates, whether it succeeds or fails.
        mainHallView.Loading_Open();
        ApplicationBase applicationBase = ApplicationBase.get(mainHallView.getContext());
        // Authenticates with the current user's mid and sign; start and count select the slice of
        // the hot list to load.
        subscriptions.add(applicationBase.getAnchorService().user_useranchor_listhot(UserData.Current.mid, UserData.Current.sign, 100, start, count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(applicationBase.defaultSubscribeScheduler())
                .finallyDo(new Action0() {
                    @Override
                    public void call() {
                        mainHallView.Loading_Close();
                    }
                })
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // The second argument is the offset just past this slice; for example,
                        // start 0 with count 10 passes 10.
                        mainHallView.getData(jsonObject.optJSONArray("data"), start + count);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The dialog shows the error message, and confirming calls initHall again
                        // with the same start and count, which reopens the loading indicator and
                        // sends a fresh request.
                        mainHallView.SweetDialog_InitNetworkTips(throwable.getMessage()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                initHall(start, count);
                            }
                        });
                        mainHallView.SweetDialog_Show();
                    }
                }));
    }

    //初始化轮播图
    public void initBanner() {
        mainHallView.Loading_Open();
        ApplicationBase applicationBase = ApplicationBase.get(mainHallView.getContext());
        // Uses the same credentials and threading as initHall, but a failure here has no retry
        // path.
        subscriptions.add(applicationBase.getAnchorService().banner(UserData.Current.mid, UserData.Current.sign, 100)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(applicationBase.defaultSubscribeScheduler())
                .finallyDo(new Action0() {
                    @Override
                    public void call() {
                        mainHallView.Loading_Close();
                    }
                })
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        mainHallView.initBanner(jsonObject.optJSONArray("data"));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A banner failure only raises a toast with the error message.
                        ToastUtils.show(mainHallView.getContext(), throwable.getMessage());
                    }
                }));
    }
}
