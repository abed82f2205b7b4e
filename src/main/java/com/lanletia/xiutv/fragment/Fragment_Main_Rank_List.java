/*
 * Shows one ranking list whose kind (listType) and sort key (Sort) come from the fragment
 * arguments, with four tabs (Today, Week, Month, Total) that switch the period shown. onCreateView
 * builds the list and tabs, attaches a MainRankListPresent, picks the period (restored from saved
 * state or Today) and calls PageInit. PageInit asks the presenter for data only while the shared
 * UserData.Reload.Fragment_Rank_list flag is set, and clears it. The presenter answers through
 * setRankingList, which turns JSON rows into User items for RankingAdapter. Pull-to-refresh and
 * onSupportVisible also go through PageInit, so the flag decides whether they reload.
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
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.adapter.RankingAdapter;
import com.lanletia.xiutv.model.User;
import com.lanletia.xiutv.presenter.MainRankListPresent;
import com.lanletia.xiutv.utils.FragmentBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.MainRankListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;

/*
* 主页排行榜二级页面
* 使用方法  Fragment_Main_Rank_List.newInstance(listType, Sort);
* */
public class Fragment_Main_Rank_List extends FragmentBase implements MainRankListView {

    private MainRankListPresent rankListPresent;

    private RecyclerView mRecyclerView;
    private RankingAdapter rankingAdapter;
    private String Sort;
    private TextView rb_day, rb_week, rb_month, rb_total;
    /**
     * Current period key; it is joined to Sort to name the JSON score field and is saved under
     * "Type" across recreation.
     */
    private String Col = "Today";
    private int listType;

    /**
     * Each tab sets Col, restyles the tabs and requests the list at once, without checking the
     * reload flag, so every tab click fetches anew.
     */
    private Action1<View> RB_Click = view -> {
        switch (view.getId()) {
            case R.id.rb_day:
                Col = "Today";
                changTextColor(Col);
                rankListPresent.setRankingList(listType, Sort, Col);
                break;
            case R.id.rb_week:
                Col = "Week";
                changTextColor(Col);
                rankListPresent.setRankingList(listType, Sort, Col);
                break;
            case R.id.rb_month:
                Col = "Month";
                changTextColor(Col);
                rankListPresent.setRankingList(listType, Sort, Col);
                break;
            case R.id.rb_total:
                Col = "Total";
                changTextColor(Col);
                rankListPresent.setRankingList(listType, Sort, Col);
                break;
        }
    };

    /**
     * The keys "listType" and "Sort" must match those read in onCreate and onCreateView.
     */
    public static Fragment_Main_Rank_List newInstance(int listType, String Sort) {
        Bundle args = new Bundle();
        args.putInt("listType", listType);
        args.putString("Sort", Sort);

        Fragment_Main_Rank_List fragment = new Fragment_Main_Rank_List();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt("listType");
            Sort = bundle.getString("Sort");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.main_rank_list, container, false);
        Init(v);

        // The arguments are read again here, and this path expects them to be set, as newInstance
        // does.
        Bundle bundle = getArguments();
        listType = bundle.getInt("listType");
        Sort = bundle.getString("Sort");
        initView(v);
        // The presenter must exist before PageInit runs below, since PageInit calls it.
        rankListPresent = new MainRankListPresent();
        rankListPresent.attachView(this);
        // Refresh sets the flag first so that PageInit passes its check and reloads.
        mSwipeRefresh.setOnRefreshListener(() -> {
            UserData.Reload.Fragment_Rank_list = true;
            PageInit();
        });

        // changTextColor uses the tab views, so initView must have run before this point.
        if (savedInstanceState != null) {//恢复保存的状态
            Col = savedInstanceState.getString("Type");
            changTextColor(Col);
        } else {//初始化参数
            Col = "Today";
            changTextColor(Col);
        }
        //初始化完成加载数据
        UserData.Reload.Fragment_Rank_list = true;
        PageInit();
        return v;
    }


    private void initView(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.mRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(thisContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        rankingAdapter = new RankingAdapter(thisActivity);
        rb_day = (TextView) v.findViewById(R.id.rb_day);
        rb_week = (TextView) v.findViewById(R.id.rb_week);
        rb_month = (TextView) v.findViewById(R.id.rb_month);
        rb_total = (TextView) v.findViewById(R.id.rb_total);

        mRecyclerView.setAdapter(rankingAdapter);

        // RxView.clicks emits one item per click; map swaps it for the TextView so RB_Click can
        // switch on its id.
        RxView.clicks(rb_day).map(m -> rb_day).subscribe(RB_Click);
        RxView.clicks(rb_week).map(m -> rb_week).subscribe(RB_Click);
        RxView.clicks(rb_month).map(m -> rb_month).subscribe(RB_Click);
        RxView.clicks(rb_total).map(m -> rb_total).subscribe(RB_Click);
    }


    /**
     * The flag is checked and cleared together, so the onSupportVisible call that may follow
     * onCreateView does not request the same list again. A Sort other than the three known keys
     * leaves the title unchanged.
     */
    private void PageInit() {
        if (UserData.Reload.Fragment_Rank_list) {
            UserData.Reload.Fragment_Rank_list = false;
            switch (Sort) {
                case "Beans":
                    mHeader.txtHeader_Title.setText("艺人榜");
                    break;
                case "Coin":
                    mHeader.txtHeader_Title.setText("富豪榜");
                    break;
                case "Anchor_Pomelo":
                    mHeader.txtHeader_Title.setText("人气榜");
                    break;
            }
            rankListPresent.setRankingList(listType, Sort, Col);
        }
    }

    /**
     * All four tabs are reset to the plain oval and then only the one for type is marked; an
     * unknown type leaves none marked.
     */
    private void changTextColor(String type) {
        rb_day.setBackgroundResource(R.drawable.shape_blue_oval);
        rb_week.setBackgroundResource(R.drawable.shape_blue_oval);
        rb_month.setBackgroundResource(R.drawable.shape_blue_oval);
        rb_total.setBackgroundResource(R.drawable.shape_blue_oval);
        switch (type) {
            case "Today":
                rb_day.setBackgroundResource(R.drawable.icon_rank_type_press);
                break;
            case "Week":
                rb_week.setBackgroundResource(R.drawable.icon_rank_type_press);
                break;
            case "Month":
                rb_month.setBackgroundResource(R.drawable.icon_rank_type_press);
                break;
            case "Total":
                rb_total.setBackgroundResource(R.drawable.icon_rank_type_press);
                break;
        }
    }


    @Override
    public void setRankingList(JSONArray jsonArray) {
        // Old rows are cleared and shown as empty before the new list is built.
        rankingAdapter.getData().clear();
        rankingAdapter.notifyDataSetChanged();
        List<User> users = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jObject = jsonArray.optJSONObject(i);
            // The score field is Sort plus "_" plus Col, e.g. Sort "Coin" and Col "Week" read
            // "Coin_Week". optLong gives 0 for a missing field, and the loop stops at the first
            // row scoring 0 or less, so no later row is shown.
            if (jObject.optLong(Sort + "_" + Col) > 0) {
                User user = new User();
                user.setNickName(jObject.optString("NickName"));
                user.setUser_ID(jObject.optInt("User_ID"));
                // The user level sits in a nested "Level" object, not at the top of the row.
                user.setLevel(jObject.optJSONObject("Level").optInt("Level"));
                // Only an anchor (IsAnchor 1) has an anchor level; anyone else gets 0.
                if (jObject.optInt("IsAnchor") != 1) {
                    user.setAnchor_Level(0);
                } else {
                    user.setAnchor_Level(jObject.optInt("Anchor_Level"));
                }
                // This flag comes from listType, not from the row: listType 1 gives false, any
                // other gives true.
                user.setIsAnchor(listType == 1 ? false : true);
                // 前三名使用单独的条目样式
                if (users.size() < 3) {
                    user.setItemType(1);
                } else {
                    user.setItemType(2);
                }
                users.add(user);
            } else {
                break;
            }
        }
        // The new rows are added in server order, after the clear above.
        rankingAdapter.addData(users);
        rankingAdapter.notifyDataSetChanged();
    }

    /**
     * Becoming visible reloads only if other code has set the reload flag since the last load.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        PageInit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here so that onCreateView can restore the selected tab after recreation.
        outState.putString("Type", Col);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached when the fragment is destroyed; it exists only once the view
        // was made.
        if (rankListPresent != null) {
            rankListPresent.detachView();
        }
    }

    /**
     * Only stored and returned by the two methods below; nothing in this class reads it.
     */
    private boolean isReInstance;

    public boolean isReInstance() {
        return isReInstance;
    }

    public void setReInstance(boolean reInstance) {
        isReInstance = reInstance;
    }
}
