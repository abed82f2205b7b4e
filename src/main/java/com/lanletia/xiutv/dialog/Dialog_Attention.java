/*
 * An activity that shows a paged list of the current user's followed rooms and closes with a
 * slide-out animation. onCreate builds the views and the presenter, then sets a shared reload flag
 * so that PageInit resets the paging state and requests the first page. PageData asks the
 * presenter for page P_Current with a page size of iDisplayLength, and the presenter answers
 * through initAttentionList. That method turns the JSON rows into RoomInfo items, appends them,
 * and either re-enables load-more or ends it. The back key and taps on three views all go through
 * closeWindow, which detaches the presenter and finishes only after the animation ends.
 */
package com.lanletia.xiutv.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.jakewharton.rxbinding.view.RxView;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.adapter.AttentionListAdapter;
import com.lanletia.xiutv.model.RoomInfo;
import com.lanletia.xiutv.module.Module_LoadMoreView;
import com.lanletia.xiutv.presenter.DialogAttentionPresent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.ActivityBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.DialogAttentionView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.functions.Func1;

public class Dialog_Attention extends ActivityBase implements BaseQuickAdapter.RequestLoadMoreListener, DialogAttentionView {
    private RecyclerView mRecyclerView;
    private AttentionListAdapter attentionAdapter;
    private View vMain, linAttention, vAttentionMark, txtAttentionBack;

    private DialogAttentionPresent present;

    /**
     * boolPageLoading is true from when a request is sent until initAttentionList handles its
     * reply, so load-more calls in between are dropped.
     */
    private boolean boolPageLoading = false, boolPageEnd = false;
    private boolean P_Get = true;
    /**
     * P_Current is the zero-based page index sent to the presenter, and iDisplayLength is the page
     * size; a reply shorter than 15 rows marks the end.
     */
    private int P_Current = 0, P_Total = 0, P_MaxCode = 0, iDisplayLength = 15;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.dialog_attention);
        Init();

        InitView();
        // The presenter is created after InitView and before PageInit, because PageInit clears the
        // adapter and PageData calls the presenter.
        present = new DialogAttentionPresent();
        present.attachView(this);
        // Setting the shared flag just before PageInit makes its reset branch run, so the first
        // page is always requested on create.
        UserData.Reload.Fragment_Attention = true;
        PageInit();
    }

    @Override
    public void InitView() {
        vMain = findViewById(R.id.vMain);
        vAttentionMark = findViewById(R.id.vAttentionMark);
        txtAttentionBack = findViewById(R.id.txtAttentionBack);
        linAttention = findViewById(R.id.linAttention);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        // The layout manager must be set before the adapter so the RecyclerView can lay out rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);


        attentionAdapter = new AttentionListAdapter(Dialog_Attention.this);
        attentionAdapter.openLoadAnimation();
        attentionAdapter.setOnLoadMoreListener(this);
        attentionAdapter.setLoadMoreView(new Module_LoadMoreView());
        mRecyclerView.setAdapter(attentionAdapter);


        // throttleFirst passes the first click and drops further clicks for 500 ms, so quick
        // repeat taps do not start closeWindow several times. The map swaps the Void event for the
        // view so one handler can switch on its id.
        RxView.clicks(vMain).throttleFirst(500, TimeUnit.MILLISECONDS).map(new Func1<Void, View>() {
            @Override
            public View call(Void aVoid) {
                return vMain;
            }
        }).subscribe(OC_Button);
        RxView.clicks(vAttentionMark).throttleFirst(500, TimeUnit.MILLISECONDS).map(new Func1<Void, View>() {
            @Override
            public View call(Void aVoid) {
                return vAttentionMark;
            }
        }).subscribe(OC_Button);
        RxView.clicks(txtAttentionBack).throttleFirst(500, TimeUnit.MILLISECONDS).map(new Func1<Void, View>() {
            @Override
            public View call(Void aVoid) {
                return txtAttentionBack;
            }
        }).subscribe(OC_Button);
    }

    @Override
    public void PageInit() {
        if (UserData.Reload.Fragment_Attention) {
            UserData.Reload.Fragment_Attention = false;
            // Old rows are cleared and redrawn before the counters reset, so a reload starts from
            // page 0 with an empty list.
            attentionAdapter.getData().clear();
            attentionAdapter.notifyDataSetChanged();
            P_Get = true;
            P_Current = 0;
            P_Total = 0;
            P_MaxCode = 0;
            boolPageEnd = false;
            PageData();
        }
    }

    private void PageData() {
        if (!boolPageLoading) {
            boolPageLoading = true;
            // The user id is turned into a string by concatenation with an empty string.
            present.initAttentionList(UserData.Base.User_ID + "", P_Current, iDisplayLength);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        PageData();
    }

    @Override
    public void initAttentionList(JSONArray jArray) {
        // The page index moves on before parsing, so the next request asks for the following page;
        // the first reply moves it from 0 to 1.
        P_Current++;

        JSONObject JRow;
        RoomInfo info;
        List<RoomInfo> NewInfoList = new ArrayList<>();
        for (int i = 0; i < jArray.length(); i++) {


            JRow = jArray.optJSONObject(i);
            info = new RoomInfo();
            // The same User_ID value is used as the room id, the anchor id and the source of the
            // cover image URL.
            int roomId = JRow.optInt("User_ID");
            info.setRoomId(roomId);
            info.setIsPlaying(JRow.optInt("Live"));
            // The user level is read from the nested Level object rather than from the row itself.
            info.setUsreLevel(JRow.optJSONObject("Level").optInt("Level"));
            info.setAnchorLevel(JRow.optInt("Anchor_Level"));
            info.setIsMobile(JRow.optInt("Live_IsMobile"));
            info.setImgUrl(APPUtils.createUserCover(roomId));
            info.setAnchorName(JRow.optString("NickName"));
            info.setAnchorid(roomId);
            info.setFans(JRow.optInt("Fans"));
            info.setHeat(JRow.optInt("Anchor_HotValue"));
            // Live_Mode is read only when Live is 1; otherwise RoomInfo keeps whatever default it
            // has.
            if (info.getIsPlaying() == 1) {
                info.setLive_Mode(JRow.optInt("Live_Mode"));
            }
            info.setAnchor_Status(JRow.optInt("Anchor_Status"));


            NewInfoList.add(info);
        }
        attentionAdapter.addData(NewInfoList);

        // A full page of 15 rows leaves load-more enabled. A page of 9 rows also ends it. If the
        // last page has exactly 15 rows, the next request returns 0 rows, and 0 < 15 ends it then.
        attentionAdapter.loadMoreComplete();
        if (jArray.length() < iDisplayLength) {
            attentionAdapter.loadMoreEnd(false);
        }
        // The guard is cleared only here, so any further page request depends on the presenter
        // calling this method.
        boolPageLoading = false;
    }

    public void closeWindow() {
        // The list panel slides out over 200 ms, and the presenter is detached and the activity
        // finished only when the animation ends, so the screen stays up until then.
        YoYo.with(Techniques.SlideOutLeft).duration(200L).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                present.detachView();
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(linAttention);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to closeWindow so the animation plays instead of an
        // immediate finish, while other keys keep the default handling.
        boolean back = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back = true;
            closeWindow();
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    private Action1<View> OC_Button = new Action1<View>() {
        @Override
        public void call(View v) {
            switch (v.getId()) {
                case R.id.vAttentionMark:
                case R.id.txtAttentionBack:
                case R.id.vMain:
                    closeWindow();
                    break;
            }
        }
    };
}
