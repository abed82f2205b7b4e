/*
 * Builds a rank screen with five tab views that switch between child fragments placed in one
 * fl_content container: three Fragment_Main_Rank_List tabs and two Fragment_Main_Rank_Week tabs.
 * onCreateView inflates the layout and wires each tab's clicks to one shared handler.
 * onLazyInitView then creates the five children, loads them and highlights the selected tab. Each
 * click hides all five children and shows or adds the chosen one. The selected tab number,
 * saveState, survives recreation through onSaveInstanceState.
 */
package com.lanletia.xiutv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.utils.FragmentBase;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import rx.functions.Action1;

public class Fragment_Main_Rank extends FragmentBase {
    private List<SupportFragment> listRankFragment = new ArrayList<SupportFragment>();

    //主播排行榜
    //人气排行榜
    //富豪榜
    //主播周榜
    //用户周榜
    private View rlRankAnchor;
    private View rlRankRegal;
    private View rlRankPopularity;
    private View rlRankWeekAnchor;
    private View rlRankWeekUser;

    /**
     * The five child tabs, one per tab view. hideFragments skips any that are still null, and
     * OC_Button replaces any whose reInstance flag is set.
     */
    private Fragment_Main_Rank_List anchorRank;
    private Fragment_Main_Rank_List regalRank;
    private Fragment_Main_Rank_List popularityRank;
    private Fragment_Main_Rank_Week anchorWeekRank;
    private Fragment_Main_Rank_Week userWeekRank;

    /**
     * PageSwitch uses this as the position in listRankFragment of the entry now shown; it starts
     * at 0.
     */
    private int PageIndex = 0;
    /**
     * Selected tab from 1 to 5, where 1 is rlRankAnchor and 5 is rlRankWeekUser. Each click sets
     * it, onSaveInstanceState stores it and the restore path reads it back.
     */
    private int saveState = 1;


    /**
     * Shared click handler that receives the clicked view. If the matching child exists and its
     * reInstance flag is false, it is shown; otherwise a new child is built, added and its flag
     * cleared. After a restore all flags are true, so the first rlRankRegal click builds a new
     * newInstance(1,"Coin") child and adds it, and later clicks only show it.
     */
    private Action1<View> OC_Button = v -> {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // All five children are hidden first so only the chosen one is visible once the
        // transaction commits.
        hideFragments(transaction);
        switch (v.getId()){
            case R.id.rlRankAnchor:
                if(anchorRank!=null&&!anchorRank.isReInstance()){
                    transaction.show(anchorRank);
                }else {
                    anchorRank = Fragment_Main_Rank_List.newInstance(2,"Beans");
                    transaction.add(R.id.fl_content,anchorRank);
                    anchorRank.setReInstance(false);
                }
                // Each case commits its own transaction. A view id with no case leaves the
                // transaction uncommitted, so its hides never apply.
                transaction.commit();
                fragmentSelect(1);
                saveState = 1;
                break;
            case R.id.rlRankRegal:
                if(regalRank!=null&&!regalRank.isReInstance()){
                    transaction.show(regalRank);
                }else {
                    regalRank = Fragment_Main_Rank_List.newInstance(1,"Coin");
                    transaction.add(R.id.fl_content,regalRank);
                    regalRank.setReInstance(false);
                }
                transaction.commit();
                fragmentSelect(2);
                saveState = 2;
                break;
            case R.id.rlRankPopularity:
                if(popularityRank!=null&&!popularityRank.isReInstance()){
                    transaction.show(popularityRank);
                }else {
                    popularityRank = Fragment_Main_Rank_List.newInstance(2,"Anchor_Pomelo");
                    transaction.add(R.id.fl_content,popularityRank);
                    popularityRank.setReInstance(false);
                }
                transaction.commit();
                fragmentSelect(3);
                saveState = 3;
                break;
            case R.id.rlRankWeekAnchor:
                if(anchorWeekRank!=null&&!anchorWeekRank.isReInstance()){
                    transaction.show(anchorWeekRank);
                }else {
                    anchorWeekRank = Fragment_Main_Rank_Week.newInstance(1);
                    transaction.add(R.id.fl_content,anchorWeekRank);
                    anchorWeekRank.setReInstance(false);
                }
                transaction.commit();
                fragmentSelect(4);
                saveState = 4;
                break;
            case R.id.rlRankWeekUser:
                if(userWeekRank!=null&&!userWeekRank.isReInstance()){
                    transaction.show(userWeekRank);
                }else {
                    userWeekRank = Fragment_Main_Rank_Week.newInstance(2);
                    transaction.add(R.id.fl_content,userWeekRank);
                    userWeekRank.setReInstance(false);
                }
                transaction.commit();
                fragmentSelect(5);
                saveState = 5;
                break;
        }
    };
    public final static String TAG = "Fragment_Main_Rank";

    /**
     * Arguments are an empty Bundle.
     */
    public static Fragment_Main_Rank newInstance() {
        Bundle args = new Bundle();
        Fragment_Main_Rank fragment = new Fragment_Main_Rank();

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        View rootView = inflater.inflate(R.layout.main_rank, container, false);
        Init(rootView);
        // The tab views must be looked up here, because fragmentSelect in onLazyInitView uses
        // them.
        initVeiw(rootView);
        return rootView;

    }

    @Override
    public void onLazyInitView(@Nullable Bundle bundle) {
        super.onLazyInitView(bundle);
        // A null bundle means a first start rather than a recreation. The five children are built
        // with their flags false and loaded together, with position 0 (anchorRank) shown. The
        // highlight then follows saveState, which is still 1.
        if (bundle==null) {
            anchorRank = Fragment_Main_Rank_List.newInstance(2,"Beans");
            anchorRank.setReInstance(false);
            regalRank = Fragment_Main_Rank_List.newInstance(1,"Coin");
            regalRank.setReInstance(false);
            popularityRank = Fragment_Main_Rank_List.newInstance(2,"Anchor_Pomelo");
            popularityRank.setReInstance(false);
            anchorWeekRank = Fragment_Main_Rank_Week.newInstance(1);
            anchorWeekRank.setReInstance(false);
            userWeekRank = Fragment_Main_Rank_Week.newInstance(2);
            userWeekRank.setReInstance(false);
            loadMultipleRootFragment(R.id.fl_content,
                    0,
                    anchorRank,
                    regalRank,
                    popularityRank,
                    anchorWeekRank,
                    userWeekRank);
            fragmentSelect(saveState);
        }else {
            // On recreation, new objects are built with their flags set to true. OC_Button
            // therefore adds a fresh child the first time each tab is clicked instead of showing
            // these objects.
            anchorRank = Fragment_Main_Rank_List.newInstance(2,"Beans");
            anchorRank.setReInstance(true);
            regalRank = Fragment_Main_Rank_List.newInstance(1,"Coin");
            regalRank.setReInstance(true);
            popularityRank = Fragment_Main_Rank_List.newInstance(2,"Anchor_Pomelo");
            popularityRank.setReInstance(true);
            anchorWeekRank = Fragment_Main_Rank_Week.newInstance(1);
            anchorWeekRank.setReInstance(true);
            userWeekRank = Fragment_Main_Rank_Week.newInstance(2);
            userWeekRank.setReInstance(true);
            // Restores the selected tab and its highlight from the saved index; this runs before
            // the fragments are loaded.
            saveState = bundle.getInt("saveState");
            fragmentSelect(saveState);
            // The child manager has restored the old tabs with their state, so a set is loaded
            // only when a list tab or a week tab is missing.
            if (
                    findChildFragment(Fragment_Main_Rank_List.class)==null
                    ||findChildFragment(Fragment_Main_Rank_Week.class)==null
                    ) {
                loadMultipleRootFragment(R.id.fl_content,
                        0,
                        anchorRank,
                        regalRank,
                        popularityRank,
                        anchorWeekRank,
                        userWeekRank);
            }
            if (
                    findChildFragment(Fragment_Main_Rank_List.class)==null
                    ||findChildFragment(Fragment_Main_Rank_Week.class)==null
                    ) {
                loadMultipleRootFragment(R.id.fl_content,
                        0,
                        anchorRank,
                        regalRank,
                        popularityRank,
                        anchorWeekRank,
                        userWeekRank);
            }
        }
    }

    /**
     * Finds the five tab views and subscribes each one's click stream to OC_Button.
     */
    private void initVeiw(View rootView) {
        rlRankAnchor = rootView.findViewById(R.id.rlRankAnchor);
        rlRankRegal = rootView.findViewById(R.id.rlRankRegal);
        rlRankPopularity = rootView.findViewById(R.id.rlRankPopularity);
        rlRankWeekAnchor = rootView.findViewById(R.id.rlRankWeekAnchor);
        rlRankWeekUser = rootView.findViewById(R.id.rlRankWeekUser);



        // Each click event is mapped to its own view, so a single handler can switch on getId.
        RxView.clicks(rlRankAnchor).map(aVoid -> rlRankAnchor).subscribe(OC_Button);
        RxView.clicks(rlRankRegal).map(aVoid -> rlRankRegal).subscribe(OC_Button);
        RxView.clicks(rlRankPopularity).map(aVoid -> rlRankPopularity).subscribe(OC_Button);
        RxView.clicks(rlRankWeekAnchor).map(aVoid -> rlRankWeekAnchor).subscribe(OC_Button);
        RxView.clicks(rlRankWeekUser).map(aVoid -> rlRankWeekUser).subscribe(OC_Button);
    }
    /**
     * Queues a hide for every child that is not null. It changes nothing until the caller commits.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (anchorRank != null) {
            transaction.hide(anchorRank);
        }
        if (regalRank != null) {
            transaction.hide(regalRank);
        }
        if (popularityRank != null) {
            transaction.hide(popularityRank);
        }

        if (anchorWeekRank != null) {
            transaction.hide(anchorWeekRank);
        }
        if (userWeekRank != null) {
            transaction.hide(userWeekRank);
        }

    }

    /**
     * Positions outside 0 to size-1 are ignored. For example, with five entries, PageIndex 0 and
     * Position 2, it shows entry 2, hides entry 0 and sets PageIndex to 2.
     */
    public void PageSwitch(int Position) {
        if (Position >= 0 && Position < listRankFragment.size()) {
            showHideFragment(listRankFragment.get(Position), listRankFragment.get(PageIndex));
            PageIndex = Position;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts Umeng page tracking under TAG. onPause ends it under the same name.
        MobclickAgent.onPageStart(TAG);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);

    }


    /**
     * Resets all five tab backgrounds to white, then gives the yellow border drawable to the tab
     * numbered 1 to 5, in the same order as saveState.
     */
    public void fragmentSelect(int index) {
        rlRankAnchor.setBackgroundColor(getResources().getColor(R.color.wihte));
        rlRankRegal.setBackgroundColor(getResources().getColor(R.color.wihte));
        rlRankPopularity.setBackgroundColor(getResources().getColor(R.color.wihte));
        rlRankWeekAnchor.setBackgroundColor(getResources().getColor(R.color.wihte));
        rlRankWeekUser.setBackgroundColor(getResources().getColor(R.color.wihte));
        // An index outside 1 to 5 leaves every tab white.
        switch (index) {
            case 1:
                rlRankAnchor.setBackgroundResource(
                        R.drawable.shape_border_yellow_rank);
                break;
            case 2:
                rlRankRegal.setBackgroundResource(
                        R.drawable.shape_border_yellow_rank);
                break;
            case 3:
                rlRankPopularity.setBackgroundResource(
                        R.drawable.shape_border_yellow_rank);
                break;
            case 4:
                rlRankWeekAnchor.setBackgroundResource(
                        R.drawable.shape_border_yellow_rank);
                break;
            case 5:
                rlRankWeekUser.setBackgroundResource(
                        R.drawable.shape_border_yellow_rank);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the getInt call in onLazyInitView. If the key is missing, getInt
        // returns 0, and fragmentSelect(0) leaves no tab highlighted.
        outState.putInt("saveState",saveState);
    }
}
