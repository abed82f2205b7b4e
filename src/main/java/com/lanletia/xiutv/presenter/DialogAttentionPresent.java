/*
 * Loads one page of the user's followed list for a dialog: initAttentionList opens a loading
 * state, requests the list through the app's anchor service on the default subscribe scheduler,
 * and delivers the result on the main thread. attachView must run first, because initAttentionList
 * reads the view at once; detachView clears the field, and each callback checks it for null before
 * touching the view.
 */
package com.lanletia.xiutv.presenter;

import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.DialogAttentionView;

import rx.android.schedulers.AndroidSchedulers;

public class DialogAttentionPresent implements Presenter<DialogAttentionView> {
    private DialogAttentionView mainAttentionView;

    @Override
    public void attachView(DialogAttentionView dialogAttentionView) {
        this.mainAttentionView = dialogAttentionView;
    }

    @Override
    public void detachView() {
        this.mainAttentionView = null;
    }

    public void initAttentionList(String keyword, int page, int pageSize) {
        mainAttentionView.Loading_Open();
        final ApplicationBase base = ApplicationBase.get(mainAttentionView.getContext());
        // The offset is page * pageSize, so pages count from zero: page 2 with pageSize 20 asks
        // for 20 rows starting at row 40.
        base.getAnchorService().attentionlist(UserData.Current.mid, UserData.Current.sign, 100, keyword, true, true, 0, page * pageSize, pageSize, "Live_StartTime")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(base.defaultSubscribeScheduler()).finallyDo(() -> {
                    // finallyDo runs after success and after error, so loading closes either way.
                    if ( mainAttentionView != null)                    mainAttentionView.Loading_Close();
                }).subscribe(

                (object) -> {
                    if ( mainAttentionView != null)
                        mainAttentionView.initAttentionList(object.optJSONObject("data").optJSONArray("aaData"));
                },
                (e) -> {
                    if ( mainAttentionView != null)
                        ToastUtils.show(mainAttentionView.getContext(), "获取关注列表失败:" + e.getMessage());
                });
    }
}
