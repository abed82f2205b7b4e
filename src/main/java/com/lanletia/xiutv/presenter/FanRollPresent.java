/*
 * Loads one anchor's contribution list and passes it to the attached FanRollView, so attachView
 * must come before getFanRollList. The request runs on the application's subscribe scheduler and
 * results arrive on the main thread. The loading state closes whether the call succeeds or fails.
 */
package com.lanletia.xiutv.presenter;

import android.util.Log;

import com.shenglian.utils.tool.ToastUtils;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.FanRollView;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class FanRollPresent implements Presenter<FanRollView> {

    private FanRollView fanRollView;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(FanRollView fanRollView) {
        this.fanRollView = fanRollView;
    }

    @Override
    public void detachView() {
        // A request still in flight is dropped, so its callbacks never see the null view.
        subscriptions.clear();
        fanRollView = null;
    }

    public void getFanRollList(String AnchorID, String mode)
    {
        fanRollView.Loading_Open();

        ApplicationBase application = ApplicationBase.get(fanRollView.getContext());
        // Credentials are read from UserData.Current, so mid and sign must already be filled, as
        // LoadingPagePresent does, before this call.
        subscriptions.add(application.getAnchorService().contributionlist(UserData.Current.mid,UserData.Current.sign, 100, 10, AnchorID, mode)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(application.defaultSubscribeScheduler()).finallyDo(() -> {
            fanRollView.Loading_Close();
        }).subscribe(jsonObject -> {
            Log.i("dd","--data:"+jsonObject.toString());
            // optJSONArray yields null when the response has no "data" array, and the view
            // receives that null.
            fanRollView.getFanRollList(jsonObject.optJSONArray("data"));
        }, throwable -> {
            ToastUtils.showToast(fanRollView.getContext(),"获取贡献榜失败:"+throwable.getMessage());
            // On failure the view is finished after the toast rather than left showing an empty
            // list.
            fanRollView.finish();
        }));
    }
}
