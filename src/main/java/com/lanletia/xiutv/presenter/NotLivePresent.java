/*
 * Loads a page of the hot anchor list for the current user and passes its "data" array to the
 * view, or shows a toast with the error message. attachView must come before InitAnchotList, which
 * opens the loading indicator and takes the context from the view. finallyDo closes the indicator
 * either way.
 */
package com.lanletia.xiutv.presenter;

import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.NotLiveView;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class NotLivePresent implements Presenter<NotLiveView> {

    private NotLiveView notLiveView;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(NotLiveView notLiveView) {
        this.notLiveView = notLiveView;
    }

    @Override
    public void detachView() {
        // A request still in flight is dropped, so its callbacks never see the null view.
        subscriptions.clear();
        this.notLiveView=null;
    }

    public void InitAnchotList(int pageSize,int pageQuery) {
        notLiveView.Loading_Open();
        ApplicationBase ap = ApplicationBase.get(notLiveView.getContext());
        subscriptions.add(ap.getAnchorService().user_useranchor_listhot(UserData.Current.mid, UserData.Current.sign, 100,
                pageSize,pageQuery)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ap.defaultSubscribeScheduler())
                .finallyDo(() -> notLiveView.Loading_Close())
                .subscribe(js -> {
                    // The view gets the sum of the two paging arguments; for example, pageSize 20
                    // and pageQuery 40 give 60.
                    notLiveView.getAnchorList(js.optJSONArray("data"),pageSize+pageQuery);
                }, t -> ToastUtils.show(notLiveView.getContext(), "获取列表失败:"+t.getMessage())));
    }

}
