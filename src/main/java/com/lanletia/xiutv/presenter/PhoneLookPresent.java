/*
 * Sends a follow (attention) request for another user on behalf of the current user and tells the
 * view when it succeeds. The view must be attached first. The request runs on the application's
 * subscribe scheduler, callbacks arrive on the main thread, and the loading indicator closes
 * whether the call succeeds or fails.
 */
package com.lanletia.xiutv.presenter;

import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.PhoneLiveView;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PhoneLookPresent implements Presenter<PhoneLiveView> {

    private PhoneLiveView phoneLiveView;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(PhoneLiveView view) {
        this.phoneLiveView = view;
    }

    @Override
    public void detachView() {
        // A request still in flight is dropped, so its callbacks never see the null view.
        subscriptions.clear();
        this.phoneLiveView = null;
    }

    public void setAttention(String userid){
        phoneLiveView.Loading_Open();
        ApplicationBase ap = ApplicationBase.get(phoneLiveView.getContext());
        subscriptions.add(ap.getAnchorService().user_userinfo_attention(UserData.Current.mid, UserData.Current.sign, 100,userid,"")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ap.defaultSubscribeScheduler())
                .finallyDo(() -> phoneLiveView.Loading_Close())
                .subscribe(rs -> {
                    // The response body is ignored, so any successful reply counts as done.
                    phoneLiveView.setAttention();
                }, t -> ToastUtils.show(phoneLiveView.getContext(), t.getMessage())));
    }


}
