/*
 * Fetches one page of a weekly ranking and shows only the entries of a chosen type. attachView
 * must run before setWeekStartList, which uses the stored view at once, and detachView clears
 * pending requests before dropping the view. Each request runs on the application's subscribe
 * scheduler and reports back on the main thread, and the loading indicator closes on success or
 * failure.
 */
package com.lanletia.xiutv.presenter;

import android.util.Log;

import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.MainRankWeekListView;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MainRankWeekListPresent implements Presenter<MainRankWeekListView> {

    MainRankWeekListView rankWeekListView;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(MainRankWeekListView view) {
        this.rankWeekListView = view;
    }

    @Override
    public void detachView() {
        // A request still in flight is dropped, so its callbacks never see the null view.
        subscriptions.clear();
        this.rankWeekListView = null;
    }

    /**
     * weekList_type is never sent to the server; it only filters the returned page on the client.
     */
    public void setWeekStartList(int weekList_type,int page_index) {
        rankWeekListView.Loading_Open();
        ApplicationBase app = ApplicationBase.get(rankWeekListView.getContext());
        subscriptions.add(app.getAnchorService()
                .weekstartrank(UserData.Current.mid,UserData.Current.sign,100,page_index)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(app.defaultSubscribeScheduler())
                .finallyDo(() -> rankWeekListView.Loading_Close())
                .subscribe(jsonObject -> {
                    Log.i("dd", "--rankuser:"+jsonObject.toString());
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    JSONArray newjsonArray = new JSONArray();
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject rankObj = jsonArray.optJSONObject(i);
                        // optInt yields 0 when "Type" is missing, so such entries are kept only
                        // when weekList_type is 0.
                        int Type = rankObj.optInt("Type");
                        if (Type==weekList_type){
                            newjsonArray.put(rankObj);
                        }
                    }


                    rankWeekListView.setRankingWeekList(newjsonArray);
                }, (t)->{
                    rankWeekListView.SweetDialog_InitNetworkTips(t.getMessage())
                            .setConfirmClickListener(dia->{
                                // Confirming the dialog retries the request with the same type and
                                // page.
                                setWeekStartList(weekList_type,page_index);
                            });
                    rankWeekListView.SweetDialog_Show();
                }));


    }



}
