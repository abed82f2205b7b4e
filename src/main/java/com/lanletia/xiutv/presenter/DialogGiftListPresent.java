/*
 * Supplies the gift list to a dialog, using the copy cached in UserData.Current.GiftList when it
 * is non-empty and otherwise fetching it through the anchor service. Either way the view receives
 * the list together with UserData.Base.UserPackage. Callbacks run on the main thread and check the
 * view for null, so a detach during the request is skipped.
 */
package com.lanletia.xiutv.presenter;

import android.util.Log;

import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.DialogGiftListView;

import rx.android.schedulers.AndroidSchedulers;

public class DialogGiftListPresent implements Presenter<DialogGiftListView> {
    private DialogGiftListView dialogGiftListView;

    @Override
    public void attachView(DialogGiftListView dialogGiftListView) {
        this.dialogGiftListView = dialogGiftListView;
    }

    @Override
    public void detachView() {
        this.dialogGiftListView = null;
    }

    public void initGiftList() {
        // The cached path needs a non-null, non-empty array and an attached view; an empty cached
        // array falls through to a network request.
        if (UserData.Current.GiftList != null && UserData.Current.GiftList.length() > 0 && dialogGiftListView != null) {
            dialogGiftListView.getGiftList(UserData.Current.GiftList, UserData.Base.UserPackage);
        } else {
            final ApplicationBase base = ApplicationBase.get(dialogGiftListView.getContext());
            base.getAnchorService().giftlist(UserData.Current.mid, UserData.Current.sign, 100)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(base.defaultSubscribeScheduler()).subscribe(

                    (object) -> {
                        Log.i("jj", "--str:" + object.toString());
                        if (dialogGiftListView != null)
                            dialogGiftListView.getGiftList(object.optJSONArray("data"), UserData.Base.UserPackage);
                    }, (e) -> {
                        if (dialogGiftListView != null)
                            ToastUtils.show(dialogGiftListView.getContext(), "获取礼物列表失败:" + e.getMessage());
                    });
        }
    }
}
