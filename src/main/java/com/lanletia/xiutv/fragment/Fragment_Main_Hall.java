/*
 * Runs the hall tab of the main screen. It shows a three-column grid of rooms under a header
 * holding an auto-scrolling banner, and a MainHallPresent answers its requests through getData and
 * initBanner. Loading is gated by the shared UserData.Reload.Fragment_Hall flag. PageInit runs
 * when the fragment becomes visible or on pull-to-refresh, and does work only while that flag is
 * set: it clears the flag, resets paging and asks for the banner and the first page. Further pages
 * come from the adapter's load-more callback through PageData, and getData appends only the answer
 * for the page that comes next.
 */
package com.lanletia.xiutv.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.display.ToastUtils;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.adapter.BannerVPAdatper;
import com.lanletia.xiutv.adapter.HallListAdapter;
import com.lanletia.xiutv.model.RoomInfo;
import com.lanletia.xiutv.module.Module_LoadMoreView;
import com.lanletia.xiutv.presenter.MainHallPresent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.FragmentBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.MainHallView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Func1;

/**
 * 主页面的大厅页面
 */
public class Fragment_Main_Hall extends FragmentBase implements BaseQuickAdapter.RequestLoadMoreListener, MainHallView {
    public static final String TAG = "Fragment_Main_Hall";
    private RecyclerView mRecyclerView;
    private ImageView imgStartLive;
    private View Header;
    private LinearLayout linPointsGift;
    private AutoScrollViewPager vpHallBanner;
    private HallListAdapter hallAdapter;
    private boolean boolPageLoading = false;//列表是否正在加载
    private boolean boolPageEnd = false;//列表是否加载完毕
    private boolean P_Get = true;
    /**
     * Number of pages accepted since the last reset; it is both the next request's page index and
     * what getData checks answers against.
     */
    private int P_Current = 0;//当前分页
    private int P_Total = 0;
    private int P_MaxCode = 0;
    /**
     * Page size: with P_Current at 2 the request asks for offset 30 and count 15, and getData then
     * expects totalsize 45.
     */
    private int iDisplayLength = 15;//每页加载数目
    /**
     * Banner size in pixels, computed once and kept in these fields if the view is created again.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    private MainHallPresent present;

    public static Fragment_Main_Hall newInstance() {
        Bundle args = new Bundle();

        Fragment_Main_Hall fragment = new Fragment_Main_Hall();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.main_hall, container, false);
        Init(view);
        InitView(view);
        present = new MainHallPresent();
        present.attachView(this);
        // 使用SwipeRefreshLayout为布局添加下拉刷新监听器
        mSwipeRefresh.setOnRefreshListener(() -> {
            UserData.Reload.Fragment_Hall = true;
            PageInit();
        });
        // Marks the hall for loading, so the next PageInit call on visibility fills the list.
        UserData.Reload.Fragment_Hall = true;
        return view;
    }

    public void InitView(View view) {
        imgStartLive = (ImageView) view.findViewById(R.id.imgStartLive);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);// 初始化RecyclerView布局
        // Three rooms per row.
        GridLayoutManager manager = new GridLayoutManager(thisContext, 3);
        mRecyclerView.setLayoutManager(manager);
        //大厅列表的头布局--start
        Header = View.inflate(thisContext, R.layout.main_hall_header,
                null);
        vpHallBanner = (AutoScrollViewPager) Header.findViewById(R.id.vpHallBanner);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // On a 1080-pixel-wide display at density 3, 69dp is 207 pixels, giving width 873 and
        // height (int)(873 * 0.12436116) = 108; both orientations use this formula.
        if (screenWidth == 0) {
            if (wm.getDefaultDisplay().getWidth() > wm
                    .getDefaultDisplay().getHeight()) {
                screenWidth = wm.getDefaultDisplay().getWidth() - ToastUtils.dp2px(thisContext, 69.0f);
                screenHeight = (int) (screenWidth * 0.12436116f);
            } else {
                screenWidth = wm.getDefaultDisplay().getWidth() - ToastUtils.dp2px(thisContext, 69.0f);
                screenHeight = (int) (screenWidth * 0.12436116f);
            }
        }
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                screenWidth, screenHeight);
        vpHallBanner.setLayoutParams(linearParams);
        linPointsGift = (LinearLayout) Header.findViewById(R.id.linPointsGift);
        //大厅列表的头布局--end
        hallAdapter = new HallListAdapter(thisActivity);
        hallAdapter.openLoadAnimation();
        hallAdapter.setOnLoadMoreListener(this);
        hallAdapter.setLoadMoreView(new Module_LoadMoreView());
        mRecyclerView.setAdapter(hallAdapter);
        hallAdapter.addHeaderView(Header);
        imgStartLive.setVisibility(View.GONE);
        // Only anchors see the start-live button, and a click opens live streaming with the
        // current user's id.
        if (UserData.Base.isAnchor) {
            imgStartLive.setVisibility(View.VISIBLE);
            RxView.clicks(imgStartLive)
                    .map(new Func1<Void, ImageView>() {
                        @Override
                        public ImageView call(Void aVoid) {
                            return imgStartLive;
                        }
                    })
                    .subscribe(v -> APPUtils.PhoneLive_To(thisActivity, UserData.Base.User_ID));
        }
    }

    private void PageInit() {
        // Runs only when a reload was requested, so repeated visibility changes do not reload the
        // list.
        if (UserData.Reload.Fragment_Hall == true) {
            UserData.Reload.Fragment_Hall = false;
            // Old rooms are removed and the grid redrawn before paging restarts from page 0.
            hallAdapter.getData().clear();
            hallAdapter.notifyDataSetChanged();
            P_Get = true;
            P_Current = 0;
            P_Total = 0;
            P_MaxCode = 0;
            boolPageEnd = false;
            // A next page still on its way must not hold back the first page; getData drops its answer.
            boolPageLoading = false;
            //加载banner
            present.initBanner();
            //加载房间列表
            PageData();
        }
    }

    private void PageData() {
        // Load-more asks for one page at a time. The flag is cleared in getData and by a refresh in
        // PageInit, so a request that never calls back blocks later pages until a refresh.
        if (boolPageLoading == false) {
            boolPageLoading = true;
            //加载列表
            present.initHall(P_Current * iDisplayLength, iDisplayLength);
        }
    }

    @Override
    public void getData(JSONArray roomlist, int totalsize) {
        // totalsize is the offset after the answered page: an answer for any page but the next
        // one was asked before a refresh, and is dropped.
        if (totalsize != (P_Current + 1) * iDisplayLength) {
            return;
        }
        // The page index moves forward only for an accepted answer, so the next load-more asks for
        // the following offset.
        P_Current = P_Current + 1;
        int roomId = 0;
        JSONObject NowJObject = null;
        List<RoomInfo> roomInfoList = new ArrayList<RoomInfo>();
        // A null roomlist adds nothing, but load-more is still completed, and the list is not
        // marked ended.
        for (int i = 0; roomlist != null && i < roomlist.length(); i++) {
            NowJObject = roomlist.optJSONObject(i);
            RoomInfo roomInfo = new RoomInfo();
            // User_ID is used as the room id, the anchor id and the input for the cover image URL.
            roomId = NowJObject.optInt("User_ID");
            roomInfo.setRoomId(roomId);
            roomInfo.setIsPlaying(NowJObject.optInt("Live"));
            roomInfo.setIsMobile(NowJObject.optInt("Live_IsMobile"));
            roomInfo.setImgUrl(APPUtils.createUserCover(roomId));
            roomInfo.setAnchorName(NowJObject.optString("NickName"));
            roomInfo.setAnchorid(roomId);
            roomInfo.setHeat(NowJObject.optInt("Hot_Value"));
            roomInfo.setTitle(NowJObject.optString("RoomTitle"));
            // Live_Mode is read only when Live is 1; other rooms keep RoomInfo's default value.
            if (roomInfo.getIsPlaying() == 1)
                roomInfo.setLive_Mode(NowJObject.optInt("Live_Mode"));
            roomInfo.setAnchor_Status(NowJObject.optInt("Anchor_Status"));
            roomInfoList.add(roomInfo);
        }
        hallAdapter.addData(roomInfoList);
        hallAdapter.loadMoreComplete();
        // A page shorter than 15 rooms ends paging: 7 rooms end it, while a full page of 15 leaves
        // load-more active, and the next answer, even an empty one, ends it.
        if (roomlist != null && roomlist.length() < iDisplayLength) {
            hallAdapter.loadMoreEnd(false);
        }
        // Cleared last, after the adapter has the new rooms, so the next page can be requested.
        boolPageLoading = false;
    }

    @Override
    public void initBanner(JSONArray array) {
        //创建点-- start
        linPointsGift.removeAllViews();
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            ImageView imageView = new ImageView(thisContext);
            APPUtils.displayImage(array.optJSONObject(i).optString("Image"), imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each banner image carries its link URL as its tag.
            imageView.setTag(array.optJSONObject(i).optString("Url"));
            views.add(imageView);
        }
        BannerVPAdatper adapter = new BannerVPAdatper(thisActivity, views, linPointsGift, vpHallBanner);
        vpHallBanner.setAdapter(adapter);
        // The same adapter object also receives the pager's page-change events.
        vpHallBanner.setOnPageChangeListener(adapter);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Called each time the fragment becomes visible; PageInit loads only if the reload flag is
        // set.
        PageInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end analytics are paired under the same TAG in onResume and onPause.
        com.umeng.analytics.MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter attached in onCreateView.
        present.detachView();
    }

    @Override
    public void onLoadMoreRequested() {
        // The adapter calls this near the end of the list; PageData ignores it while a request is
        // in flight.
        PageData();
    }

    public void F_scrollToFirst() {
        // Position 0 is the header, so this scrolls to the banner.
        mRecyclerView.getLayoutManager().scrollToPosition(0);
    }
}
