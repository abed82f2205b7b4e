/*
 * Shows the room's user list as a full-screen dialog. The constructor binds views, registers on
 * the event bus, attaches the presenter and sets the shared UserData reload flag, so PageInit
 * requests the list exactly once. The presenter's result arrives in initUserList, which appends a
 * header row before the first admin and before the first other user, then one row per user.
 * Closing runs a slide-out animation and dismisses when it ends. The list also closes on "toldHim"
 * or "privateChat" events, and dismiss detaches the presenter and unregisters from the bus.
 */
package com.lanletia.xiutv.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.jakewharton.rxbinding.view.RxView;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.adapter.UserListAdapter;
import com.lanletia.xiutv.event.LiveRoomEvent;
import com.lanletia.xiutv.model.User;
import com.lanletia.xiutv.presenter.DialogUserListPresent;
import com.lanletia.xiutv.utils.EventBusUtils;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.DialogUserListView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 房间内用户列表
 */
public class Dialog_UserList extends DialogFullBase implements DialogUserListView{
    private Activity activity;
    /**
     * Each flag records that a section header was added. This keeps each header to one for the
     * dialog's lifetime, even across repeated loads.
     */
    private boolean hasUser,isAdmin;
    /**
     * Blocks a second request while one is pending. initUserList clears it.
     */
    private boolean boolPageLoading;
    private UserListAdapter userListAdapter;
    private TextView  txtUserListCount;
    private RecyclerView mRecyclerView;
    private DialogUserListPresent present;
    private View vMain , vLoading,vAttentionMark , linAttention;

    public Dialog_UserList(Activity context , int theme){
        super(context , theme);
        activity = context;
        setContentView(R.layout.dialog_userlist);
        InitView();
        // Registration is needed for receiveLiveMsg. dismiss undoes it.
        EventBusUtils.getInstance().register(this);
        present = new DialogUserListPresent();
        present.attachView(this);
        // Setting the shared flag just before PageInit makes the first load always happen when the
        // dialog is built.
        UserData.Reload.Dialog_UserList = true;
        PageInit();
    }

    /**
     * Slides linAttention out over 200 ms. dismiss is called only from onAnimationEnd, and the
     * other callbacks do nothing.
     */
    public void closeWindow(){
        YoYo.with(Techniques.SlideOutRight).duration(200L).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                        dismiss();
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
        boolean result = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            result = true;
            closeWindow();
        }else{
            result =  super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * A tap on either the background or vAttentionMark closes the list.
     */
    private Action1<View> OC_Button = v -> {
        switch (v.getId()) {
            case R.id.vMain:
            case R.id.vAttentionMark:
                closeWindow();
                break;
        }
    };

    public void InitView(){
        vMain            = findViewById(R.id.vMain);
        vAttentionMark   = findViewById(R.id.vAttentionMark);
        linAttention   = findViewById(R.id.linAttention);
        vLoading   = findViewById(R.id.vLoading);
        txtUserListCount = (TextView)findViewById(R.id.txtUserListCount);
        mRecyclerView = (RecyclerView)findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        userListAdapter = new UserListAdapter(activity);
        mRecyclerView.setAdapter(userListAdapter);

        // throttleFirst keeps the first tap and drops further taps within 800 ms, so a double tap
        // starts only one close.
        RxView.clicks(vMain).throttleFirst(800L, TimeUnit.MILLISECONDS).map(v -> vMain).subscribe(OC_Button);
        RxView.clicks(vAttentionMark).throttleFirst(800L, TimeUnit.MILLISECONDS).map(v -> vAttentionMark).subscribe(OC_Button);

    }

    public void PageInit(){
        // The flag is cleared before loading, so a second call does nothing until the flag is set
        // again.
        if (UserData.Reload.Dialog_UserList){
            UserData.Reload.Dialog_UserList = false;
            PageData();
        }
    }

    private void PageData(){
        if(!boolPageLoading){
            boolPageLoading = true;
           present.getUserList();
        }
    }

    @Override
    public void initUserList(JSONArray mUserData){
        // The loading flag is cleared before anything else. A null array shows the count as "(0)"
        // and skips the loop, because the null test is part of the loop condition.
        boolPageLoading = false;
        txtUserListCount.setText(mUserData == null?"人员列表(0)":"人员列表(" + mUserData.length() + ")");
        for (int i = 0; mUserData != null && i < mUserData.length(); i++) {
            JSONObject opr_User = mUserData.optJSONObject(i);
            // For example, [admin A, user B, user C] yields "房间场控", A, "在线人员", B, C. Rows are
            // appended to the adapter without clearing it.
            if(opr_User.optBoolean("RoomAdmin") && !isAdmin){
                isAdmin = true;
                User user = new User();
                user.setItemType(User.TYPE);
                user.setNickName("房间场控");
                userListAdapter.addData(user);
            }else if(!opr_User.optBoolean("RoomAdmin") && !hasUser){
                hasUser = true;
                User user = new User();
                user.setItemType(User.TYPE);
                user.setNickName("在线人员");
                userListAdapter.addData(user);
            }
            User user = new User();
            user.setUser_ID(opr_User.optInt("User_ID"));
            user.setItemType(User.USER);
            user.setLevel(opr_User.optInt("Level"));
            user.setNickName(opr_User.optString("NickName"));
            userListAdapter.addData(user);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLiveMsg(LiveRoomEvent event){
        if(event.getType() != null) {
            switch (event.getType()) {
                case "toldHim":
                    closeWindow();
                    break;
                case "privateChat":
                    closeWindow();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void Loading_Open(){
        // Shows the loading overlay. Loading_Close hides it again.
        vLoading.setVisibility(View.VISIBLE);
    }
    @Override
    public void Loading_Close(){
        vLoading.setVisibility(View.GONE);
    }

    @Override
    public void dismiss(){
        super.dismiss();
        present.detachView();
        // This unregister pairs with the register in the constructor. It runs on every dismiss,
        // whether through closeWindow or directly.
        EventBusUtils.getInstance().unregister(this);
    }
}
