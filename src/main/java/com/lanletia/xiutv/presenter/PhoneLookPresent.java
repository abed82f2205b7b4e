package com.lanletia.xiutv.presenter;

import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.PhoneLiveView;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class PhoneLookPresent implements Presenter<PhoneLiveView> {

    private PhoneLiveView phoneLiveView;

    @Override
    public void attachView(PhoneLiveView view) {
        this.phoneLiveView = view;
    }

    @Override
    public void detachView() {
        this.phoneLiveView = null;
    }

    /**
     * Sends a follow request for userid, with an empty string as the last argument.
     */
    public void setAttention(String userid){
        phoneLiveView.Loading_Open();
        ApplicationBase ap = ApplicationBase.get(phoneLiveView.getContext());
        ap.getAnchorService().user_userinfo_attention(UserData.Current.mid, UserData.Current.sign, 100,userid,"")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ap.defaultSubscribeScheduler())
                .finallyDo(() -> phoneLiveView.Loading_Close())
                .subscribe(rs -> {
                    JSONObject js = (JSONObject) rs;
                    // The response body is not inspected, so any successful response counts as
                    // followed.
                    phoneLiveView.setAttention();
                }, t -> ToastUtils.show(phoneLiveView.getContext(), t.getMessage()));
    }


}
