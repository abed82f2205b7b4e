/*
 * Logs the current user out through the anchor service. It shows a loading indicator and runs the
 * request on the default scheduler, observing the result on the main thread. The request is
 * tracked in a CompositeSubscription that detachView clears. The view must be attached before
 * logout is called.
 */
package com.lanletia.xiutv.presenter;

import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.MainMineView;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the personal page. The logout callbacks use mainMineView when the response
 * arrives, so detachView drops a logout still in flight.
 */
public class MainMinePresent implements Presenter<MainMineView> {

    private MainMineView mainMineView;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(MainMineView view) {
        mainMineView = view;
    }

    @Override
    public void detachView() {
        // A request still in flight is dropped, so its callbacks never see the null view.
        subscriptions.clear();
        mainMineView = null;
    }

    //退出登录
    public void logout() {
        // Closed again by finallyDo after the request succeeds or fails.
        mainMineView.Loading_Open();
        ApplicationBase applicationBase = ApplicationBase.get(mainMineView.getContext());
        subscriptions.add(applicationBase.getAnchorService().logout(UserData.Current.mid, UserData.Current.sign, 100)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(applicationBase.defaultSubscribeScheduler())
                .finallyDo(new Action0() {
                    @Override
                    public void call() {
                        mainMineView.Loading_Close();
                    }
                })
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // Local user data is cleared only after the server accepts the logout and
                        // before the view reacts, so the view already sees the cleared state. On
                        // failure the data is kept and only a toast appears.
                        UserData.Base.clear();
                        mainMineView.logout();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.show(mainMineView.getContext(), throwable.getMessage());
                    }
                }));
    }
}
