/*
 * Main screen holding four tab pages in one container, switched through a bottom footer. The
 * current tab index lives in UserData.Current.Main_PageIndex. PageSwitch, the footer highlight and
 * restoring after recreation all read and write that same value. On a fresh start the pages are
 * created and the first is shown; after recreation the restored pages are looked up again. Results
 * from other screens are either posted on the event bus or passed straight to the edit-info page
 * inside the Mine tab.
 */
package com.lanletia.xiutv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.event.FragmentEvent;
import com.lanletia.xiutv.fragment.Fragment_EditInfo;
import com.lanletia.xiutv.fragment.Fragment_Main_Hall;
import com.lanletia.xiutv.fragment.Fragment_Main_Mine;
import com.lanletia.xiutv.fragment.Fragment_Main_Rank;
import com.lanletia.xiutv.fragment.Fragment_Main_Search;
import com.lanletia.xiutv.module.Module_Footer;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.EventBusUtils;
import com.lanletia.xiutv.utils.UserData;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 主页面：大厅、排行、我的、搜索共用一个容器，Module_Footer 为底部标签栏
 */
public class MainActivity extends SupportActivity {
    private Module_Footer mFooter;
    private List<SupportFragment> listMainFragment = new ArrayList<>();
    /**
     * -1 means no room was requested.
     */
    private int roomid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        roomid = getIntent().getIntExtra("roomid", -1);
        mFooter = (Module_Footer) findViewById(R.id.mFooter);

        // 页面顺序与 Module_Footer.Channel 一致：0 大厅，1 排行，2 我的，3 搜索
        if (savedInstanceState == null) {
            // Reset so the shared index matches the page that loadMultipleRootFragment shows
            // first.
            UserData.Current.Main_PageIndex = 0;
            listMainFragment.add(Fragment_Main_Hall.newInstance());
            listMainFragment.add(Fragment_Main_Rank.newInstance());
            listMainFragment.add(Fragment_Main_Mine.newInstance());
            listMainFragment.add(Fragment_Main_Search.newInstance());
            // Adds all four pages and shows index 0, the hall; the others stay hidden until
            // PageSwitch shows them.
            loadMultipleRootFragment(R.id.flContentMain, 0, listMainFragment.toArray(new SupportFragment[0]));
            // 带房间号进入时直接打开该房间
            if (roomid != -1)
                APPUtils.PhoneLook_To(this, roomid);
        } else {
            // 恢复时页面已由 FragmentManager 重建
            listMainFragment.add(findFragment(Fragment_Main_Hall.class));
            // The list must keep the same order as the fresh-start branch, since PageSwitch and
            // onActivityResult index into it.
            listMainFragment.add(findFragment(Fragment_Main_Rank.class));
            listMainFragment.add(findFragment(Fragment_Main_Mine.class));
            listMainFragment.add(findFragment(Fragment_Main_Search.class));
            // Restores the footer highlight from the saved index without switching pages.
            mFooter.Channel(UserData.Current.Main_PageIndex);
        }

        RxView.clicks(mFooter.vFooter_Hall).subscribe(v -> PageSwitch(0));
        RxView.clicks(mFooter.vFooter_Ranking).subscribe(v -> PageSwitch(1));
        RxView.clicks(mFooter.vFooter_Mine).subscribe(v -> PageSwitch(2));
        // The search button opens a separate screen rather than the fourth page, so PageSwitch is
        // never called with 3 here.
        RxView.clicks(mFooter.vFooter_Search).subscribe(v -> APPUtils.Search_TO(this));
        // Opens the attention dialog and leaves the current tab unchanged.
        RxView.clicks(mFooter.vFooter_Attention).subscribe(v -> APPUtils.Dialog_Attention_To(this));
    }

    /**
     * 切换页面；再次点击大厅时大厅列表回到顶部
     */
    public void PageSwitch(int Position) {
        // Example: on the hall (0), tapping rank (1) shows page 1, hides page 0, highlights footer
        // channel 1 and stores 1. Tapping the hall while already on it only scrolls the hall list
        // to the top.
        int PageIndex = UserData.Current.Main_PageIndex;
        if (Position == PageIndex) {
            if (Position == 0)
                ((Fragment_Main_Hall) listMainFragment.get(0)).F_scrollToFirst();
            // Tapping any other tab that is already current does nothing.
            return;
        }
        showHideFragment(listMainFragment.get(Position), listMainFragment.get(PageIndex));
        mFooter.Channel(Position);
        UserData.Current.Main_PageIndex = Position;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 充值界面返回
        if (resultCode == 4128) {
            String respMessage = data.getExtras().getString("respMessage", "");
            String respCode = data.getExtras().getString("respCode", "");
            // Wraps the returned message and code in an event tagged 4128 so listening pages can
            // react to the result.
            FragmentEvent fragmetEvent = new FragmentEvent(respMessage, respCode, 4128, "");
            EventBusUtils.getInstance().post(fragmetEvent);
        }
        // 个性签名返回：交给"我的"页面内的编辑资料
        if (requestCode == Fragment_EditInfo.REQUEST_SIGNATURE && resultCode == RESULT_OK) {
            // Page 2 is the Mine tab; the edit-info page is looked up as its child to receive the
            // new signature.
            listMainFragment.get(2).findChildFragment(Fragment_EditInfo.class).setUserSign(data.getStringExtra("signature"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 再按一次退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here, and APPUtils.APPExit decides whether the app actually exits.
            APPUtils.APPExit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
