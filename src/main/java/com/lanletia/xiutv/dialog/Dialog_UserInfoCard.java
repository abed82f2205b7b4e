/*
 * Shows one user's profile card as a dialog, with avatar, ID, name, fan count, user and anchor
 * level images, and buttons for admin actions, follow, "toldHim" and private chat. The constructor
 * stores the values, then InitView binds views and attaches the presenter, and then initUserInfo
 * fills them. All four buttons feed one click handler that switches on the view id. Follow goes
 * through the presenter, while "toldHim" and private chat post a LiveRoomEvent on the event bus
 * and close the card. dismiss detaches the presenter.
 */
package com.lanletia.xiutv.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.event.LiveRoomEvent;
import com.lanletia.xiutv.presenter.DialogUserInfoCardPresent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.DialogBase;
import com.lanletia.xiutv.utils.EventBusUtils;
import com.lanletia.xiutv.view.DialogUserInfoCardView;

import rx.functions.Action1;

/**
 * 个人信息卡片
 */
public class Dialog_UserInfoCard extends DialogBase implements DialogUserInfoCardView{
    private int UserId , level;
    private String NickName;
    private TextView txtUserID , txtUserName , txtFanRollCount;
    private TextView txtAtttentionSub;
    private View txtAdminSub , txtToldHimSub, txtPrivateChat;
    private View linDialogButtons;
    private ImageView imgDialogIcon , imgUserLevel,imgAnchorLevel;
    private Activity activity;
    private DialogUserInfoCardPresent present;
    /**
     * A negative value hides both the follow button and the fan count; zero or more shows them.
     */
    private int Fan;
    /**
     * The current follow state. It styles the follow button and is flipped by attentionAnchor.
     */
    private boolean attention;
    /**
     * When false, the whole row of action buttons is hidden.
     */
    private boolean IsLive;
    private int anchorlevel;

    /**
     * This overload always passes IsLive as true, so the action buttons stay visible.
     */
    public Dialog_UserInfoCard(Activity context , int theme, int UserId, String NickName,int Fan, int Level,int AnchorLevel,boolean attention){
     this(context , theme, UserId, NickName, Fan, Level, AnchorLevel, attention, true);
    }

    public Dialog_UserInfoCard(Activity context , int theme, int UserId, String NickName,int Fan, int Level,int AnchorLevel,boolean attention,boolean IsLive){
        super(context , theme);
        this.activity = context;
        this.UserId = UserId;
        this.attention = attention;
        this.Fan = Fan;
        this.level = Level;
        this.NickName = NickName;
        this.IsLive = IsLive;
        this.anchorlevel = AnchorLevel;
        // Fields are assigned first because InitView reads Fan and IsLive. InitView must run
        // before initUserInfo, which writes into the views it looks up.
        InitView(context);
        initUserInfo();
    }

    @Override
    protected void InitView(Activity activity){
        setContentView(R.layout.dialog_userinfocard);
        Init(activity);
        present = new DialogUserInfoCardPresent();
        present.attachView(this);

        imgDialogIcon = (ImageView)findViewById(R.id.imgDialogIcon);
        imgUserLevel  = (ImageView)findViewById(R.id.imgUserLevel);
        imgAnchorLevel = (ImageView) findViewById(R.id.imgAnchorLevel);
        linDialogButtons = findViewById(R.id.linDialogButtons);

        txtAdminSub = findViewById(R.id.txtAdminSub);
        txtToldHimSub = findViewById(R.id.txtToldHimSub);
        txtPrivateChat = findViewById(R.id.txtPrivateChat);
        txtAtttentionSub = (TextView)findViewById(R.id.txtAtttentionSub);
        txtUserName = (TextView)findViewById(R.id.txtUserName);
        txtUserID      = (TextView)findViewById(R.id.txtUserID);
        txtFanRollCount      = (TextView)findViewById(R.id.txtFanRollCount);
        // Both views are made visible first and then hidden only for a negative count. For
        // example, Fan = -1 hides both, and Fan = 0 shows "粉丝:0".
        txtAtttentionSub.setVisibility(View.VISIBLE);
        txtFanRollCount.setVisibility(View.VISIBLE);
        if (Fan < 0) {
            txtAtttentionSub.setVisibility(View.GONE);
            txtFanRollCount.setVisibility(View.GONE);
        }
        if (!IsLive) {
            linDialogButtons.setVisibility(View.GONE);
        }

        // Each click is mapped to its own view so that OC_Button can tell the buttons apart by id.
        RxView.clicks(txtAdminSub).map(v -> txtAdminSub).subscribe(OC_Button);
        RxView.clicks(txtAtttentionSub).map(v -> txtAtttentionSub).subscribe(OC_Button);
        RxView.clicks(txtToldHimSub).map(v -> txtToldHimSub).subscribe(OC_Button);
        RxView.clicks(txtPrivateChat).map(v -> txtPrivateChat).subscribe(OC_Button);
    }
    @Override
    public void initUserInfo(){
        // getWidth returns 0 before layout, so loading is posted to run after the view is
        // measured. Half the measured width is passed to displayImage.
        imgDialogIcon.post(new Runnable() {
            @Override
            public void run() {
                APPUtils.displayImage(APPUtils.createUserAvatar(UserId),
                        imgDialogIcon , thisContext,imgDialogIcon.getWidth() / 2);
            }
        });
        txtUserID.setText("星果ID:" + UserId);
        txtUserName.setText(NickName);
        txtFanRollCount.setText("粉丝:"+Fan);
        imgUserLevel.setImageResource(APPUtils.getLevelPic(activity,level));
        imgAnchorLevel.setImageResource(APPUtils.getAnchorLevelPic(activity,anchorlevel));
        // Only the followed state is restyled here. Otherwise the button keeps the look from the
        // layout.
        if(attention){
            txtAtttentionSub.setBackgroundResource(R.drawable.shape_radius_gray);
            txtAtttentionSub.setText("已关注");
        }
    }
    @Override
    public void RePortUser(){

    }
    @Override
    public void DefriendUser(){

    }
    @Override
    public void toldHim(){
        // Dialog_UserList also closes when it receives this "toldHim" type. The event carries the
        // user's id and nickname.
        EventBusUtils.getInstance().post(new LiveRoomEvent("","toldHim" , UserId , NickName));
        dismiss();
    }
    @Override
    public void privateChat(){
        EventBusUtils.getInstance().post(new LiveRoomEvent("","privateChat" , UserId , NickName));
        dismiss();
    }
    @Override
    public void attentionAnchor(){
        // The flag is flipped before posting, so the event carries the new state as "true" or
        // "false". For example, false becomes true, "true" is posted, and the button turns gray
        // with "已关注".
        attention = !attention;
        EventBusUtils.getInstance().post(new LiveRoomEvent("" + attention , "attentionAchor"));
        if(attention){
            txtAtttentionSub.setBackgroundResource(R.drawable.shape_radius_gray);
            txtAtttentionSub.setText("已关注");
        } else{
            txtAtttentionSub.setBackgroundResource(R.drawable.shape_radius_orange);
            txtAtttentionSub.setText("关注");
        }
    }

    /**
     * Admin opens Dialog_AdminUser on relMain from the base class, passing this dialog. Unknown
     * ids fall through and do nothing.
     */
    public Action1<View> OC_Button = v -> {
        switch(v.getId()){
            case R.id.txtAdminSub:
                Dialog_AdminUser.show(relMain , activity , this);
                break;
            case R.id.txtAtttentionSub:
                // The id is sent as a string together with the state before any toggle.
                present.attentionAnchor(UserId + "" , attention);
                break;
            case R.id.txtToldHimSub:
                toldHim();
                break;
            case R.id.txtPrivateChat:
                privateChat();
                break;
            default:
                break;
        }
    };

    @Override
    public void dismiss(){
        super.dismiss();
        // The presenter is detached after the dialog is dismissed, so it no longer refers to this
        // view.
        present.detachView();
    }
}
