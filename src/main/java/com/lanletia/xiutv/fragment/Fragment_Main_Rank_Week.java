/*
 * Shows a weekly star ranking for one list type, with buttons to switch between this week and last
 * week. The list type comes from the fragment arguments set in newInstance. The selected week
 * lives in WeekDate, which the buttons, the saved state and pull-to-refresh all pass to
 * MainRankWeekListPresent.setWeekStartList. The presenter replies through setRankingWeekList,
 * which turns each JSON entry into a WeekStarModel for the adapter. Loads through PageInit are
 * gated by the shared flag UserData.Reload.Fragment_RankWeek_list, which this fragment sets to
 * true and PageInit clears before each request.
 */
package com.lanletia.xiutv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.adapter.WeekStarAdapter;
import com.lanletia.xiutv.model.GiftModel;
import com.lanletia.xiutv.model.WeekStarModel;
import com.lanletia.xiutv.presenter.MainRankWeekListPresent;
import com.lanletia.xiutv.utils.FragmentBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.MainRankWeekListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;

public class Fragment_Main_Rank_Week extends FragmentBase implements MainRankWeekListView {
    public static final String TAG = "Fragment_Main_Rank_Week";

    private RecyclerView mRecyclerView;
    private WeekStarAdapter weekStartAdapter;
    private TextView rbWeekThis;
    private TextView rbWeekLast;
    private MainRankWeekListPresent rankWeekListPresent;

    /**
     * Holds 1 for this week or 2 for last week; the same value goes to the presenter, picks the
     * highlighted button in setType, and is saved under "Type".
     */
    private int WeekDate = 2; //默认为上周
    private int WeekType; //榜单类型 1艺人 2富豪
    private boolean isReInstance;


    /**
     * The type is stored in the arguments Bundle rather than a field, so onCreate can read it back
     * after the system recreates the fragment.
     */
    public static Fragment_Main_Rank_Week newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("WeekType", type);
        Fragment_Main_Rank_Week fragment = new Fragment_Main_Rank_Week();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从Bundle中取出榜单类型
        Bundle bundle = getArguments();
        if (null != bundle) {
            WeekType = bundle.getInt("WeekType");
        }
    }

    /**
     * Each branch updates WeekDate, restyles the buttons, then requests directly without going
     * through PageInit or its flag, so every tap refetches.
     */
    private Action1<View> RB_Click = view -> {
        // 按钮点击
        switch (view.getId()) {
            case R.id.rbWeekThis:  //点击本周
                WeekDate = 1;
                setType(WeekDate);
                rankWeekListPresent.setWeekStartList(WeekType, WeekDate);
                break;
            case R.id.rbWeekLast:  //点击上周
                WeekDate = 2;
                setType(WeekDate);
                rankWeekListPresent.setWeekStartList(WeekType, WeekDate);
                break;
            default:
                break;
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.mainn_rank_weeklist, container, false);
        // Both setup calls must run before setType below, because setType dereferences rbWeekThis
        // and rbWeekLast, which initView looks up.
        Init(rootView);
        initView(rootView);
        rankWeekListPresent = new MainRankWeekListPresent();
        // Attaching lets the presenter deliver results to setRankingWeekList; onDestroy detaches
        // it.
        rankWeekListPresent.attachView(this); //绑定注册到View接口

        //下拉刷新
        mSwipeRefresh.setOnRefreshListener(() -> {
            // The flag is set first because PageInit only requests when it is true.
            UserData.Reload.Fragment_RankWeek_list = true;
            PageInit();
        });

        // Restores the week saved by onSaveInstanceState; e.g. a user viewing this week (1) stays
        // on it after recreation instead of falling back to 2.
        if (savedInstanceState != null) {
            WeekDate = savedInstanceState.getInt("Type");
            setType(WeekDate);
        } else {
            WeekDate = 2; //默认上周
            setType(WeekDate);
        }
        // Forces the first load here; when onSupportVisible later calls PageInit, the flag is
        // already false and no duplicate request is made.
        UserData.Reload.Fragment_RankWeek_list = true;
        PageInit();
        return rootView;
    }

    private void initView(final View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        weekStartAdapter = new WeekStarAdapter(thisActivity, WeekType);

        rbWeekThis = (TextView) rootView.findViewById(R.id.rbWeekThis);
        rbWeekLast = (TextView) rootView.findViewById(R.id.rbWeekLast);

        mRecyclerView.setAdapter(weekStartAdapter);

        //获取上周、本周按钮点击
        RxView.clicks(rbWeekThis).map(aVoid -> rbWeekThis).subscribe(RB_Click);
        // As on the line above, map swaps the click event for the TextView itself, so RB_Click can
        // tell the two buttons apart by id.
        RxView.clicks(rbWeekLast).map(aVoid -> rbWeekLast).subscribe(RB_Click);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        PageInit();
    }

    private void PageInit() {
        if (UserData.Reload.Fragment_RankWeek_list) {
            UserData.Reload.Fragment_RankWeek_list = false;

            // Only types 1 and 2 set a header title; any other type still sends the request below.
            switch (WeekType) {
                case 1: // 艺人周星
                    mHeader.txtHeader_Title.setText("艺人周星榜");
                    break;
                case 2: // 富豪周星
                    mHeader.txtHeader_Title.setText("富豪周星榜");
                    break;
                default:
                    break;
            }
            //获取本周、上周周星数据列表
            rankWeekListPresent.setWeekStartList(WeekType, WeekDate);
        }
    }

    //周星榜数据返回
    @Override
    public void setRankingWeekList(final JSONArray jsonArray) {
        // Old rows are cleared first, so a response replaces the list rather than appending; an
        // empty array leaves an empty list.
        weekStartAdapter.getData().clear();
        weekStartAdapter.notifyDataSetChanged();
        List<WeekStarModel> weekStarList = new ArrayList<>();
        // For each entry, WeekStarMin becomes the gift count and Gift_ID and Gift_Name fill the
        // gift, while the Rank array is kept as JSON for the user list; missing numbers default to
        // 0 and missing names to an empty string.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            WeekStarModel weekStarModel = new WeekStarModel();
            GiftModel giftModel = new GiftModel();
            giftModel.setNum(jsonObject.optInt("WeekStarMin"));
            giftModel.setGiftID(jsonObject.optInt("Gift_ID"));
            giftModel.setGiftName(jsonObject.optString("Gift_Name"));
            weekStarModel.setGiftModel(giftModel);
            weekStarModel.setUserList(jsonObject.optJSONArray("Rank"));
            weekStarList.add(weekStarModel);
        }
        weekStartAdapter.addData(weekStarList);
        weekStartAdapter.notifyDataSetChanged();
    }

    /**
     * Type 1 highlights this week and 2 last week, giving the other button the plain oval; other
     * values leave both backgrounds unchanged.
     */
    public void setType(int type) {
        switch (type) {
            case 1:
                rbWeekThis.setBackgroundResource(R.drawable.icon_rank_type_press);
                rbWeekLast.setBackgroundResource(R.drawable.shape_blue_oval);
                break;
            case 2:
                rbWeekLast.setBackgroundResource(R.drawable.icon_rank_type_press);
                rbWeekThis.setBackgroundResource(R.drawable.shape_blue_oval);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause, both under TAG, so analytics counts the
        // time the page is in the foreground.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching keeps the presenter from calling back into a destroyed fragment.
        rankWeekListPresent.detachView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) { //fragment销毁时要保存的数据
        super.onSaveInstanceState(outState);
        // The key "Type" must match the one read in onCreateView.
        outState.putInt("Type", WeekDate);
    }

    public boolean isReInstance() {
        return isReInstance;
    }

    public void setReInstance(boolean reInstance) {
        isReInstance = reInstance;
    }
}
