/*
 * Loads search data for a SearchView: a short list of hot anchors and the results for a typed
 * keyword. Both methods call the same listanchorsearch endpoint with different arguments, turn
 * each returned JSON entry into a RoomInfo and hand the finished list to the view on the main
 * thread. On failure they show a network-tips dialog whose confirm button repeats the same
 * request. Pending requests share one subscription set that detachView clears.
 */
package com.lanletia.xiutv.presenter;

import com.lanletia.xiutv.model.RoomInfo;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchPresent implements Presenter<SearchView> {
    private SearchView searchView;
    /**
     * Holds every request, including retries started from the error dialog, so detachView can
     * cancel all of them together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(SearchView view) {
        this.searchView = view;
    }

    @Override
    public void detachView() {
        // A request still in flight is dropped, so its callbacks never see the null view.
        subscriptions.clear();
        this.searchView = null;
    }

    public void getHotSearch(){
        searchView.Loading_Open();
        int UIId = 100;
        ApplicationBase base = ApplicationBase.get(searchView.getContext());
        // Only the arguments differ from the keyword search: a fixed query string, with the
        // boolean and count settings set for the hot list.
        subscriptions.add(base.getAnchorService()
                .listanchorsearch(UserData.Current.mid, UIId, UserData.Current.sign, "111", 0, true, 5,false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(base.defaultSubscribeScheduler())
                .finallyDo(()->searchView.Loading_Close())
                .subscribe(object -> {
                               // A missing AnchorHotList leaves hotArr null, so the loop is
                               // skipped and the view receives an empty list.
                               JSONArray hotArr = object.optJSONObject("data").optJSONArray("AnchorHotList");
                               List<RoomInfo> roomInfo_list = new ArrayList<>();
                               for (int i = 0; hotArr != null && i < hotArr.length(); i++) {
                                   RoomInfo roomInfo = new RoomInfo();
                                   JSONObject hotObj = hotArr.optJSONObject(i);
                                   roomInfo.setAnchorName(hotObj.optString("NickName"));
                                   roomInfo.setRoomId(hotObj.optInt("User_ID"));
                                   // Rank is one-based and follows the server's order: the third
                                   // entry, i = 2, gets rank 3.
                                   roomInfo.setRanking(i + 1);
                                   // Hot entries are marked type 1 and search results type 2, so
                                   // the view can render the two kinds differently from the same
                                   // RoomInfo class.
                                   roomInfo.setItemType(1);
                                   roomInfo_list.add(roomInfo);
                               }
                               searchView.getHotSearch(roomInfo_list);},
                        e -> {searchView.SweetDialog_InitNetworkTips(e.getMessage()).setConfirmClickListener(dialog -> getHotSearch());searchView.SweetDialog_Show();}));
    }
    /**
     * The retry from the error dialog calls this method again with the same keyword, which reopens
     * the loading indicator and adds a new subscription.
     */
    public void getSearchResult(String keyword){
        searchView.Loading_Open();
        int UIId = 100;
        ApplicationBase base = ApplicationBase.get(searchView.getContext());
      subscriptions.add(base.getAnchorService()
                .listanchorsearch(UserData.Current.mid, UIId, UserData.Current.sign, keyword, 15, false, 0,true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(base.defaultSubscribeScheduler())
                .finallyDo(()->searchView.Loading_Close())
                .subscribe(object -> {
                               // As with the hot list, a missing AnchorList produces an empty
                               // result list instead of skipping the view callback.
                               JSONArray SearchArr = object.optJSONObject("data").optJSONArray("AnchorList");
                               List<RoomInfo> roomInfo_list = new ArrayList<>();
                               for (int i = 0; SearchArr != null && i < SearchArr.length(); i++) {
                                   JSONObject searchObj = SearchArr.optJSONObject(i);
                                   RoomInfo roomInfo = new RoomInfo();
                                   roomInfo.setRoomId(searchObj.optInt("User_ID"));
                                   roomInfo.setAnchorName(searchObj.optString("NickName"));
                                   roomInfo.setHeat(searchObj.optInt("Hot_Value"));
                                   roomInfo.setAnchorLevel(searchObj.optInt("Anchor_Level"));
                                   // The Live value is stored as the raw integer the server sends,
                                   // with no conversion to a boolean.
                                   roomInfo.setIsPlaying(searchObj.optInt("Live"));
                                   roomInfo.setTitle(searchObj.optString("RoomTitle"));
                                   roomInfo.setItemType(2);
                                   roomInfo_list.add(roomInfo);
                               }
                               searchView.getSearchResult(roomInfo_list);},
                        e -> {searchView.SweetDialog_InitNetworkTips(e.getMessage()).setConfirmClickListener(dialog -> getSearchResult(keyword));searchView.SweetDialog_Show();}));
    }
}
