/*
 * Plays one live room's stream in a PLVideoView and turns the room's socket traffic into chat
 * lines, runway banners, gift animations and counters. onCreate wires the player, views and click
 * streams and binds the socket; PageInit, gated by UserData.Reload.Activity_PhoneLook, rebuilds
 * the adapters and sends a Join. The join reply fills the anchor fields, Live_URL and the welcome
 * lines before play() starts the stream. Three EventBus subscribers on the main thread dispatch
 * socket events by numeric type, while Dialog_Chat and button clicks send messages back through
 * sendLiveMessage, and isJoin stops a second successful join reply from being applied until a
 * disconnect or switchRoom clears it.
 */
package com.lanletia.xiutv.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jakewharton.rxbinding.view.RxView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.shenglian.utils.common.DateUtils;
import com.shenglian.utils.common.ToastUtils;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.adapter.ChatAdapter;
import com.lanletia.xiutv.adapter.UserAvatarAdapter;
import com.lanletia.xiutv.api.SocketUtils;
import com.lanletia.xiutv.dialog.Dialog_Chat;
import com.lanletia.xiutv.event.FragmentEvent;
import com.lanletia.xiutv.event.LiveRoomEvent;
import com.lanletia.xiutv.event.SocketGiftEvent;
import com.lanletia.xiutv.event.SocketMsgEvent;
import com.lanletia.xiutv.event.SocketStateEvent;
import com.lanletia.xiutv.model.ChatMessage;
import com.lanletia.xiutv.model.GiftModel;
import com.lanletia.xiutv.model.RunwayModel;
import com.lanletia.xiutv.module.AspectFrameLayout;
import com.lanletia.xiutv.presenter.PhoneLookPresent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.ActivityBase;
import com.lanletia.xiutv.utils.EventBusUtils;
import com.lanletia.xiutv.utils.TimerTaskUtils;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.utils.gift.GiftShowManager;
import com.lanletia.xiutv.utils.gift.RunwayShowManager;
import com.lanletia.xiutv.view.PhoneLookView;

import java.util.Date;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves both as the chat dialog's send listener, forwarding its three send forms to the socket,
 * and as the view that PhoneLookPresent drives between attachView in onCreate and detachView in
 * onDestroy.
 */
public class Activity_PhoneLook extends ActivityBase implements Dialog_Chat.DialogSendMessageListener, PhoneLookView {

    /**
     * Looked up in initPlayer; the player listeners, the reconnect handler, play() and the
     * lifecycle methods all act on this one instance, and onDestroy stops its playback.
     */
    private PLVideoView mVideoView;
    /**
     * Created once in InitView and reused for every opening, whether from the chat button or from
     * a private or directed chat request; its allowed message length follows the user's level and
     * is updated on a level-up event.
     */
    Dialog_Chat dialog_chat;

    /**
     * Empty until a join reply or a live-state event supplies a URL, so play() returns without
     * starting anything before then; play() may rewrite the value in place into its http form.
     */
    private String Live_URL = "";
    /**
     * Anchor_NickName starts as an empty string, so dialogs opened before the join reply get an
     * empty name rather than null; Live_Title stays null until the join reply sets it.
     */
    private String Anchor_NickName = "", Live_Title;
    /**
     * Read from the RoomId intent extra and replaced by switchRoom; chat handlers also compare a
     * sender's User_ID against it to decide whether to attach the anchor's level.
     */
    int RoomId;

    /**
     * True once a successful join reply has been applied; cleared on socket disconnect or connect
     * error and in switchRoom, so only the first successful reply after each of those is
     * processed.
     */
    boolean isJoin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_look);
        // Keeps the screen on while the activity's window is shown, and makes the hardware volume
        // keys adjust the music stream that the player uses.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // initPlayer must come after setContentView because it looks up the video view in that
        // layout.
        initPlayer();
        Init();

        // The subscribers are registered before the socket is bound in setSocketUtils, so they are
        // already in place when socket events start to arrive.
        EventBusUtils.getInstance().register(this);
        present = new PhoneLookPresent();
        present.attachView(this);

        // A missing extra gives -1. finish() does not end this method, so InitView and
        // setSocketUtils still run, which keeps the views and show managers non-null for the
        // release calls in onDestroy.
        RoomId = getIntent().getIntExtra("RoomId", -1);
        if (RoomId < 0) {
            ToastUtils.show(thisContext, "错误的房间号");
            finish();
        }

        InitView();
        setSocketUtils();
        // Arms the one-time rebuild and join in PageInit, which onResume calls next.
        UserData.Reload.Activity_PhoneLook = true;
    }

    /**
     * View references filled by InitView and read later by the click handler, PageInit and the
     * socket subscribers; none are valid before InitView runs.
     */
    private TextView txtUserCount, txtAnchorName, txtBeansCount, txtPomeloNum, txtWaterAnchorId, txtWaterTime, txtUserList;
    private View linUserList, imgBugGuard, vBackOut, linAnchorInfo, txtUserAttention, linTotalContribution, vPomeloGift;
    private ImageView imgLiveCover, imgAnchorAvatar, imgBottomChat, imgBottomShare, imgBottomGift;
    private RecyclerView mRecyclerView, rvUserAvatar;
    /**
     * Guardian avatar row; the guardian-list event clears and refills it, and guardian events
     * append to it.
     */
    private UserAvatarAdapter avatarAdapter;
    /**
     * Kept as a field because F_scrollToLast scrolls the chat list through it after each added
     * line.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Each runway manager is bound to its own container: server-wide horns, server-wide gift and
     * guardian banners, room horns, and user-join banners; events queue a RunwayModel with
     * addRunWay and then call showRunWay.
     */
    private RunwayShowManager serviceShowManager, serviceGiftShowManager, roomShowManager, UserJoinShowManager;
    private GiftShowManager giftShowManager;
    /**
     * Created in onCreate and attached to this view there; onDestroy detaches it.
     */
    private PhoneLookPresent present;
    AspectFrameLayout cameraPreview_afl;

    /**
     * Binds every view, builds the two list layouts, the show managers and the chat dialog, and
     * subscribes the ten clickable views to the shared click handler; it needs thisActivity and
     * thisContext from the base class to be ready.
     */
    @Override
    public void InitView() {
        txtUserCount = (TextView) findViewById(R.id.txtUserCount);
        txtAnchorName = (TextView) findViewById(R.id.txtAnchorName);
        txtBeansCount = (TextView) findViewById(R.id.txtBeansCount);
        txtPomeloNum = (TextView) findViewById(R.id.txtPomeloNum);
        txtWaterAnchorId = (TextView) findViewById(R.id.txtWaterAnchorId);
        txtWaterTime = (TextView) findViewById(R.id.txtWaterTime);
        txtUserList = (TextView) findViewById(R.id.txtUserList);

        linUserList = findViewById(R.id.linUserList);
        imgBugGuard = findViewById(R.id.imgBugGuard);
        vBackOut = findViewById(R.id.vBackOut);
        linAnchorInfo = findViewById(R.id.linAnchorInfo);
        txtUserAttention = findViewById(R.id.txtUserAttention);
        linTotalContribution = findViewById(R.id.linTotalContribution);
        vPomeloGift = findViewById(R.id.vPomeloGift);

        imgLiveCover = (ImageView) findViewById(R.id.imgLiveCover);
        imgAnchorAvatar = (ImageView) findViewById(R.id.imgAnchorAvatar);
        imgBottomChat = (ImageView) findViewById(R.id.imgBottomChat);
        imgBottomShare = (ImageView) findViewById(R.id.imgBottomShare);
        imgBottomGift = (ImageView) findViewById(R.id.imgBottomGift);

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        rvUserAvatar = (RecyclerView) findViewById(R.id.rvUserAvatar);

        layoutManager = new LinearLayoutManager(thisContext);
        mRecyclerView.setLayoutManager(layoutManager);

        // Guardians are shown side by side, so this list scrolls horizontally, unlike the vertical
        // chat list.
        LinearLayoutManager avatarManager = new LinearLayoutManager(thisContext);
        avatarManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvUserAvatar.setLayoutManager(avatarManager);

        cameraPreview_afl = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
        // FULL mode is set on the aspect frame that holds the camera preview area.
        cameraPreview_afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);

        RelativeLayout relServiceMessage = (RelativeLayout) findViewById(R.id.relServiceMessage);
        RelativeLayout relRoomMessage = (RelativeLayout) findViewById(R.id.relRoomMessage);
        RelativeLayout relGiftMessage = (RelativeLayout) findViewById(R.id.relGiftMessage);
        RelativeLayout relUserJoinMessage = (RelativeLayout) findViewById(R.id.relUserJoinMessage);
        LinearLayout linGiftMessage = (LinearLayout) findViewById(R.id.linGiftMessage);

        // The gift manager drives the in-room gift animation area, separate from the four runway
        // areas.
        serviceShowManager = new RunwayShowManager(thisActivity, relServiceMessage);
        serviceGiftShowManager = new RunwayShowManager(thisActivity, relGiftMessage);
        roomShowManager = new RunwayShowManager(thisActivity, relRoomMessage);
        UserJoinShowManager = new RunwayShowManager(thisActivity, relUserJoinMessage);
        giftShowManager = new GiftShowManager(thisActivity, linGiftMessage);

        // Uses the DialogChat style; the length limit comes from UserData.Base.Level at this
        // moment and is raised again in the level-up handler.
        dialog_chat = new Dialog_Chat(thisActivity, R.style.DialogChat);
        dialog_chat.changeMessageLength(UserData.Base.Level);
        dialog_chat.setDialogSendMessageListener(this);

        // throttleFirst passes the first click and drops any further click within the next 500 ms,
        // so a quick double tap opens a dialog once; the map step turns each click into a View,
        // which the shared OC_Botton subscriber receives.
        RxView.clicks(imgBugGuard)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(PhoneLookAction2.create(this))
                .subscribe(OC_Botton);
        RxView.clicks(vBackOut)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(PhoneLookAction3.create(this))
                .subscribe(OC_Botton);
        RxView.clicks(imgBottomChat)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(PhoneLookAction4.create(this))
                .subscribe(OC_Botton);
        RxView.clicks(imgBottomShare)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(PhoneLookAction5.create(this))
                .subscribe(OC_Botton);
        RxView.clicks(vPomeloGift)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(PhoneLookAction6.create(this))
                .subscribe(OC_Botton);
        RxView.clicks(imgBottomGift)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(PhoneLookAction7.create(this))
                .subscribe(OC_Botton);
        RxView.clicks(linAnchorInfo)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(PhoneLookAction8.create(this))
                .subscribe(OC_Botton);
        RxView.clicks(txtUserAttention)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(PhoneLookAction9.create(this))
                .subscribe(OC_Botton);
        RxView.clicks(linTotalContribution)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(PhoneLookAction10.create(this))
                .subscribe(OC_Botton);
        RxView.clicks(linUserList)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(PhoneLookAction11.create(this))
                .subscribe(OC_Botton);
    }

    /**
     * Each of these takes the Void that a click stream emits and returns one fixed view, the shape
     * a Func1<Void, View> map step needs.
     */
    View toImgBugGuard(Void aVoid) {
        return imgBugGuard;
    }
    View toVBackOut(Void aVoid) {
        return vBackOut;
    }
    ImageView toImgBottomChat(Void aVoid) {
        return imgBottomChat;
    }
    ImageView toImgBottomShare(Void aVoid) {
        return imgBottomShare;
    }
    View toVPomeloGift(Void aVoid) {
        return vPomeloGift;
    }
    ImageView toImgBottomGift(Void aVoid) {
        return imgBottomGift;
    }
    View toLinAnchorInfo(Void aVoid) {
        return linAnchorInfo;
    }
    View toTxtUserAttention(Void aVoid) {
        return txtUserAttention;
    }
    View toLinTotalContribution(Void aVoid) {
        return linTotalContribution;
    }
    View toLinUserList(Void aVoid) {
        return linUserList;
    }

    /**
     * Initialised with this during construction, before onCreate runs; the same subscriber
     * instance is shared by all ten click streams in InitView.
     */
    private Action1<View> OC_Botton = PhoneLookAction1.create(this);

        /**
         * Dispatches on the clicked view's id, so one handler serves every button; an id not
         * listed here does nothing.
         */
        void onButtonClick(View view) {
            switch (view.getId()) {
                case R.id.vBackOut:
                    closeActivity();
                    break;
                case R.id.linAnchorInfo:
                    // fan, Anchor_Level and Attention come from the join reply; before it arrives
                    // they are still zero and false.
                    APPUtils.Dialog_UserInfoCard_To(thisActivity, RoomId, Anchor_NickName, fan, -1, Anchor_Level, Attention);
                    break;
                case R.id.imgBottomChat:
                    // Gravity is set on the dialog's window before each show so the dialog appears
                    // at the bottom of the screen.
                    dialog_chat.getWindow().setGravity(Gravity.BOTTOM);
                    dialog_chat.show();
                    break;
                case R.id.imgBottomShare:
                    APPUtils.ShareAppUtils(thisActivity, Anchor_NickName, RoomId, Live_Title);
                    break;
                case R.id.txtUserAttention:
                    // Only sends the follow request; the button is hidden later by setAttention or
                    // by an attentionAchor event, not here.
                    present.setAttention("" + RoomId);
                    break;
                case R.id.imgBugGuard:
                    APPUtils.Dialog_OpenGuard_To(thisActivity, RoomId + "", Anchor_NickName);
                    break;
                case R.id.imgBottomGift:
                    APPUtils.Dialog_GiftList_Landscape_To(thisActivity, RoomId, Anchor_NickName, anchorTag);
                    break;
                case R.id.vPomeloGift:
                    // Nothing is sent when the user holds no pomelo; for example a count of 0
                    // skips the send, while 3 sends one PomeloPresent of quantity 1.
                    if (UserData.Base.Pomelo > 0) {
                        sendLiveMessage("PomeloPresent", 1);
                    }
                    break;
                case R.id.linTotalContribution:
                    APPUtils.FanRoll_To(thisActivity, RoomId);
                    break;
                case R.id.linUserList:
                    APPUtils.Dialog_UserList_To(thisActivity);
                    break;
            }
        }

    @Override
    public void PageInit() {
        // Consumes the reload flag: only the first onResume after onCreate or switchRoom rebuilds
        // and rejoins, and a resume after returning from another screen leaves the room as it was.
        if (UserData.Reload.Activity_PhoneLook == true) {
            UserData.Reload.Activity_PhoneLook = false;
        } else {
            return;
        }
        // Fresh adapters each time mean the chat history and guardian row start empty after a room
        // switch; chatAdapter must exist before AddChatList can run.
        mRecyclerView.setAdapter(chatAdapter = new ChatAdapter(thisActivity));
        rvUserAvatar.setAdapter(avatarAdapter = new UserAvatarAdapter(thisActivity));
        // Before any join reply Attention is false, so the follow button starts visible.
        txtUserAttention.setVisibility(Attention ? View.GONE : View.VISIBLE);
        txtPomeloNum.setText(UserData.Base.Pomelo + "");
        txtWaterAnchorId.setText("星橙号:" + RoomId);
        // The watermark shows the current date in year.month.day form, next to the room number.
        txtWaterTime.setText(DateUtils.format(new Date(System.currentTimeMillis()), "yyyy.MM.dd"));
        //封面图
        APPUtils.displayImage(APPUtils.createUserCover(RoomId), imgLiveCover);

        // The loading indicator stays open until the player reports its first rendered frame or
        // anchorNotLive closes it.
        Loading_Open(true);

        // The join carries the room id, the current user's mid as a string, the value 100 and the
        // user's sign; rejoinAfterDisconnect and retryJoin send the same four values.
        sendLiveMessage("Join", RoomId, UserData.Current.mid + "", 100, UserData.Current.sign);
    }


    /**
     * Configures the player once, before any path is set: the options go in first, then the
     * display ratio, then the six listeners.
     */
    private void initPlayer() {
        mVideoView = (PLVideoView) findViewById(R.id.VideoView);
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10000);
        options.setInteger("get-av-frame-timeout", 10000);
        options.setInteger("delay-optimization", 1);
        options.setInteger("mediacodec", 0);
        options.setInteger("start-on-prepared", 0);
        options.setInteger("probesize", 800000);
        // Options must be applied before setVideoPath is first called in play() or the reconnect
        // handler.
        mVideoView.setAVOptions(options);
        mVideoView.setDisplayAspectRatio(2);


        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
    }

    /**
     * The first rendered frame ends the loading state and hides the cover image that PageInit
     * showed; other info codes are only logged.
     */
    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
            Log.d("phonelook", "onInfo: " + what + ", " + extra);
            switch (what) {
                case PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Loading_Close();
                    imgLiveCover.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Returns false, reporting the info event as not handled.
            return false;
        }
    };

    /**
     * These four listeners only log; buffering, completion, seeking and size changes trigger no
     * other behaviour.
     */
    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {
            Log.d("phonelook", "onVideoSizeChanged: " + width + "," + height);
        }
    };

    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
            Log.d("phonelook", "onBufferingUpdate: " + percent);
        }
    };

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            Log.d("phonelook", "Play Completed !");
        }
    };

    private PLMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer mp) {
            Log.d("phonelook", "onSeekComplete !");
        }
    };

    /**
     * Sorts error codes into two outcomes: three codes end in anchorNotLive with a message, and
     * every other code, including unlisted ones through default, is marked for reconnect.
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            boolean isNeedReconnect = false;
            switch (errorCode) {
                case PLMediaPlayer.ERROR_CODE_INVALID_URI:
                    isNeedReconnect = true;
                    break;
                case PLMediaPlayer.ERROR_CODE_404_NOT_FOUND:
                    anchorNotLive("艺人不存在");
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_REFUSED:
                    isNeedReconnect = true;
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_TIMEOUT:
                    anchorNotLive("艺人不在直播间");
                    break;
                case PLMediaPlayer.ERROR_CODE_EMPTY_PLAYLIST:
                    isNeedReconnect = true;
                    break;
                case PLMediaPlayer.ERROR_CODE_STREAM_DISCONNECTED:
                    isNeedReconnect = true;
                    break;
                case PLMediaPlayer.ERROR_CODE_IO_ERROR:
                    isNeedReconnect = true;
                    break;
                case PLMediaPlayer.ERROR_CODE_UNAUTHORIZED:
                    isNeedReconnect = true;
                    break;
                case PLMediaPlayer.ERROR_CODE_PREPARE_TIMEOUT:
                    anchorNotLive("艺人不在直播间");
                    break;
                case PLMediaPlayer.ERROR_CODE_READ_FRAME_TIMEOUT:
                    isNeedReconnect = true;
                    break;
                case PLMediaPlayer.ERROR_CODE_HW_DECODE_FAILURE:
                    isNeedReconnect = true;
                    break;
                default:
                    isNeedReconnect = true;
                    break;
            }
            // Short-circuit: when no reconnect is needed it returns true without consulting
            // PhoneLookErrorListener; otherwise that listener's own onError result is returned.
            // For example, a 404 returns true after anchorNotLive, while an IO error is handed to
            // PhoneLookErrorListener.
            return !isNeedReconnect || new PhoneLookErrorListener(Activity_PhoneLook.this).onError(mp, errorCode);
        }
    };


    /**
     * Bound to the main looper so the restart touches the video view on the UI thread; the message
     * content is ignored.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Reuses Live_URL as it stands, which after an earlier play() is already in its http
            // form.
            mVideoView.setVideoPath(Live_URL);
            mVideoView.start();
        }
    };

    /**
     * removeCallbacksAndMessages(null) drops any pending restart, so calls in quick succession
     * collapse into one restart 1000 ms after the last call; three calls 200 ms apart give a
     * single restart about 1.4 s after the first.
     */
    final void sendReconnectMessage() {
        Loading_Open();
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(), 1000);
    }

    /**
     * The period is 1000 × 60 × 5 = 300000 ms, five minutes; each run sends a PomeloGet request,
     * whose reply is handled as socket type 1007.
     */
    private void F_setPomeloTimer() {
        TimerTaskUtils.getInstance().start(1000 * 60 * 5, new TimerTask() {
            @Override
            public void run() {
                sendLiveMessage("PomeloGet");
            }
        });
    }

    /**
     * Called from onPause and also when a pomelo reply has flag "2".
     */
    private void F_clearPomeloTimer() {
        TimerTaskUtils.getInstance().destroyed();
    }

    /**
     * PageInit runs before the timer and player start, so the first resume builds the adapters and
     * sends the join before playback resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PageInit();
        F_setPomeloTimer();
        mVideoView.start();
    }

    /**
     * Stops the pomelo timer and pauses playback while the screen is not in the foreground;
     * onResume restarts both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        F_clearPomeloTimer();
        mVideoView.pause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
        // Unregistering keeps socket events posted after this point from reaching a destroyed
        // screen's subscribers.
        EventBusUtils.getInstance().unregister(this);
        present.detachView();
        // The back key releases these in closeActivity; a screen finished otherwise (a wrong room
        // id) or destroyed by the system releases them here.
        clearSocketUtils();
        giftShowManager.leakHandle();
        serviceShowManager.leakHandle();
        serviceGiftShowManager.leakHandle();
        roomShowManager.leakHandle();
        UserJoinShowManager.leakHandle();
    }

    /**
     * Every outgoing message goes through the SocketUtils singleton; Type names the message and
     * Data is passed on as given.
     */
    @Override
    public void sendLiveMessage(String Type, Object... Data) {
        SocketUtils.getInstance().sendMessage(Type, Data);
    }

    @Override
    public void setSocketUtils() {
        // Binds the shared socket to this context; onCreate calls it once after the views exist.
        SocketUtils.getInstance().bindActivity(thisContext);
    }

    @Override
    public void clearSocketUtils() {
        SocketUtils.getInstance().distroySocket();
    }

    /**
     * Socket-state and room events; types 1000 to 1002 may arrive without a JSON body, but any
     * higher type without one is dropped here, so the cases below them can read jsonObject.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveStateSocket(SocketStateEvent event) {
        if (event.getJsonObject() == null && event.getSocketTyep() > 1002) {
            return;
        }
        JSONObject jsonObject = event.getJsonObject();
        switch (event.getSocketTyep()) {
            case 1000: // connected
                Log.i("receiveStateSocket", "--live:CONNECT");
                break;
            case 1001: // disconnected
            case 1002: // connect error
                Log.i("receiveStateSocket", "--live:DISCONNECT or CONNECTERROR");
                isJoin = false;
                // After a disconnect or connect error, one item is emitted after a 1000 ms delay
                // on a new thread and observed on the main thread; its success and error callbacks
                // are the two action objects.
                Observable.just("").delay(1000, TimeUnit.MILLISECONDS).throttleFirst(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                        .subscribe(PhoneLookAction12.create(this), PhoneLookAction13.create(this));
                break;
            case 1004: // room admin actions
                // The try covers the whole build, so a missing RoomUserInfo_Admin or RoomUserInfo
                // object ends in a toast with the exception message instead of a crash.
                try {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setType(1);
                    // Types 1 to 4 each choose a wording; any other type leaves the line's text
                    // unset but still adds it to the chat.
                    switch (jsonObject.optInt("Type")) {
                        case 1:
                            // Nicknames are HTML-encoded before Html.fromHtml, so markup inside a
                            // name is shown as text rather than rendered.
                            chatMessage.setWelcomeString(Html.fromHtml("[roomadmin] " + TextUtils.htmlEncode(jsonObject.optJSONObject("RoomUserInfo_Admin").optString("NickName")) + " 设置 " + TextUtils.htmlEncode(jsonObject.optJSONObject("RoomUserInfo").optString("NickName")) + " 禁言"));
                            break;
                        case 2:
                            chatMessage.setWelcomeString(Html.fromHtml("[roomadmin] " + TextUtils.htmlEncode(jsonObject.optJSONObject("RoomUserInfo_Admin").optString("NickName")) + " 将 " + TextUtils.htmlEncode(jsonObject.optJSONObject("RoomUserInfo").optString("NickName")) + " 踢出房间"));
                            break;
                        case 3:
                            chatMessage.setWelcomeString(Html.fromHtml("[roomadmin] " + TextUtils.htmlEncode(jsonObject.optJSONObject("RoomUserInfo_Admin").optString("NickName")) + " 解除 " + TextUtils.htmlEncode(jsonObject.optJSONObject("RoomUserInfo").optString("NickName")) + " 禁言"));
                            break;
                        case 4:
                            chatMessage.setWelcomeString(Html.fromHtml("[roomadmin] " + TextUtils.htmlEncode(jsonObject.optJSONObject("RoomUserInfo_Admin").optString("NickName")) + " 设置 " + TextUtils.htmlEncode(jsonObject.optJSONObject("RoomUserInfo").optString("NickName")) + " 恢复进房"));
                            break;
                    }
                    AddChatList(chatMessage);
                } catch (Exception e) {
                    ToastUtils.show(thisContext, "解析json数据错误:" + e.getMessage());
                    e.printStackTrace();
                }
                break;
            case 1020: // live state changed
                // A "Live" type takes the new URL from RoomInfo and starts playback; the end types
                // stop the stream and show the not-live dialog.
                String Type = jsonObject.optString("Type");
                if ("Live".equalsIgnoreCase(Type)) {
                    Loading_Open();
                    Live_URL = jsonObject.optJSONObject("RoomInfo").optString("Live_URL");
                    play();
                } else if ("LiveEnd-BlockSet".equalsIgnoreCase(Type)) {
                    mVideoView.stopPlayback();//调用关闭流
                    anchorNotLive("艺人房间已冻结...");
                } else if (Type.contains("LiveEnd")) {
                    mVideoView.stopPlayback();//调用关闭流
                    anchorNotLive("艺人结束直播...");
                }
                break;
            case 1015: // user list
                // The user count is the list's length, or "0" when Data is missing; the join and
                // leave cases later add or subtract one from this text.
                JSONArray jsonArray = jsonObject.optJSONArray("Data");
                txtUserList.setText(jsonArray == null ? "0" : jsonArray.length() + "");
                break;
            case 1016: // join room result
                Log.e("joinlinsener", jsonObject.toString());
                // Only the first successful reply while isJoin is false is applied; a second
                // success is ignored, and a failure flag opens the retry dialog instead.
                if (jsonObject.optString("flag").equals("0") && !isJoin) {
                    try {
                        isJoin = true;
                        // Data arrives as a JSON string that is parsed here, so a malformed value
                        // ends in the JSONException catch below with nothing further applied.
                        JSONObject data = new JSONObject(jsonObject.optString("Data"));
                        // The user's package array is stored in the shared UserData so other
                        // screens can read it.
                        UserData.Base.UserPackage = data.optJSONArray("UserPackage");
                        Attention = data.optBoolean("Attention");
                        txtUserAttention.setVisibility(Attention ? View.GONE : View.VISIBLE);

                        //载骑
                        String mount = data.optString("MountsInfo");

                        //礼物
                        String gift = data.optString("Gift");

                        // A missing RoomInfo or RoomAnchorInfo object makes the reads below fail
                        // with a NullPointerException, which the JSONException catch does not
                        // handle.
                        JSONObject roomInfo = data.optJSONObject("RoomInfo");
                        final int roomid = roomInfo.optInt("RoomID");
                        boolean Live = roomInfo.optBoolean("Live");
                        Live_URL = roomInfo.optString("Live_URL");
                        Live_Title = roomInfo.optString("Live_Title");
                        JSONObject roomAnchorInfo = data.optJSONObject("RoomAnchorInfo");

                        /*
                        * 主播标签Arr
                        * */
                        anchorTag = roomAnchorInfo.optJSONArray("Tags");
                        final String RoomName = roomAnchorInfo.optString("RoomName");
                        final String RoomWelcome = roomAnchorInfo.optString("RoomWelcome");
                        String Beans = roomAnchorInfo.optString("EXP");
                        Anchor_Level = roomAnchorInfo.optInt("Level");
                        Anchor_NickName = roomAnchorInfo.optString("NickName");
                        fan = roomAnchorInfo.optInt("Fans");

                        // The title goes into txtUserCount, and the anchor's Beans value into
                        // txtBeansCount.
                        txtUserCount.setText(Live_Title);
                        txtBeansCount.setText(roomAnchorInfo.optString("Beans"));

                        txtAnchorName.setText(Anchor_NickName + "");
                        // Posted to run after layout, because the avatar is drawn using half the
                        // view's measured height, which is zero before the view is laid out.
                        imgAnchorAvatar.post(new Runnable() {
                            @Override
                            public void run() {
                                APPUtils.displayImage(APPUtils.createUserAvatar(roomid), imgAnchorAvatar, thisActivity, imgAnchorAvatar.getHeight() / 2);
                            }
                        });


                        // Up to three opening lines are added in this order: the safety notice
                        // when the room is live, the room's welcome text when set, and the entry
                        // line for the joining user when a nickname is present.
                        if (Live) {
                            ChatMessage message = new ChatMessage();
                            message.setType(1);
                            message.setWelcomeString(Html.fromHtml("[officialadmin] 星橙安全提示：聊天中若涉及财产的操作，冒充官方人员，请联系官方客服核实对方身份，谨防受骗！"));
                            AddChatList(message);
                        }
                        if (!TextUtils.isEmpty(RoomWelcome)) {
                            ChatMessage message = new ChatMessage();
                            message.setType(1);
                            message.setWelcomeString(Html.fromHtml("欢迎 <font color='#ffff83'>[星橙直播]: </font>" + RoomWelcome));
                            AddChatList(message);
                        }
                        // RoomUserInfo is also a JSON string parsed separately; the Level value is
                        // read as a string for the welcome text and as an int for the message
                        // fields.
                        JSONObject RoomUserInfo = new JSONObject(data.optString("RoomUserInfo"));
                        String NickName = RoomUserInfo.optString("NickName");
                        if (!TextUtils.isEmpty(NickName)) {
                            ChatMessage message = new ChatMessage();
                            message.setType(1);
                            message.setUserid(RoomUserInfo.optInt("User_ID"));
                            message.setUserlLevel(RoomUserInfo.optInt("Level"));
                            message.setUsername(NickName);
                            message.setWelcomeString(Html.fromHtml("欢迎 [level"+RoomUserInfo.optString("Level")+"] <font color='#ffff83'>" + TextUtils.htmlEncode(NickName) + "</font> 入场"));
                            AddChatList(message);
                        }
                        //播放视频
                        if (Live) {
                            play();
                        } else {
                            anchorNotLive("艺人不在直播间...");
                        }
                        // Once the room state is applied, the user list and guardian list are
                        // requested.
                        sendLiveMessage("UserList");
                        sendLiveMessage("GuardianList");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (!jsonObject.optString("flag").equals("0")) {
                    SweetDialog_InitNetworkTips(jsonObject.optString("message")).setConfirmClickListener(PhoneLookAction14.create(this));
                    SweetDialog_Show();
                }
                break;
            case 1006: // user level up
                // The level-up line is added for any user; only when the user is the current one
                // are the stored level and the chat length limit raised.
                JSONObject roomUserInfo = jsonObject.optJSONObject("RoomUserInfo");
                if(roomUserInfo != null) {
                    String levelName = roomUserInfo.optString("Level_Name");
                    int userId = roomUserInfo.optInt("User_ID");
                    String nickName = roomUserInfo.optString("NickName");

                    ChatMessage message = new ChatMessage();
                    message.setType(1);
                    message.setUserid(roomUserInfo.optInt("User_ID"));
                    message.setUserlLevel(roomUserInfo.optInt("Level"));
                    message.setUsername(nickName);
                    message.setWelcomeString(Html.fromHtml("恭喜 [level" + roomUserInfo.optInt("Level") + "] <font color='#ffff83'>" + TextUtils.htmlEncode(nickName) + "</font> 升到 " + TextUtils.htmlEncode(levelName) + " !"));
                    AddChatList(message);

                    if(userId == UserData.Base.User_ID) {
                        UserData.Base.Level = roomUserInfo.optInt("Level");
                        dialog_chat.changeMessageLength(UserData.Base.Level);
                    }
                }
                break;

            case 1017: // user left
                if (jsonObject.optJSONObject("RoomUserInfo") != null) {
                    try {
                        // Decrements the shown count, for example "12" becomes "11"; non-numeric
                        // text makes parseInt throw, and the count is then left unchanged.
                        txtUserList.setText((Integer.parseInt(txtUserList.getText().toString()) - 1) + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1014: // user joined
                // Each join adds one to the count, for example "12" becomes "13", and queues a
                // type-5 runway banner with the joiner's name, level and id.
                JSONObject userJoinInfo = jsonObject.optJSONObject("RoomUserInfo");
                if (userJoinInfo != null) {
                    try {
                        txtUserList.setText((Integer.parseInt(txtUserList.getText().toString()) + 1) + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RunwayModel _Runway = new RunwayModel(5);
                    _Runway.setUserName(userJoinInfo.optString("NickName"));
                    _Runway.setUserlevel(userJoinInfo.optInt("Level"));
                    _Runway.setRunwayId(userJoinInfo.optString("User_ID"));
                    UserJoinShowManager.addRunWay(_Runway);
                    UserJoinShowManager.showRunWay();
                }
                break;
            case 1019: { // service-wide gift or guardian runway
                String serviceType = jsonObject.optString("Type");
                // Only "Gift" and "Guardian" types produce a banner; both go to the same
                // server-wide gift runway, and any other type is ignored.
                if (!serviceType.isEmpty() && serviceType.equalsIgnoreCase("Gift")) {
                    JSONObject giftData = jsonObject.optJSONObject("Data");
                    GiftModel serviceGift = new GiftModel();
                    serviceGift.setNum(giftData.optInt("GiftNum"));
                    serviceGift.setSendName(giftData.optJSONObject("RoomUserInfo").optString("NickName"));
                    serviceGift.setAnchorName(giftData.optJSONObject("RoomAnchorInfo").optString("NickName"));
                    serviceGift.setGiftID(giftData.optJSONObject("GiftInfo").optInt("id"));
                    serviceGift.setGiftName(giftData.optJSONObject("GiftInfo").optString("Name"));
                    RunwayModel giftRunway = new RunwayModel(1);
                    giftRunway.setGiftModel(serviceGift);
                    giftRunway.setUserlevel(giftData.optJSONObject("RoomUserInfo").optInt("Level"));
                    // The runway id joins the anchor's nickname and the event's CreateDate with
                    // "#", so two events for the same anchor differ by their date.
                    giftRunway.setRunwayId(giftData.optJSONObject("RoomAnchorInfo").optString("NickName") + "#" + giftData.optString("CreateDate"));
                    serviceGiftShowManager.addRunWay(giftRunway);
                    serviceGiftShowManager.showRunWay();
                } else if (!serviceType.isEmpty() && serviceType.equalsIgnoreCase("Guardian")) {
                    JSONObject guardianData = jsonObject.optJSONObject("Data");
                    RunwayModel guardianRunway = new RunwayModel(4);
                    guardianRunway.setUserName(guardianData.optJSONObject("RoomUserInfo").optString("NickName"));
                    guardianRunway.setUserlevel(guardianData.optJSONObject("RoomUserInfo").optInt("Level"));
                    guardianRunway.setAnchorlevel(guardianData.optJSONObject("RoomAnchorInfo").optInt("Level"));
                    guardianRunway.setAnchorName(guardianData.optJSONObject("RoomAnchorInfo").optString("NickName"));
                    guardianRunway.setRunwayId(guardianData.optJSONObject("RoomAnchorInfo").optString("NickName") + "#" + guardianData.optString("CreateDate"));
                    serviceGiftShowManager.addRunWay(guardianRunway);
                    serviceGiftShowManager.showRunWay();
                }
                break;
            }
            case 1022: // guardian purchase result
                // A "0" flag announces the new guardian in chat, adds the guardian to the avatar
                // row and confirms the purchase; "-2" opens the recharge dialog as well as showing
                // the failure toast.
                if (jsonObject.optString("flag").equals("0")) {
                    JSONObject Data = jsonObject.optJSONObject("Data");
                    JSONObject RoomUserInfo = Data.optJSONObject("RoomUserInfo");

                    if (RoomUserInfo != null) {
                        String NickName = RoomUserInfo.optString("NickName");

                        ChatMessage message = new ChatMessage();
                        message.setType(1);
                        message.setUserid(RoomUserInfo.optInt("User_ID"));
                        message.setUserlLevel(RoomUserInfo.optInt("Level"));
                        message.setUsername(NickName);
                        message.setWelcomeString(Html.fromHtml("恭喜 [level" + RoomUserInfo.optInt("Level") + "] <font color='#ffff83'>" + TextUtils.htmlEncode(NickName) + "</font> 成为守护"));
                        AddChatList(message);

                        //更新守护头像
                        com.lanletia.xiutv.model.User _User = new com.lanletia.xiutv.model.User();
                        _User.setCoin(RoomUserInfo.optInt("Coin"));
                        _User.setIsAdmin(RoomUserInfo.optBoolean("IsAdmin"));
                        _User.setVIP(RoomUserInfo.optBoolean("VIP"));
                        _User.setUser_ID(RoomUserInfo.optInt("User_ID"));
                        _User.setIsRoomGuardian(RoomUserInfo.optBoolean("RoomGuardian"));
                        _User.setSex(RoomUserInfo.optInt("Sex"));
                        _User.setLevel(RoomUserInfo.optInt("Level"));
                        _User.setNickName(RoomUserInfo.optString("NickName"));
                        _User.setIsAnchor(RoomUserInfo.optBoolean("IsAnchor"));
                        avatarAdapter.addData(_User);
                    }

                    // The success toast reads GuardianInfo even when RoomUserInfo was absent, so
                    // it depends on that object being present.
                    JSONObject GuardianInfo = Data.optJSONObject("GuardianInfo");
                    ToastUtils.show(thisContext, "恭喜你，购买 " + GuardianInfo.optString("Name") + "守护 成功");
                } else if (jsonObject.optString("flag").equals("-2")) {
                    APPUtils.Dialog_Recharge_To(thisActivity);
                    ToastUtils.show(thisContext, "购买守护失败:" + jsonObject.optString("message"));
                } else {
                    ToastUtils.show(thisContext, "购买守护失败:" + jsonObject.optString("message"));
                }
                break;
            case 1024: // horn send result
                Log.i("dd", "--HORNLINSENER:" + jsonObject.toString());
                // Only a ROOM-mode horn produces a room runway here; a successful horn in any
                // other mode adds nothing at this point.
                if (jsonObject.optString("flag").equals("0")) {
                    JSONObject Data = jsonObject.optJSONObject("Data");
                    if (Data.optJSONObject("HornInfo").optString("Mode").equalsIgnoreCase("ROOM")) {
                        // The model is queued before its fields are set, so the same object is
                        // filled in afterwards; showRunWay runs only after every field is set.
                        RunwayModel _Runway_ROOM = new RunwayModel(2);
                        roomShowManager.addRunWay(_Runway_ROOM);
                        //room_runway
                        _Runway_ROOM.setContent(Data.optString("HornMessage"));                                                        //喇叭信息
                        _Runway_ROOM.setUserName(Data.optJSONObject("RoomUserInfo").optString("NickName"));                                 //发送用户名称
                        _Runway_ROOM.setAnchorName(Data.optJSONObject("RoomAnchorInfo").optString("NickName"));                             //目标主播名称
                        _Runway_ROOM.setAnchorId(Data.optJSONObject("RoomAnchorInfo").optInt("RoomID"));                                    //目标主播ID
                        _Runway_ROOM.setUserId(Data.optJSONObject("RoomUserInfo").optInt("User_ID"));                                       //发送ID
                        roomShowManager.showRunWay();
                    }
                } else if (jsonObject.optString("flag").equals("-2")) {
                    ToastUtils.show(thisContext, jsonObject.optString("message"));
                    APPUtils.Dialog_Recharge_To(thisActivity);
                } else {
                    ToastUtils.show(thisContext, "发送失败:" + jsonObject.optString("message"));
                }
                break;
            case 1025: // horn broadcast
                // ROOM mode queues a type-2 runway on the room manager, and any other mode a
                // type-3 runway on the server-wide manager; the same Mode test decides which
                // manager shows it once the fields are filled.
                JSONObject HornInfo = jsonObject.optJSONObject("HornInfo");
                RunwayModel b_Runway;

                Log.i("dd", "--HORNBROADCASTLINSENER:" + jsonObject.toString());
                if (HornInfo.optString("Mode").equalsIgnoreCase("ROOM")) {
                    b_Runway = new RunwayModel(2);
                    roomShowManager.addRunWay(b_Runway);
                } else {
                    b_Runway = new RunwayModel(3);
                    serviceShowManager.addRunWay(b_Runway);
                }
                b_Runway.setContent(jsonObject.optString("HornMessage"));                                                        //喇叭信息
                b_Runway.setUserName(jsonObject.optJSONObject("RoomUserInfo").optString("NickName"));                                 //发送用户名称
                b_Runway.setAnchorName(jsonObject.optJSONObject("RoomAnchorInfo").optString("NickName"));                             //目标主播名称
                b_Runway.setAnchorId(jsonObject.optJSONObject("RoomAnchorInfo").optInt("RoomID"));                                    //目标主播ID
                b_Runway.setUserId(jsonObject.optJSONObject("RoomUserInfo").optInt("User_ID"));                                       //发送ID
                if (HornInfo.optString("Mode").equalsIgnoreCase("ROOM")) {
                    roomShowManager.showRunWay();
                } else {
                    serviceShowManager.showRunWay();
                }
                break;
            case 1023: // someone became a guardian
                // A missing RoomUserInfo skips both the chat line and the avatar update.
                JSONObject guardianInfo = jsonObject.optJSONObject("RoomUserInfo");
                if (guardianInfo != null) {
                    ChatMessage message = new ChatMessage();
                    message.setType(1);
                    String guardianName = guardianInfo.optString("NickName");
                    message.setUserid(guardianInfo.optInt("User_ID"));
                    message.setUserlLevel(guardianInfo.optInt("Level"));
                    message.setUsername(guardianName);
                    message.setWelcomeString(Html.fromHtml("恭喜 [level" + guardianInfo.optInt("Level") + "] <font color='#ffff83'>" + TextUtils.htmlEncode(guardianName) + "</font> 成为守护"));
                    AddChatList(message);

                    //更新守护头像
                    com.lanletia.xiutv.model.User _User = new com.lanletia.xiutv.model.User();
                    _User.setCoin(guardianInfo.optInt("Coin"));
                    _User.setIsAdmin(guardianInfo.optBoolean("IsAdmin"));
                    _User.setVIP(guardianInfo.optBoolean("VIP"));
                    _User.setUser_ID(guardianInfo.optInt("User_ID"));
                    _User.setIsRoomGuardian(guardianInfo.optBoolean("RoomGuardian"));
                    _User.setSex(guardianInfo.optInt("Sex"));
                    _User.setLevel(guardianInfo.optInt("Level"));
                    _User.setNickName(guardianInfo.optString("NickName"));
                    _User.setIsAnchor(guardianInfo.optBoolean("IsAnchor"));
                    avatarAdapter.addData(_User);
                }
                break;
            case 1026: // guardian list
                // The avatar row is cleared before refilling, so the row matches the received
                // list; a missing array leaves it empty.
                JSONArray guardianArray = jsonObject.optJSONArray("Data");
                avatarAdapter.setNewData(null);
                for (int i = 0; guardianArray != null && i < guardianArray.length(); i++) {
                    com.lanletia.xiutv.model.User _User = new com.lanletia.xiutv.model.User();
                    JSONObject _RoomUserInfo = guardianArray.optJSONObject(i);
                    _User.setCoin(_RoomUserInfo.optInt("Coin"));
                    _User.setIsAdmin(_RoomUserInfo.optBoolean("IsAdmin"));
                    _User.setVIP(_RoomUserInfo.optBoolean("VIP"));
                    _User.setUser_ID(_RoomUserInfo.optInt("User_ID"));
                    _User.setIsRoomGuardian(_RoomUserInfo.optBoolean("RoomGuardian"));
                    _User.setSex(_RoomUserInfo.optInt("Sex"));
                    _User.setLevel(_RoomUserInfo.optInt("Level"));
                    _User.setNickName(_RoomUserInfo.optString("NickName"));
                    _User.setIsAnchor(_RoomUserInfo.optBoolean("IsAnchor"));
                    avatarAdapter.addData(_User);
                }
                break;
            case 1029: // official warning
                // The deduction part appears only for a positive Integral, for example 5 adds a
                // line with 5 points deducted; 0 leaves just the reminder with Remark.
                JSONObject WarningInfo = jsonObject.optJSONObject("WarningInfo");
                ChatMessage chatMessages = new ChatMessage();
                chatMessages.setType(1);
                chatMessages.setWelcomeString(Html.fromHtml("[officialadmin] <font color='#ffff83'>秩序监管</font>：" + WarningInfo.optString("Type") + (WarningInfo.optInt("Integral") > 0 ? "，扣 " + WarningInfo.optInt("Integral") + " 分<br>提醒艺人:" + WarningInfo.optString("Remark") + "</br>" : "<br>提醒艺人:" + WarningInfo.optString("Remark") + "</br>")));
                AddChatList(chatMessages);
                break;
        }
    }

    /**
     * The String argument is unused; the join carries the same values as the one in PageInit.
     */
    void rejoinAfterDisconnect(String s) {
        // Leaving closes the socket too; a screen on its way out does not join again, or a room
        // opened within the second would be moved back to this one.
        if (!isFinishing())
            sendLiveMessage("Join", RoomId, UserData.Current.mid + "", 100, UserData.Current.sign);
    }

    /**
     * Shows the error's message as a toast using the base class's context.
     */
    void showRejoinError(Throwable throwable) {
        ToastUtils.show(getContext(), throwable.getMessage());
    }

    /**
     * Reopens the loading indicator and sends the same join as PageInit, so a successful reply is
     * again handled by the join-result case.
     */
    void retryJoin(SweetAlertDialog sweetAlertDialog) {
        Loading_Open();
        sendLiveMessage("Join", RoomId, UserData.Current.mid + "", 100, UserData.Current.sign);
    }

    /**
     * Pomelo and gift events; an event without a JSON body is ignored entirely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGiftSocket(SocketGiftEvent event) {
        if (event.getJsonObject() != null) {
            Log.i("receiveMessage", "--receiveMessage:" + event.getJsonObject().toString());
            JSONObject jsonObject = event.getJsonObject();
            switch (event.getSocketTyep()) {
                case 1007: // pomelo collected
                    // A "0" flag stores the new pomelo count from Data and shows it; "2" stops the
                    // collection timer until the next onResume starts it again.
                    String flag = jsonObject.optString("flag");
                    if ("0".equals(flag)) {
                        JSONObject dataJson = jsonObject.optJSONObject("Data");
                        if (dataJson != null) {
                            UserData.Base.Pomelo = dataJson.optInt("Pomelo");
                            txtPomeloNum.setText(UserData.Base.Pomelo + "");
                        }
                    } else if ("2".equals(flag)) {
                        TimerTaskUtils.getInstance().destroyed();
                    }
                    break;
                case 1008: // own pomelo present result
                    // The own-present result updates the stored pomelo count from RoomUserInfo
                    // before adding the chat line; a non-"0" flag only shows the server message.
                    if (jsonObject.optString("flag").equals("0")) {
                        JSONObject data = jsonObject.optJSONObject("Data");

                        if (data != null) {
                            JSONObject roomUserInfo = data.optJSONObject("RoomUserInfo");
                            JSONObject roomAnchorInfo = data.optJSONObject("RoomAnchorInfo");

                            if (roomUserInfo != null) {
                                UserData.Base.Pomelo = roomUserInfo.optInt("Pomelo");
                                txtPomeloNum.setText(UserData.Base.Pomelo + "");

                                String userNameSender = roomUserInfo.optString("NickName");

                                ChatMessage pomeloMessage = new ChatMessage();
                                pomeloMessage.setType(4);
                                pomeloMessage.setUserid(roomUserInfo.optInt("User_ID"));
                                pomeloMessage.setUserlLevel(roomUserInfo.optInt("Level"));
                                pomeloMessage.setUsername(userNameSender);
                                pomeloMessage.setGiftName("柚子");
                                pomeloMessage.setGiftCount(data.optInt("Num"));
                                pomeloMessage.setReceiverUserName(Anchor_NickName);
                                AddChatList(pomeloMessage);
                            }
                        }
                    } else {
                        ToastUtils.show(thisContext, jsonObject.optString("message"));
                    }
                    break;
                case 1009: // pomelo present broadcast
                    // The broadcast has no null checks, so a missing RoomUserInfo ends in a
                    // NullPointerException; the receiver shown is this room's anchor name.
                    JSONObject anchorOther = jsonObject.optJSONObject("RoomAnchorInfo");
                    JSONObject roomUser = jsonObject.optJSONObject("RoomUserInfo");

                    String nickNameUser = roomUser.optString("NickName");

                    ChatMessage pomeloMessage = new ChatMessage();
                    pomeloMessage.setType(4);
                    pomeloMessage.setUserid(roomUser.optInt("User_ID"));
                    pomeloMessage.setUserlLevel(roomUser.optInt("Level"));
                    pomeloMessage.setUsername(nickNameUser);
                    pomeloMessage.setGiftName("柚子");
                    pomeloMessage.setGiftCount(jsonObject.optInt("Num"));
                    pomeloMessage.setReceiverUserName(Anchor_NickName);
                    AddChatList(pomeloMessage);
                    break;
                case 1010: // own gift send result
                    // A successful own gift updates the shared Coin, Beans and package data, marks
                    // the mine fragment for reload, then plays the gift animation and adds the
                    // chat lines.
                    if (jsonObject.optString("flag").equals("0")) {
                        try {
                            JSONObject data1 = new JSONObject(jsonObject.optString("Data"));
                            JSONObject note1 = data1.optJSONObject("GiftInfo");
                            int nNoteId1 = note1.optInt("id");
                            int nActualNum1 = data1.optInt("GiftNum");
                            JSONObject data11 = data1.optJSONObject("RoomUserInfo");
                            String userNameSender = data11.optString("NickName");

                            UserData.Base.Coin = data11.optInt("Coin");
                            UserData.Base.Beans = data11.optInt("Beans");
                            UserData.Reload.Fragment_Mine = true;
                            UserData.Base.UserPackage = data1.optJSONArray("UserPackage");

                            String anchorName1 = data1.optJSONObject("RoomAnchorInfo").optString("NickName");

                            GiftModel giftModel1 = new GiftModel();
                            // The show id joins sender id, gift id and quantity, for example user
                            // 42 sending 10 of gift 7 gives "42_7_10".
                            giftModel1.setShowId(data11.optString("User_ID") + "_" + nNoteId1 + "_" + nActualNum1);
                            giftModel1.setUser_ID(data11.optInt("User_ID"));
                            giftModel1.setGiftName(note1.optString("Name"));
                            giftModel1.setCount(data1.optInt("GiftCount"));
                            giftModel1.setNum(nActualNum1);
                            giftModel1.setGiftImg(APPUtils.createGiftImg(nNoteId1));
                            // Any non-zero GiftStreamer maps to gift type 1, and zero to type 0.
                            giftModel1.setGiftType(data1.optInt("GiftStreamer") == 0 ? 0 : 1);
                            giftModel1.setSendName(userNameSender);
                            giftModel1.setAnchorName(anchorName1);

                            if (giftShowManager != null) {
                                giftShowManager.addGift(giftModel1);
                                giftShowManager.showGift();
                            }

                            ChatMessage chatMessage1 = new ChatMessage();
                            chatMessage1.setType(4);
                            chatMessage1.setUserid(data11.optInt("User_ID"));
                            chatMessage1.setUserlLevel(data11.optInt("Level"));
                            chatMessage1.setUsername(data11.optString("NickName"));
                            chatMessage1.setGiftId(nNoteId1);
                            chatMessage1.setGiftName(note1.optString("Name"));
                            chatMessage1.setGiftCount(nActualNum1);
                            chatMessage1.setReceiverUserName(Anchor_NickName);
                            AddChatList(chatMessage1);


                            // A second line appears only when LuckyCoin is positive, listing each
                            // multiplier and count before the coin total.
                            if (data1.optInt("LuckyCoin") > 0) {
                                ChatMessage chatMessage2 = new ChatMessage();
                                chatMessage2.setType(1);
                                chatMessage2.setUserid(data11.optInt("User_ID"));
                                chatMessage2.setUserlLevel(data11.optInt("Level"));
                                chatMessage2.setUsername(userNameSender);

                                JSONArray LuckyMultipleList = data1.optJSONArray("LuckyMultipleList");
                                StringBuilder luckyStr = new StringBuilder();
                                for (int i = 0; LuckyMultipleList != null && i < LuckyMultipleList.length(); i++) {
                                    JSONObject LuckyMultiple = LuckyMultipleList.optJSONObject(i);
                                    // Each entry adds multiplier and count followed by a comma,
                                    // for example Multiple 10 and Count 2 give "10倍2次,"; two
                                    // entries simply run one after the other.
                                    luckyStr.append(LuckyMultiple.optInt("Multiple") + "倍" + LuckyMultiple.optInt("Count") + "次,");
                                }

                                chatMessage2.setWelcomeString(Html.fromHtml("恭喜 [level" + data11.optInt("Level") + "] <font color='#ffff83'>" + TextUtils.htmlEncode(userNameSender) + "</font> 送出" + nActualNum1 + "个\"" + TextUtils.htmlEncode(note1.optString("Name")) + "\"喜中" + luckyStr + "共获得" + data1.optInt("LuckyCoin") + "柚币"));
                                AddChatList(chatMessage2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(thisContext, jsonObject.optString("message"));
                    }
                    break;
                case 1011: // gift broadcast
                    // Same animation and chat lines as the own-gift case, but read directly from
                    // the event, with no update to the user's stored data.
                    JSONObject note = jsonObject.optJSONObject("GiftInfo");
                    int nActualNum = jsonObject.optInt("GiftNum");
                    int nNoteId = note.optInt("id");
                    JSONObject data = jsonObject.optJSONObject("RoomUserInfo");
                    JSONObject anchor = jsonObject.optJSONObject("RoomAnchorInfo");
                    String userName = data.optString("NickName");
                    String anchorName = anchor.optString("NickName");
                    GiftModel giftModel = new GiftModel();
                    giftModel.setShowId(data.optString("User_ID") + "_" + nNoteId + "_" + nActualNum);
                    giftModel.setUser_ID(data.optInt("User_ID"));
                    giftModel.setGiftName(note.optString("Name"));
                    giftModel.setCount(jsonObject.optInt("GiftCount"));
                    giftModel.setNum(nActualNum);
                    giftModel.setGiftType(jsonObject.optInt("GiftStreamer") == 0 ? 0 : 1);
                    giftModel.setGiftImg(APPUtils.createGiftImg(nNoteId));
                    giftModel.setSendName(userName);
                    giftModel.setAnchorName(anchorName);

                    if (giftShowManager != null) {
                        giftShowManager.addGift(giftModel);
                        giftShowManager.showGift();
                    }

                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setType(4);
                    chatMessage.setUserid(data.optInt("User_ID"));
                    chatMessage.setUserlLevel(data.optInt("Level"));
                    chatMessage.setUsername(data.optString("NickName"));
                    chatMessage.setGiftId(nNoteId);
                    chatMessage.setGiftName(note.optString("Name"));
                    chatMessage.setGiftCount(nActualNum);
                    chatMessage.setReceiverUserName(Anchor_NickName);
                    AddChatList(chatMessage);

                    if (jsonObject.optInt("LuckyCoin") > 0) {
                        ChatMessage luckyMessage = new ChatMessage();
                        luckyMessage.setType(1);
                        luckyMessage.setUserid(data.optInt("User_ID"));
                        luckyMessage.setUserlLevel(data.optInt("Level"));
                        luckyMessage.setUsername(userName);
                        JSONArray LuckyMultipleList = jsonObject.optJSONArray("LuckyMultipleList");
                        StringBuilder luckyStr = new StringBuilder();
                        for (int i = 0; LuckyMultipleList != null && i < LuckyMultipleList.length(); i++) {
                            JSONObject LuckyMultiple = LuckyMultipleList.optJSONObject(i);
                            luckyStr.append(LuckyMultiple.optInt("Multiple") + "倍" + LuckyMultiple.optInt("Count") + "次,");
                        }
                        luckyMessage.setWelcomeString(Html.fromHtml("恭喜 [level" + data.optInt("Level") + "] <font color='#ffff83'>" + TextUtils.htmlEncode(userName) + "</font> 送出" + nActualNum + "个\"" + TextUtils.htmlEncode(note.optString("Name")) + "\"喜中" + luckyStr + "共获得" + jsonObject.optInt("LuckyCoin") + "柚币"));
                        AddChatList(luckyMessage);
                    }
                    break;
            }
        }
    }

    /**
     * Chat events; an event without a JSON body is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMsgSocket(SocketMsgEvent event) {
        if (event.getJsonObject() != null) {
            Log.i("receiveMessage", "--receiveMessage:" + event.getJsonObject().toString());
            JSONObject jsonObject = event.getJsonObject();
            switch (event.getSocketTyep()) {
                case 1012: // own chat message result
                    if (jsonObject.optString("flag").equals("0")) {
                        JSONObject data = jsonObject.optJSONObject("Data");
                        boolean Private = data.optBoolean("Private");
                        String Message = data.optString("Message");
                        JSONObject RoomUserInfo = data.optJSONObject("RoomUserInfo");
                        String NickName = RoomUserInfo.optString("NickName");

                        // A message that is not private and has no receiver goes to the public
                        // screen; anything else is shown as addressed to the receiver's name.
                        if (!Private && data.optJSONObject("RoomUserInfo_Receiver") == null) {
                            //渲染公屏
                            ChatMessage chatMessage = new ChatMessage();
                            chatMessage.setType(3);
                            // When the sender's id equals RoomId the sender is treated as the
                            // anchor, and the anchor's level from the join reply is attached.
                            if (RoomUserInfo.optInt("User_ID") == RoomId)
                                chatMessage.setAnchorLevel(Anchor_Level);
                            chatMessage.setUserlLevel(RoomUserInfo.optInt("Level"));
                            chatMessage.setMsgContent(Html.fromHtml(Message));
                            chatMessage.setUsername(NickName);
                            chatMessage.setUserid(RoomUserInfo.optInt("User_ID"));
                            chatMessage.setRoomAdmin(RoomUserInfo.optBoolean("RoomAdmin"));
                            chatMessage.setOfficialAdmin(RoomUserInfo.optBoolean("IsAdmin"));
                            chatMessage.setVip(RoomUserInfo.optBoolean("VIP"));
                            chatMessage.setGuardian(RoomUserInfo.optBoolean("RoomGuardian"));
                            AddChatList(chatMessage);
                        } else {
                            JSONObject RoomUserInfo_Receiver = data.optJSONObject("RoomUserInfo_Receiver");
                            String NickName_Receiver = RoomUserInfo_Receiver.optString("NickName");

                            ChatMessage chatMessage = new ChatMessage();
                            chatMessage.setType(3);
                            if (RoomUserInfo.optInt("User_ID") == RoomId) {
                                chatMessage.setAnchorLevel(Anchor_Level);
                            }
                            chatMessage.setUserlLevel(RoomUserInfo.optInt("Level"));
                            // The receiver's name is HTML-encoded but Message is inserted as is,
                            // so markup in the message body is rendered by Html.fromHtml.
                            if (Private) {
                                chatMessage.setMsgContent(Html.fromHtml("对 <font color='#ffff83'>" + TextUtils.htmlEncode(NickName_Receiver) + "</font> 悄悄说：" + Message));
                            } else {
                                chatMessage.setMsgContent(Html.fromHtml("对 <font color='#ffff83'>" + TextUtils.htmlEncode(NickName_Receiver) + "</font> 说：" + Message));
                            }
                            chatMessage.setRoomAdmin(RoomUserInfo.optBoolean("RoomAdmin"));
                            chatMessage.setOfficialAdmin(RoomUserInfo.optBoolean("IsAdmin"));
                            chatMessage.setVip(RoomUserInfo.optBoolean("VIP"));
                            chatMessage.setGuardian(RoomUserInfo.optBoolean("RoomGuardian"));
                            chatMessage.setUsername(NickName);
                            AddChatList(chatMessage);
                        }
                    } else {
                        ToastUtils.show(thisContext, "发送失败:" + jsonObject.optString("message"));
                    }
                    break;
                case 1013: // chat message broadcast
                    // The broadcast mirrors the own-result case but reads fields from the top
                    // level of the event.
                    boolean Private = jsonObject.optBoolean("Private");
                    String Message = jsonObject.optString("Message");
                    JSONObject RoomUserInfo = jsonObject.optJSONObject("RoomUserInfo");
                    JSONObject RoomUserInfo_Receiver = jsonObject.optJSONObject("RoomUserInfo_Receiver");
                    String NickName = RoomUserInfo.optString("NickName");

                    if (!Private && jsonObject.optJSONObject("RoomUserInfo_Receiver") == null) {
                        // A public message with an empty sender name is dropped, not shown.
                        if (!TextUtils.isEmpty(NickName)) {
                            //渲染公屏
                            ChatMessage chatMessage = new ChatMessage();
                            chatMessage.setType(3);
                            if (RoomUserInfo.optInt("User_ID") == RoomId)
                                chatMessage.setAnchorLevel(Anchor_Level);
                            chatMessage.setUserlLevel(RoomUserInfo.optInt("Level"));
                            chatMessage.setMsgContent(Html.fromHtml(Message));
                            chatMessage.setUserid(RoomUserInfo.optInt("User_ID"));
                            chatMessage.setRoomAdmin(RoomUserInfo.optBoolean("RoomAdmin"));
                            chatMessage.setOfficialAdmin(RoomUserInfo.optBoolean("IsAdmin"));
                            chatMessage.setVip(RoomUserInfo.optBoolean("VIP"));
                            chatMessage.setGuardian(RoomUserInfo.optBoolean("RoomGuardian"));
                            chatMessage.setUsername(NickName);
                            AddChatList(chatMessage);
                        }
                    } else {
                        String _NickName_Receiver = RoomUserInfo_Receiver.optString("NickName");

                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setType(3);
                        if (RoomUserInfo.optInt("User_ID") == RoomId) {
                            chatMessage.setAnchorLevel(Anchor_Level);
                        }
                        chatMessage.setUserlLevel(RoomUserInfo.optInt("Level"));
                        if (Private) {
                            chatMessage.setMsgContent(Html.fromHtml("对 <font color='#ffff83'>" + TextUtils.htmlEncode(_NickName_Receiver) + "</font> 悄悄说：" + Message));
                        } else {
                            chatMessage.setMsgContent(Html.fromHtml("对 <font color='#ffff83'>" + TextUtils.htmlEncode(_NickName_Receiver) + "</font> 说：" + Message));
                        }

                        chatMessage.setRoomAdmin(RoomUserInfo.optBoolean("RoomAdmin"));
                        chatMessage.setOfficialAdmin(RoomUserInfo.optBoolean("IsAdmin"));
                        chatMessage.setVip(RoomUserInfo.optBoolean("VIP"));
                        chatMessage.setGuardian(RoomUserInfo.optBoolean("RoomGuardian"));
                        chatMessage.setUsername(NickName);
                        AddChatList(chatMessage);
                    }
                    break;
            }
        }
    }

    /**
     * Room-screen requests from other components; an event with a null type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLiveMsg(LiveRoomEvent liveRoomEvent) {
        if (liveRoomEvent.getType() != null) {
            switch (liveRoomEvent.getType()) {
                case "privateChat":
                    // A private chat opens the dialog in chat type 4, and "toldHim" opens it in
                    // type 3, both aimed at the given receiver.
                    setMessageType(4, liveRoomEvent.getReceiveID(), liveRoomEvent.getReceiveName());
                    break;
                case "toldHim":
                    setMessageType(3, liveRoomEvent.getReceiveID(), liveRoomEvent.getReceiveName());
                    break;
                case "attentionAchor":
                    // Only a content of "false", in any case, shows the follow button; any other
                    // value hides it and marks the anchor as followed.
                    if (liveRoomEvent.getContent().equalsIgnoreCase("false")) {
                        txtUserAttention.setVisibility(View.VISIBLE);
                        Attention = false;
                    } else {
                        txtUserAttention.setVisibility(View.GONE);
                        Attention = true;
                    }
                    break;
                case "giftOpen":
                    // INVISIBLE hides the bottom buttons but keeps their space in the layout while
                    // the gift panel is open.
                    imgBottomChat.setVisibility(View.INVISIBLE);
                    imgBottomShare.setVisibility(View.INVISIBLE);
                    imgBottomGift.setVisibility(View.INVISIBLE);
                    vPomeloGift.setVisibility(View.INVISIBLE);
                    break;
                case "giftClose":
                    // The buttons end up VISIBLE after the gift panel closes.
                    imgBottomChat.setVisibility(View.GONE);
                    imgBottomShare.setVisibility(View.GONE);
                    imgBottomGift.setVisibility(View.GONE);
                    vPomeloGift.setVisibility(View.GONE);
                    imgBottomChat.setVisibility(View.VISIBLE);
                    imgBottomShare.setVisibility(View.VISIBLE);
                    imgBottomGift.setVisibility(View.VISIBLE);
                    vPomeloGift.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Set in PageInit; AddChatList relies on it, so chat lines can only be added after the first
     * PageInit.
     */
    private ChatAdapter chatAdapter;

    @Override
    public void AddChatList(ChatMessage chatMessage) {
        // Every chat line is appended and the list then jumps to the newest line.
        chatAdapter.addData(chatMessage);
        F_scrollToLast();
    }

    private void F_scrollToLast() {
        // Scrolls to the last index with zero offset, for example position 4 when there are five
        // lines.
        layoutManager.scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, 0);
    }

    @Override
    public void play() {
        // An empty URL, or the literal text "null" that a JSON null can produce, skips playback.
        if (TextUtils.isEmpty(Live_URL) || Live_URL.equals("null")) {
            return;
        }
        // Every "rtmp" in the URL becomes "http" and ".flv" is appended; for example a value
        // starting with rtmp and ending in s1 becomes one starting with http and ending in s1.flv.
        // Once rewritten it no longer contains "rtmp", so a later call does not append again.
        if (Live_URL.contains("rtmp")) {
            Live_URL = Live_URL.replace("rtmp", "http") + ".flv";
        }

        Log.e("Live_URL", Live_URL);
        mVideoView.setVideoPath(Live_URL);
        mVideoView.start();
    }

    @Override
    public void setAttention() {
        // Hides the follow button and records the anchor as followed, the same state an
        // attentionAchor event with any content other than "false" sets.
        txtUserAttention.setVisibility(View.GONE);
        Attention = true;
    }

    /**
     * The back-key exit: the socket and the five show managers are released before finish(), and
     * onDestroy releases them again later.
     */
    @Override
    public void closeActivity() {
        clearSocketUtils();
        giftShowManager.leakHandle();
        serviceShowManager.leakHandle();
        serviceGiftShowManager.leakHandle();
        roomShowManager.leakHandle();
        UserJoinShowManager.leakHandle();
        thisActivity.finish();
    }

    @Override
    public void setMessageType(int ChatType, int ReceiverID, String ReceiverName) {
        // The dialog is shown first and then set to the chat type and receiver.
        dialog_chat.show();
        dialog_chat.setChatType(ChatType, ReceiverID, ReceiverName);
    }

    /**
     * Ends the loading state, shows the message, puts the cover image back over the player and
     * opens the not-live dialog with this activity.
     */
    public void anchorNotLive(String Message) {
        Loading_Close();
        ToastUtils.show(thisContext, Message);
        imgLiveCover.setVisibility(View.VISIBLE);
        APPUtils.Dialog_NotLive_TO(thisActivity, this);
    }

    /**
     * Anchor_Level, Attention, fan and anchorTag are filled by the join reply; Attention also
     * changes through setAttention and attentionAchor events.
     */
    private int Anchor_Level;

    private boolean Attention;

    private int fan;
    /*
    * 主播标签
    * */
    private JSONArray anchorTag;


    public void roomBoock() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed and routed through closeActivity, so the default back handling
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 4128 is forwarded, repackaged with respMessage and respCode, each
        // defaulting to an empty string, as a FragmentEvent on EventBus.
        if (resultCode == 4128) {
            String respMessage = data.getExtras().getString("respMessage", "");
            String respCode = data.getExtras().getString("respCode", "");
            FragmentEvent fragmetEvent = new FragmentEvent(respMessage, respCode, 4128, "");
            EventBusUtils.getInstance().post(fragmetEvent);
        }
    }

    @Override
    public void dialogSendChatMessage(String messageType, String messageContent) {
        sendLiveMessage(messageType, messageContent);
    }

    @Override
    public void dialogSendChatMessage(String messageType, int Proportion, String messageContent, boolean isBroadcast) {
        // The socket payload order is content, proportion, broadcast flag, which differs from this
        // method's parameter order.
        sendLiveMessage(messageType, messageContent, Proportion, isBroadcast);
    }

    @Override
    public void dialogSendChatMessage(String messageType, String receiverId, String messageContent) {
        sendLiveMessage(messageType, receiverId, messageContent);
    }

    /**
     * Re-arms the reload flag and clears isJoin so PageInit rebuilds the adapters and the next
     * successful join reply for the new room is applied.
     */
    @Override
    public void switchRoom(int roomId) {
        UserData.Reload.Activity_PhoneLook = true;
        isJoin = false;
        RoomId = roomId;
        PageInit();
    }
}
