/*
 * Runs the anchor's side of a phone live broadcast: a camera publisher streams video to an RTMP
 * push address while a room socket feeds chat, gifts, runways and viewer counts onto the screen.
 * onCreate looks up views and binds the socket, and the first onResume then creates the adapters
 * and the publisher. The join reply (type 1003) supplies the push address, and play() publishes to
 * it. Socket events reach the EventBus subscribers on the main thread and are dispatched by
 * numeric type code; the canLive flag those handlers set decides whether play() and the RTMP
 * reconnect path run. Leaving goes through closeActivity or the "finish" event, which send LiveEnd
 * and destroy the socket before finishing.
 */
package com.lanletia.xiutv.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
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
import com.lanletia.xiutv.model.User;
import com.lanletia.xiutv.module.AspectFrameLayout;
import com.lanletia.xiutv.presenter.PhoneLookPresent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.ActivityBase;
import com.lanletia.xiutv.utils.EventBusUtils;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.utils.gift.GiftShowManager;
import com.lanletia.xiutv.utils.gift.RunwayShowManager;
import com.lanletia.xiutv.view.PhoneLiveView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import net.ossrs.yasea.SrsCameraView;
import net.ossrs.yasea.SrsNetworkHandler;
import net.ossrs.yasea.SrsPublisher;
import net.ossrs.yasea.SrsRecordHandler;
import net.ossrs.yasea.rtmp.RtmpHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import com.seu.magicfilter.utils.MagicFilterType;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机直播
 */

public class Activity_PhoneLive extends ActivityBase implements Dialog_Chat.DialogSendMessageListener, PhoneLiveView, SrsNetworkHandler.SrsNetworkListener, SrsRecordHandler.SrsRecordListener, RtmpHandler.RtmpListener {
    private static final String TAG = "Activity_PhoneLive";
    /**
     * Opened by the chat button and by setMessageType; what the user types comes back through the
     * dialogSendChatMessage overloads and leaves via sendLiveMessage.
     */
    private Dialog_Chat dialog_chat;

    /**
     * Assigned in PageInit, so AddChatList and every chat-producing socket case rely on the first
     * onResume having run that setup.
     */
    private ChatAdapter chatAdapter;

    /**
     * Chat list; its LinearLayoutManager is also kept in layoutManager so F_scrollToLast can jump
     * to the newest row.
     */
    private RecyclerView mRecyclerView;
    private TextView txtWaterAnchorId, txtWaterTime, txtAnchorName, txtBeansCount, txtUserCount, txtUserList;
    private ImageView imgAnchorAvatar, imgBottomSwitch, imgBottomBeauty, imgBottomChat, imgBottomShare, imgBottomRecord, imgLiveCover;

    private View linAnchorInfo, linTotalContribution, vBackOut, linUserList;
    private LinearLayout linBottom;
    private RecyclerView rvUserAvatar;
    /**
     * Guardian avatar strip: type 1023 appends one guardian, type 1026 clears it and rebuilds it
     * from the full list.
     */
    private UserAvatarAdapter avatarAdapter;
    /**
     * Shows horn broadcasts whose Mode is not ROOM (runway type 3, from socket type 1025).
     */
    private RunwayShowManager serviceShowManager;
    /**
     * Shows the gift (runway type 1) and guardian (runway type 4) runways from socket type 1019.
     */
    private RunwayShowManager serviceGiftShowManager;
    /**
     * Shows ROOM-mode horns (runway type 2), both from the send reply 1024 and from broadcast
     * 1025.
     */
    private RunwayShowManager roomShowManager;
    /**
     * Shows user-join runways (runway type 5) from socket type 1014.
     */
    private RunwayShowManager UserJoinShowManager;
    /**
     * Plays the gift animations built from socket type 1011.
     */
    private GiftShowManager giftShowManager;
    /**
     * Made visible by the orientation listener whenever the device angle is outside 230–310
     * degrees.
     */
    private RelativeLayout relPrompt;
    private LinearLayoutManager layoutManager;
    //==========以下为参数================================================================================
    private int RoomId, fan, Anchor_Level;
    /**
     * Set true by a successful join (1003) or a "Live" state (1020); set false by a failed join,
     * LiveEnd states and onDestroy. play() and the RTMP reconnect only act while it is true.
     */
    private boolean canLive;//是否能播放
    /**
     * Push_URL starts empty so the first non-empty Live_PUSH always differs and starts publishing.
     * Title is filled by the "load" event and is sent with every "Live" message, shown in
     * txtUserCount and passed to sharing.
     */
    private String Push_URL = "", Anchor_NickName = "", Title = "";
    /**
     * Attached in onCreate and detached in onDestroy.
     */
    private PhoneLookPresent present;
    /**
     * Created by initPlayer, replaced by a fresh instance on each RTMP reconnect, and nulled in
     * onDestroy.
     */
    private SrsPublisher mPublisher;
    /**
     * Forced to true in onCreate on devices below API 18; play() reads it to pick the software
     * encoder.
     */
    private boolean isSoftEncode = false;//是否软件编码
    private AspectFrameLayout cameraPreview_afl;
    /**
     * Flipped by the beauty button; it decides which filter and which icon the next tap applies.
     */
    private boolean isBeauty = false;//是否美颜
    /**
     * Enabled in each onResume and disabled only in onDestroy.
     */
    private OrientationEventListener orient;
    /**
     * Time of the last orientation update that was acted on; used to handle at most one update per
     * 400 ms.
     */
    private long lastTime;

    private int errorNum;//错误次数累加，如果达到3次则关闭界面
    private Thread.UncaughtExceptionHandler defaultHandler;//进程原有的异常处理，关闭界面时还原
    /**
     * True once a successful room-join reply (1016) has been processed. A socket disconnect
     * (1001/1002) resets it, so the reply to the next Join is processed again.
     */
    private boolean isJoin;
    /**
     * Taken from the 1016 join data and passed to the anchor info card.
     */
    private boolean Attention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_live);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//不黑屏
        // While this screen is in front, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Init();
        // Registration happens before setSocketUtils binds the socket, so the subscribers below
        // are in place before socket events start to be posted.
        EventBusUtils.getInstance().register(this);
        // Below API 18 (JELLY_BEAN_MR2) streaming uses the software encoder; play() switches to it
        // when the flag is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            isSoftEncode = true;
        }
        present = new PhoneLookPresent();
        present.attachView(this);
        // Captured before initPlayer installs this screen's own handler. That way it holds the
        // process's previous handler, which the main-thread crash path delegates to and onDestroy
        // restores; capturing it later would store this screen's handler instead.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // A missing extra yields -1, which fails the check below, shows a toast and finishes the
        // screen.
        RoomId = getIntent().getIntExtra("RoomId", -1);
        if (RoomId < 0) {
            ToastUtils.show(thisContext, "错误的房间号..");
            finish();
        }
        InitView();
        setSocketUtils();
        // Arms the one-time setup in PageInit, which the following onResume runs and which clears
        // the flag again.
        UserData.Reload.Activity_PhoneLook = true;
    }

    @Override
    public void InitView() {
        //FindById======
        txtUserCount = findViewById(R.id.txtUserCount);
        txtAnchorName = findViewById(R.id.txtAnchorName);
        txtBeansCount = findViewById(R.id.txtBeansCount);
        txtWaterAnchorId = findViewById(R.id.txtWaterAnchorId);
        txtWaterTime = findViewById(R.id.txtWaterTime);
        txtUserList = findViewById(R.id.txtUserList);
        linUserList = findViewById(R.id.linUserList);
        vBackOut = findViewById(R.id.vBackOut);
        linAnchorInfo = findViewById(R.id.linAnchorInfo);
        linTotalContribution = findViewById(R.id.linTotalContribution);
        imgLiveCover = findViewById(R.id.imgLiveCover);
        imgAnchorAvatar = findViewById(R.id.imgAnchorAvatar);
        imgBottomShare = findViewById(R.id.imgBottomShare);
        imgBottomChat = findViewById(R.id.imgBottomChat);
        imgBottomBeauty = findViewById(R.id.imgBottomBeauty);
        imgBottomSwitch = findViewById(R.id.imgBottomSwitch);
        imgBottomRecord = findViewById(R.id.imgBottomRecord);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        rvUserAvatar = findViewById(R.id.rvUserAvatar);
        layoutManager = new LinearLayoutManager(thisContext);
        mRecyclerView.setLayoutManager(layoutManager);
        linBottom = findViewById(R.id.linBottom);
        relPrompt = findViewById(R.id.relPrompt);
        LinearLayoutManager avatarManager = new LinearLayoutManager(thisContext);
        avatarManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvUserAvatar.setLayoutManager(avatarManager);
        cameraPreview_afl = findViewById(R.id.cameraPreview_afl);
        cameraPreview_afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);//全屏显示
        RelativeLayout relServiceMessage = findViewById(R.id.relServiceMessage);
        RelativeLayout relRoomMessage = findViewById(R.id.relRoomMessage);
        RelativeLayout relGiftMessage = findViewById(R.id.relGiftMessage);
        RelativeLayout relUserJoinMessage = findViewById(R.id.relUserJoinMessage);
        LinearLayout giftMessage = findViewById(R.id.linGiftMessage);
        serviceShowManager = new RunwayShowManager(thisActivity, relServiceMessage);
        serviceGiftShowManager = new RunwayShowManager(thisActivity, relGiftMessage);
        roomShowManager = new RunwayShowManager(thisActivity, relRoomMessage);
        UserJoinShowManager = new RunwayShowManager(thisActivity, relUserJoinMessage);
        giftShowManager = new GiftShowManager(thisActivity, giftMessage);
        // Each click stream is mapped to the view it came from, so the single OC_Botton action can
        // dispatch on the view id.
        RxView.clicks(vBackOut).map(p -> vBackOut).subscribe(OC_Botton);
        RxView.clicks(imgBottomChat).map(p -> imgBottomChat).subscribe(OC_Botton);
        RxView.clicks(imgBottomShare).map(p -> imgBottomShare).subscribe(OC_Botton);
        RxView.clicks(imgBottomRecord).map(p -> imgBottomRecord).subscribe(OC_Botton);
        // Beauty and camera-switch taps pass through throttleFirst: only the first tap in each
        // 1500 ms window gets through. Taps at 0 ms and 800 ms therefore toggle the filter once,
        // not twice.
        RxView.clicks(imgBottomBeauty).throttleFirst(1500, TimeUnit.MILLISECONDS).map(p -> imgBottomBeauty).subscribe(OC_Botton);
        RxView.clicks(imgBottomSwitch).throttleFirst(1500, TimeUnit.MILLISECONDS).map(p -> imgBottomSwitch).subscribe(OC_Botton);
        RxView.clicks(linAnchorInfo).map(p -> linAnchorInfo).subscribe(OC_Botton);
        RxView.clicks(linTotalContribution).map(p -> linTotalContribution).subscribe(OC_Botton);
        RxView.clicks(linUserList).map(p -> linUserList).subscribe(OC_Botton);
        // The chat dialog reports sends to this activity, which implements
        // DialogSendMessageListener.
        dialog_chat = new Dialog_Chat(thisActivity, R.style.DialogChat);
        dialog_chat.setDialogSendMessageListener(this);
        orient = new OrientationEventListener(thisActivity) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Updates are acted on only when more than 400 ms have passed. With lastTime at
                // 1000, an update at 1300 is ignored and one at 1450 is handled and becomes the
                // new lastTime.
                long tStamp = System.currentTimeMillis();
                if (tStamp - lastTime > 400) {
                    // The prompt is hidden only for angles 230 through 310 inclusive: 270 hides
                    // it, while 0 (upright portrait) or -1 (ORIENTATION_UNKNOWN, device lying
                    // flat) shows it.
                    if (!(orientation >= 230 && orientation <= 310)) {
                        relPrompt.setVisibility(View.VISIBLE);
                    } else {
                        relPrompt.setVisibility(View.GONE);
                    }
                    lastTime = tStamp;
                }
            }
        };
    }

    @Override
    public void PageInit() {
        if (UserData.Reload.Activity_PhoneLook) {
            UserData.Reload.Activity_PhoneLook = false;
            APPUtils.StartLive_To(thisActivity, UserData.Base.NickName, UserData.Base.User_ID);
            txtAnchorName.setText(UserData.Base.NickName);
            // Posting defers the load until the avatar view has been laid out. getHeight() then
            // returns the measured height instead of 0, and half of it is passed on (an 80 px view
            // gives 40).
            imgAnchorAvatar.post(new Runnable() {
                @Override
                public void run() {
                    APPUtils.displayImage(APPUtils.createUserAvatar(UserData.Base.User_ID), imgAnchorAvatar, thisActivity, imgAnchorAvatar.getHeight() / 2);
                }
            });
            txtWaterAnchorId.setText("星橙号:" + RoomId);
            // The watermark date is today's date formatted as four-digit year, two-digit month and
            // two-digit day, separated by dots.
            txtWaterTime.setText(DateUtils.format(new Date(System.currentTimeMillis()), "yyyy.MM.dd"));
            APPUtils.displayImage(APPUtils.createUserCover(RoomId), imgLiveCover);
            // The adapters are created here rather than in InitView; AddChatList and the guardian
            // cases need them.
            chatAdapter = new ChatAdapter(thisActivity);
            mRecyclerView.setAdapter(chatAdapter);
            avatarAdapter = new UserAvatarAdapter(thisActivity);
            rvUserAvatar.setAdapter(avatarAdapter);
            // This only builds the publisher and its camera preview; publishing starts later in
            // play(), once the join reply supplies Push_URL.
            initPlayer();
        }
    }


    /**
     * Creates a publisher bound to the camera surface and routes its RTMP, record and network
     * callbacks to this activity, which implements those listener interfaces. Preview resolution
     * is 640x480. It also installs a process-wide uncaught-exception handler. It is called from
     * PageInit and again on every RTMP reconnect, and each call replaces the handler with a new
     * one.
     */
    private void initPlayer() {
        mPublisher = new SrsPublisher((SrsCameraView) findViewById(R.id.glsurfaceview_camera));//摄像头
        mPublisher.setRtmpHandler(new RtmpHandler(this));
        mPublisher.setRecordHandler(new SrsRecordHandler(this));
        mPublisher.setNetworkHandler(new SrsNetworkHandler(this));
        mPublisher.setPreviewResolution(640, 480);
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                final String msg = e.getMessage();
                // Exceptions whose message is exactly "Socket is closed" are swallowed while
                // errorNum is below 3: with counts 0, 1 and 2 they are ignored, and the fourth one
                // (count 3) falls through to shutdown. The count is never reset.
                if ("Socket is closed".equals(msg) && errorNum < 3) {//Socket 关闭错误最多忽略3次
                    errorNum++;
                } else {
                    // For any other error the UI thread shows the message, announces LiveEnd,
                    // destroys the socket and finishes the screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "--uncaughtException:" + msg);
                            ToastUtils.show(thisContext, "出现错误：" + msg);
                            sendLiveMessage("LiveEnd");
                            clearSocketUtils();
                            thisActivity.finish();
                        }
                    });
                    // On the main thread the lines above have run already and its loop is over,
                    // so the process's own handler reports the crash and ends the process.
                    if (t == Looper.getMainLooper().getThread() && defaultHandler != null) {
                        defaultHandler.uncaughtException(t, e);
                    }
                }
            }
        });
    }

//==============播放相关事件=========================================================================================
    @Override
    public void onNetworkWeak() {
        // Only warns the user; the connection is left to the publisher.
        ToastUtils.show(thisContext, "网络连接不好...");
    }

    /**
     * The remaining network and record callbacks take no action.
     */
    @Override
    public void onNetworkResume() {}
    @Override
    public void onRecordPause() {}
    @Override
    public void onRecordResume() {}
    @Override
    public void onRecordStarted(String msg) {}
    @Override
    public void onRecordFinished(String msg) {}

    @Override
    public void onRtmpConnecting(String msg) {}

    @Override
    public void onRtmpConnected(String msg) {
        // After a 1000 ms delay the result is delivered on the main thread, which sends "Live"
        // with the current Title and shows a toast; any error is shown as a toast.
        Observable.just("").delay(1000, TimeUnit.MILLISECONDS)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(p -> {
                            sendLiveMessage("Live",Title);
                            ToastUtils.show(thisContext, "连接上..");
                        }
                        , throwable -> ToastUtils.show(thisContext, throwable.getMessage()));
    }

    @Override
    public void onRtmpVideoStreaming() {}
    @Override
    public void onRtmpAudioStreaming() {}
    @Override
    public void onRtmpStopped() {}

    @Override
    public void onRtmpDisconnected() {
        // The reconnect runs only while canLive is set, so a disconnect that follows a LiveEnd
        // state or onDestroy does not rebuild the publisher.
        if (canLive) {
            Observable.just("").delay(1000, TimeUnit.MILLISECONDS)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(p -> {
                                ToastUtils.show(thisContext, "断开连接..");
                                // The check skips the rebuild when onDestroy has already nulled
                                // the publisher during the 1000 ms delay.
                                if (mPublisher != null) {
                                    mPublisher.stopEncode();
                                    mPublisher.stopPublish();
                                    // The handlers are detached before the old publisher is
                                    // dropped so it can no longer call into this activity.
                                    // initPlayer then builds a fresh one, and play() republishes
                                    // to the same Push_URL.
                                    mPublisher.setRtmpHandler(null);
                                    mPublisher.setRecordHandler(null);
                                    mPublisher.setNetworkHandler(null);
                                    mPublisher = null;
                                    initPlayer();
                                    play();
                                }
                            }
                            , throwable -> ToastUtils.show(thisContext, throwable.getMessage()));
        }
    }

    @Override
    public void onRtmpVideoFpsChanged(double v) {}

    @Override
    public void onRtmpVideoBitrateChanged(double v) {}

    @Override
    public void onRtmpAudioBitrateChanged(double v) {}


//=================页面相关=======================================================================================================================================================
    @Override
    protected void onResume() {
        super.onResume();
        // PageInit must come first: on the first resume it creates mPublisher, which resumeRecord
        // below uses.
        PageInit();
        mPublisher.resumeRecord();
        MobclickAgent.onResume(thisActivity);
        orient.enable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeRecord in onResume.
        mPublisher.pauseRecord();
        MobclickAgent.onPause(thisActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // canLive is cleared first, so a disconnect callback still pending cannot start the
        // reconnect path.
        canLive = false;
        //==============释放流=======
        if (mPublisher != null) {
            mPublisher.stopEncode();
            mPublisher.stopPublish();
            mPublisher.stopRecord();
            mPublisher.setRtmpHandler(null);
            mPublisher.setRecordHandler(null);
            mPublisher.setNetworkHandler(null);
            mPublisher = null;
        }
        // Puts back the handler captured in onCreate, removing the one initPlayer installed for
        // this screen.
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        EventBusUtils.getInstance().unregister(this);
        present.detachView();
        if (orient != null) {
            orient.disable();
        }

    }

    //===========Socket================================================================================================================================================================================
    @Override
    public void sendLiveMessage(String type, Object... message) {
        // Every outgoing socket message of this screen passes through here. The type and the
        // optional arguments are handed to the shared SocketUtils instance in order; for example,
        // a join is sent as "Join" with RoomId, the user's mid as text, 100 and the user's sign.
        SocketUtils.getInstance().sendMessage(type, message);
    }

    @Override
    public void setSocketUtils() {
        // Binds the shared socket to this screen's context; called once from onCreate.
        SocketUtils.getInstance().bindActivity(thisContext);
    }

    @Override
    public void clearSocketUtils() {
        // Destroys the shared socket; every exit path calls it right after sending LiveEnd.
        SocketUtils.getInstance().distroySocket();
    }

    //Socket相关事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveStateSocket(SocketStateEvent receiveMessage) {
        // Connection state codes up to 1002 are processed even without a payload. Higher codes are
        // dropped when the payload is null, so the cases from 1003 onward can read jsonObject
        // without their own null check.
        if (receiveMessage.getJsonObject() != null || receiveMessage.getSocketTyep() <= 1002) {
            JSONObject jsonObject = receiveMessage.getJsonObject();
            switch (receiveMessage.getSocketTyep()) {
                case 1000:
                    Log.i("receiveStateSocket", "--live:" + "CONNECT");
                    break;
                case 1001:
                case 1002:
                    // On a disconnect or connect error the screen shows the loading state, clears
                    // isJoin so the next join reply is handled, and resends Join after 1000 ms on
                    // the main thread.
                    Log.i("receiveStateSocket", "--live:" + "DISCONNECT or CONNECTERROR");
                    isJoin = false;
                    Loading_Open();
                    Observable.just("").delay(1000, TimeUnit.MILLISECONDS)
                            .throttleFirst(1000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(p -> sendLiveMessage("Join", RoomId, UserData.Current.mid + "", 100, UserData.Current.sign),
                                    throwable -> ToastUtils.show(getContext(), throwable.getMessage()));
                    break;
                case 1003:
                     //接受join 成功时的消息
                    if (jsonObject.optString("flag").equals("0")) {
                        // A join reply with flag "0" allows live streaming; any other flag blocks
                        // it and shows the server message.
                        canLive = true;
                        JSONObject Data = jsonObject.optJSONObject("Data");
                        String Live_PUSH = Data.optString("Live_PUSH");//直播服务器
                        // Publishing restarts only when the address changes, compared ignoring
                        // case. A rejoin after a socket reconnect that returns the same address
                        // leaves the running stream alone, and an empty address ends the screen.
                        if (!Live_PUSH.isEmpty() && !Live_PUSH.equalsIgnoreCase(Push_URL)) {
                            Push_URL = Live_PUSH;
                            play();
                        } else if (Live_PUSH.isEmpty()) {
                            ToastUtils.show(thisContext, "直播地址不对，请重新登录");
                            finish();
                        }
                    } else {
                        canLive = false;
                        ToastUtils.show(thisContext, "发送失败:" + jsonObject.optString("message"));
                    }
                    break;
                case 1014:
                    JSONObject userJoinInfo = jsonObject.optJSONObject("RoomUserInfo");
                    if (userJoinInfo != null) {
                        // A user entering the room is queued as runway type 5, and the viewer
                        // count text is bumped by one.
                        RunwayModel ro = new RunwayModel(5);
                        ro.setUserName(userJoinInfo.optString("NickName"));
                        ro.setUserlevel(userJoinInfo.optInt("Level"));
                        ro.setRunwayId(userJoinInfo.optString("User_ID"));
                        UserJoinShowManager.addRunWay(ro);
                        UserJoinShowManager.showRunWay();
                        try {
                            // The count lives only in the TextView text, so "12" becomes "13".
                            // Non-numeric text makes parseInt throw; that is caught and the text
                            // stays unchanged.
                            int i = Integer.parseInt(txtUserList.getText().toString()) + 1;
                            txtUserList.setText(i + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1015:
                    JSONArray Data_array_UserCount = jsonObject.optJSONArray("Data");
                    // A full user list replaces the count with the array length, or "0" when Data
                    // is missing.
                    txtUserList.setText(Data_array_UserCount == null ? "0" : Data_array_UserCount.length() + "");
                    break;
                case 1017:
                    JSONObject userJoinOut = jsonObject.optJSONObject("RoomUserInfo");
                    if (userJoinOut != null) {
                        try {
                            // A user leaving lowers the count parsed from the text, so "13"
                            // becomes "12"; non-numeric text is left unchanged.
                            int i = Integer.parseInt(txtUserList.getText().toString()) - 1;
                            txtUserList.setText(i + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1006:
                    // A level-up notice is added as a type 1 system line. Only when RoomUserInfo
                    // is present is anything shown.
                    JSONObject userInfo = jsonObject.optJSONObject("RoomUserInfo");
                    if (userInfo != null) {
                        String levelName = userInfo.optString("Level_Name");
                        int Level = userInfo.optInt("Level");
                        String senderName = userInfo.optString("NickName");
                        ChatMessage me = new ChatMessage();
                        me.setType(1);
                        me.setUserid(userInfo.optInt("User_ID"));
                        me.setUserlLevel(userInfo.optInt("Level"));
                        me.setUsername(senderName);
                        // The nickname is HTML-escaped before it is embedded, so markup in a name
                        // shows as text instead of being rendered by Html.fromHtml.
                        me.setWelcomeString(Html.fromHtml("恭喜 [level" + Level + "] <font color='#ffff83'>" + TextUtils.htmlEncode(senderName) + "</font> 升到 " + levelName + " !"));
                        AddChatList(me);
                    }
                    break;
                case 1025:
                    JSONObject hornInfo = jsonObject.optJSONObject("HornInfo");
                    Log.i("dd", "--HORNBROADCASTLINSENER:" + jsonObject.toString());
                    RunwayModel roo;
                    // Mode ROOM (compared ignoring case) picks the room runway, runway type 2; any
                    // other mode goes to the service-wide runway as type 3.
                    if (hornInfo.optString("Mode").equalsIgnoreCase("ROOM")) {
                        roo = new RunwayModel(2);
                        roomShowManager.addRunWay(roo);
                    } else {
                        roo = new RunwayModel(3);
                        serviceShowManager.addRunWay(roo);
                    }
                    // The model is already queued, and the manager holds the same object, so
                    // filling the fields here still reaches it. showRunWay must come after the
                    // fields are set.
                    roo.setContent(jsonObject.optString("HornMessage"));
                    roo.setUserName(jsonObject.optJSONObject("RoomUserInfo").optString("NickName"));
                    roo.setAnchorName(jsonObject.optJSONObject("RoomAnchorInfo").optString("NickName"));
                    roo.setAnchorId(jsonObject.optJSONObject("RoomAnchorInfo").optInt("RoomID"));
                    roo.setUserId(jsonObject.optJSONObject("RoomUserInfo").optInt("User_ID"));
                    if (hornInfo.optString("Mode").equalsIgnoreCase("ROOM")) {
                        roomShowManager.showRunWay();
                    } else {
                        serviceShowManager.showRunWay();
                    }
                    break;
                case 1024:
                    Log.i("dd", "--HORNLINSENER:" + jsonObject.toString());
                    // This is the reply to this user's own horn. A successful ROOM horn is shown
                    // at once; a successful horn in any other mode shows nothing in this branch.
                    // Flag "-2" shows the message and opens the recharge dialog, and any other
                    // flag shows a send failure.
                    if (jsonObject.optString("flag").equals("0")) {
                        JSONObject _Ob = jsonObject.optJSONObject("Data");
                        if (_Ob.optJSONObject("HornInfo").optString("Mode").equalsIgnoreCase("ROOM")) {
                            RunwayModel ro1 = new RunwayModel(2);
                            roomShowManager.addRunWay(ro1);
                            ro1.setContent(_Ob.optString("HornMessage"));
                            ro1.setUserName(_Ob.optJSONObject("RoomUserInfo").optString("NickName"));
                            ro1.setAnchorName(_Ob.optJSONObject("RoomAnchorInfo").optString("NickName"));
                            ro1.setAnchorId(_Ob.optJSONObject("RoomAnchorInfo").optInt("RoomID"));
                            ro1.setUserId(_Ob.optJSONObject("RoomUserInfo").optInt("User_ID"));
                            roomShowManager.showRunWay();
                        }
                    } else if (jsonObject.optString("flag").equals("-2")) {
                        ToastUtils.show(thisContext, jsonObject.optString("message"));
                        APPUtils.Dialog_Recharge_To(thisActivity);
                    } else {
                        ToastUtils.show(thisContext, "发送失败:" + jsonObject.optString("message"));
                    }
                    break;
                case 1004:
                    try {
                        ChatMessage _Message = new ChatMessage();
                        _Message.setType(1);
                        // Admin actions 1 to 4 are mute, kick out of the room, unmute and restore
                        // entry; the admin's and the target's nicknames are both escaped. Any
                        // other Type still adds a system line, but without welcome text.
                        int type = jsonObject.optInt("Type");
                        switch (type) {
                            case 1:
                                _Message.setWelcomeString(Html.fromHtml("[roomadmin] " + TextUtils.htmlEncode(jsonObject.optJSONObject("RoomUserInfo_Admin").optString("NickName")) + " 设置 " + TextUtils.htmlEncode(jsonObject.optJSONObject("RoomUserInfo").optString("NickName")) + " 禁言"));
                                break;
                            case 2:
                                _Message.setWelcomeString(Html.fromHtml("[roomadmin] " + TextUtils.htmlEncode(jsonObject.optJSONObject("RoomUserInfo_Admin").optString("NickName")) + " 将 " + TextUtils.htmlEncode(jsonObject.optJSONObject("RoomUserInfo").optString("NickName")) + " 踢出房间"));
                                break;
                            case 3:
                                _Message.setWelcomeString(Html.fromHtml("[roomadmin] " + TextUtils.htmlEncode(jsonObject.optJSONObject("RoomUserInfo_Admin").optString("NickName")) + " 解除 " + TextUtils.htmlEncode(jsonObject.optJSONObject("RoomUserInfo").optString("NickName")) + " 禁言"));
                                break;
                            case 4:
                                _Message.setWelcomeString(Html.fromHtml("[roomadmin] " + TextUtils.htmlEncode(jsonObject.optJSONObject("RoomUserInfo_Admin").optString("NickName")) + " 设置 " + TextUtils.htmlEncode(jsonObject.optJSONObject("RoomUserInfo").optString("NickName")) + " 恢复进房"));
                                break;
                            default:
                                break;
                        }
                        AddChatList(_Message);
                    } catch (Exception e) {
                        ToastUtils.show(thisContext, "解析json数据错误:" + e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                case 1029:
                    JSONObject Info=jsonObject.optJSONObject("WarningInfo");
                    ChatMessage cc = new ChatMessage();
                    cc.setType(1);
                    // The deduction part appears only when Integral is above 0: Integral 5 adds
                    // "，扣 5 分", while 0 adds nothing. Type and Remark are inserted as they arrive.
                    cc.setWelcomeString(Html.fromHtml("[officialadmin] "+"<font color='#ffff83'>"+"秩序监管"+"</font>" + "："
                            +Info.optString("Type")
                            +(Info.optInt("Integral")>0?"，扣 "+Info.optInt("Integral")+" 分":"")
                            +"<br>"
                            +"提醒艺人:"+Info.optString("Remark")+"</br>"));
                    AddChatList(cc);

                    break;
                case 1020:
                    String liveType = jsonObject.optString("Type");
                    // Values are compared ignoring case. "LiveEnd-BlockSet" must be tested before
                    // the contains("LiveEnd") branch, because that branch would also match it and
                    // show the wrong notice.
                    if ("Live".equalsIgnoreCase(liveType)) {
                        canLive = true;
                    } else if ("LiveEnd-BlockSet".equalsIgnoreCase(liveType)) {
                        canLive = false;
                        mPublisher.stopPublish();
                        anchorNotLive("艺人房间已冻结...");
                    } else if (liveType.contains("LiveEnd")) {
                        canLive = false;
                        mPublisher.stopPublish();
                        anchorNotLive("艺人结束直播...");
                    }
                    break;
                case 1016:
                    // Only the first successful reply per connection is processed; a duplicate
                    // arriving while isJoin is true only closes the loading state. A reply whose
                    // flag is not "0" goes to the error dialog.
                    if (jsonObject.optString("flag").equals("0") && !isJoin) {
                        try {
                            isJoin = true;
                            imgLiveCover.setVisibility(View.GONE);
                            // Data arrives as a string and is parsed into its own JSONObject, so
                            // malformed text lands in the JSONException catch below.
                            JSONObject Data = new JSONObject(jsonObject.optString("Data"));
                            if (Data.optBoolean("Attention")) {
                            }
                            // The user's package and the anchor level are stored in UserData.Base.
                            // Anchor_NickName, fan, Anchor_Level and Attention are kept in fields
                            // that the chat handlers, the info card and sharing read later.
                            UserData.Base.UserPackage = Data.optJSONArray("UserPackage");
                            Attention = Data.optBoolean("Attention");
                            String MountsInfo = Data.optString("MountsInfo");//坐骑
                            String Gift = Data.optString("Gift");//直播间礼物
                            JSONObject RoomInfo = Data.optJSONObject("RoomInfo");
                            int RoomID = RoomInfo.optInt("RoomID");
                            boolean Live = RoomInfo.optBoolean("Live");//是否直播
                            JSONObject RoomAnchorInfo = Data.optJSONObject("RoomAnchorInfo");
                            String RoomName = RoomAnchorInfo.optString("RoomName");
                            String RoomWelcome = RoomAnchorInfo.optString("RoomWelcome");
                            String EXP = RoomAnchorInfo.optString("EXP");
                            Anchor_Level = RoomAnchorInfo.optInt("Level");
                            UserData.Base.Anchor_Level = Anchor_Level;
                            Anchor_NickName = RoomAnchorInfo.optString("NickName");
                            fan = RoomAnchorInfo.optInt("Fans");
                            // The count view shows the live Title set by the "load" event, not a
                            // number.
                            txtUserCount.setText(Title);
                            txtBeansCount.setText(RoomAnchorInfo.optString("Beans"));
                            JSONObject RoomUserInfo = new JSONObject(Data.optString("RoomUserInfo"));
                            String SenderName = RoomUserInfo.optString("NickName");//进入房间用户
                            // Chat is seeded in this order: a fixed safety notice, the room
                            // welcome if one exists, then an entry line for the joining user if a
                            // nickname exists.
                            ChatMessage mask = new ChatMessage();
                            mask.setType(1);
                            mask.setWelcomeString(Html.fromHtml("[officialadmin] 星橙安全提示：聊天中若涉及财产的操作，冒充官方人员，请联系官方客服核实对方身份，谨防受骗！"));
                            AddChatList(mask);
                            if (!TextUtils.isEmpty(RoomWelcome)) {
                                ChatMessage mb = new ChatMessage();
                                mb.setType(1);
                                mb.setWelcomeString(Html.fromHtml("欢迎 <font color='#ffff83'>[星橙直播]: </font>" + RoomWelcome));
                                AddChatList(mb);
                            }
                            if (!TextUtils.isEmpty(SenderName)) {
                                ChatMessage m = new ChatMessage();
                                m.setType(1);
                                m.setUserid(RoomUserInfo.optInt("User_ID"));
                                m.setUserlLevel(RoomUserInfo.optInt("Level"));
                                m.setUsername(SenderName);
                                m.setWelcomeString(Html.fromHtml("欢迎 [anchorlevel" + Anchor_Level + "] <font color='#ffff83'>" + TextUtils.htmlEncode(SenderName) + "</font> 入场"));
                                AddChatList(m);
                            }
                            // Once joined, the screen asks for the user list (answered as 1015)
                            // and the guardian list, and announces that the live stream has
                            // started with the current Title.
                            sendLiveMessage("UserList");
                            sendLiveMessage("GuardianList");
                            sendLiveMessage("Live",Title);//通知用户可以直播了
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (!jsonObject.optString("flag").equals("0")) {// 错误消息类型
                        // On failure the dialog's confirm button resends Join with the same
                        // arguments as the reconnect path.
                        SweetDialog_InitNetworkTips(jsonObject.optString("message")).setConfirmClickListener(p -> sendLiveMessage("Join", RoomId, UserData.Current.mid + "", 100, UserData.Current.sign));
                        SweetDialog_Show();
                    }
                    // The loading state is closed on every path of this case, including duplicates
                    // and errors.
                    Loading_Close();
                    break;
                case 1019: {
                    String runwayType = jsonObject.optString("Type");
                    // Gift and guardian runways (runway types 1 and 4) go through the same
                    // manager. Their id joins the anchor nickname and CreateDate with "#":
                    // nickname A and date value D give "A#D".
                    if (!runwayType.isEmpty() && runwayType.equalsIgnoreCase("Gift")) {
                        JSONObject giftData = jsonObject.optJSONObject("Data");
                        GiftModel giftModel = new GiftModel();
                        giftModel.setNum(giftData.optInt("GiftNum"));
                        giftModel.setSendName(giftData.optJSONObject("RoomUserInfo").optString("NickName"));
                        giftModel.setAnchorName(giftData.optJSONObject("RoomAnchorInfo").optString("NickName"));
                        giftModel.setGiftID(giftData.optJSONObject("GiftInfo").optInt("id"));
                        giftModel.setGiftName(giftData.optJSONObject("GiftInfo").optString("Name"));
                        RunwayModel giftRunway = new RunwayModel(1);
                        giftRunway.setGiftModel(giftModel);
                        giftRunway.setUserlevel(giftData.optJSONObject("RoomUserInfo").optInt("Level"));
                        giftRunway.setRunwayId(giftData.optJSONObject("RoomAnchorInfo").optString("NickName") + "#" + giftData.optString("CreateDate"));
                        serviceGiftShowManager.addRunWay(giftRunway);
                        serviceGiftShowManager.showRunWay();
                    } else if (!runwayType.isEmpty() && runwayType.equalsIgnoreCase("Guardian")) {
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
                case 1023: {
                    // 新守护：聊天提示并加入头像列表
                    JSONObject guardianInfo = jsonObject.optJSONObject("RoomUserInfo");
                    // Nothing is added when RoomUserInfo is missing.
                    if (guardianInfo != null) {
                        ChatMessage guardianMessage = new ChatMessage();
                        guardianMessage.setType(1);
                        String guardianName = guardianInfo.optString("NickName");
                        guardianMessage.setUserid(guardianInfo.optInt("User_ID"));
                        guardianMessage.setUserlLevel(guardianInfo.optInt("Level"));
                        guardianMessage.setUsername(guardianName);
                        guardianMessage.setWelcomeString(Html.fromHtml("恭喜 [level" + guardianInfo.optInt("Level") + "] <font color='#ffff83'>" + TextUtils.htmlEncode(guardianName) + "</font> 成为守护"));
                        AddChatList(guardianMessage);
                        User guardian = new User();
                        guardian.setCoin(guardianInfo.optInt("Coin"));
                        guardian.setIsAdmin(guardianInfo.optBoolean("IsAdmin"));
                        guardian.setVIP(guardianInfo.optBoolean("VIP"));
                        guardian.setUser_ID(guardianInfo.optInt("User_ID"));
                        guardian.setIsRoomGuardian(guardianInfo.optBoolean("RoomGuardian"));
                        guardian.setSex(guardianInfo.optInt("Sex"));
                        guardian.setLevel(guardianInfo.optInt("Level"));
                        guardian.setNickName(guardianInfo.optString("NickName"));
                        guardian.setIsAnchor(guardianInfo.optBoolean("IsAnchor"));
                        avatarAdapter.addData(guardian);
                    }
                    break;
                }
                case 1026: {
                    // 守护列表：刷新头像列表
                    JSONArray guardianArray = jsonObject.optJSONArray("Data");
                    // The existing avatar data is cleared before rebuilding; a missing Data array
                    // leaves the list empty.
                    avatarAdapter.getData().clear();
                    for (int i = 0; guardianArray != null && i < guardianArray.length(); i++) {
                        User guardian = new User();
                        JSONObject guardianInfo = guardianArray.optJSONObject(i);
                        guardian.setCoin(guardianInfo.optInt("Coin"));
                        guardian.setIsAdmin(guardianInfo.optBoolean("IsAdmin"));
                        guardian.setVIP(guardianInfo.optBoolean("VIP"));
                        guardian.setUser_ID(guardianInfo.optInt("User_ID"));
                        guardian.setIsRoomGuardian(guardianInfo.optBoolean("RoomGuardian"));
                        guardian.setSex(guardianInfo.optInt("Sex"));
                        guardian.setLevel(guardianInfo.optInt("Level"));
                        guardian.setNickName(guardianInfo.optString("NickName"));
                        guardian.setIsAnchor(guardianInfo.optBoolean("IsAnchor"));
                        avatarAdapter.addData(guardian);
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGiftSocket(SocketGiftEvent receiveMessage) {
        // Handles gift events on the main thread; a null payload is ignored.
        if (receiveMessage.getJsonObject() != null) {
            Log.i("receiveMessage", "--receiveMessage:" + receiveMessage.getJsonObject().toString());
            JSONObject jsonObject = receiveMessage.getJsonObject();
            switch (receiveMessage.getSocketTyep()) {
                case 1009:
                    JSONObject Data = jsonObject;
                    // 获取直播员信息
                    JSONObject RoomAnchorInfo = Data.optJSONObject("RoomAnchorInfo");
                    // 获取发送用户信息
                    JSONObject RoomUserInfo = Data.optJSONObject("RoomUserInfo");
                    String SenderName = RoomUserInfo.optString("NickName");
                    ChatMessage _message = new ChatMessage();
                    // Type 1009 is shown as a type 4 gift line with the fixed gift name below and
                    // the count from Num, addressed to the stored anchor nickname.
                    _message.setType(4);
                    _message.setUserid(RoomUserInfo.optInt("User_ID"));
                    _message.setUserlLevel(RoomUserInfo.optInt("Level"));
                    _message.setUsername(SenderName);
                    _message.setGiftName("柚子");
                    _message.setGiftCount(Data.optInt("Num"));
                    _message.setReceiverUserName(Anchor_NickName);
                    AddChatList(_message);
                    break;
                case 1010:
                    Log.i("SocketUtils", "GIFTLINSENER:" + jsonObject.toString());
                    break;
                case 1011:
                    Log.i("dd", "--gg:" + jsonObject.toString());
                    // Type 1011 first records the gift in UserData.Current, then shows an
                    // animation, a chat line and, when there is a lucky payout, a congratulation
                    // line.
                    UserData.Current.addAnchorGift(jsonObject);
                    int Num = jsonObject.optInt("GiftNum");
                    JSONObject obj = jsonObject.optJSONObject("GiftInfo");
                    int GiftId = obj.optInt("id");
                    RoomUserInfo = jsonObject.optJSONObject("RoomUserInfo");
                    RoomAnchorInfo = jsonObject.optJSONObject("RoomAnchorInfo");
                    String senderName = RoomUserInfo.optString("NickName");
                    String anchorName = RoomAnchorInfo.optString("NickName");
                    GiftModel giftModl = new GiftModel();
                    // The show id joins sender id, gift id and number with underscores: user 88
                    // sending 10 of gift 12 gives "88_12_10".
                    giftModl.setShowId(RoomUserInfo.optString("User_ID") + "_" + GiftId + "_" + Num);
                    giftModl.setUser_ID(RoomUserInfo.optInt("User_ID"));
                    giftModl.setGiftName(obj.optString("Name"));
                    giftModl.setCount(jsonObject.optInt("GiftCount"));
                    giftModl.setNum(Num);
                    // A GiftStreamer value of 0 gives gift type 0; any other value gives 1.
                    giftModl.setGiftType(jsonObject.optInt("GiftStreamer") == 0 ? 0 : 1);
                    giftModl.setGiftImg(APPUtils.createGiftImg(GiftId));
                    giftModl.setSendName(senderName);
                    giftModl.setAnchorName(anchorName);

                    if (giftShowManager != null) {
                        giftShowManager.addGift(giftModl);
                        giftShowManager.showGift();
                    }
                    ChatMessage __message = new ChatMessage();
                    __message.setType(4);
                    __message.setUserid(RoomUserInfo.optInt("User_ID"));
                    __message.setUserlLevel(RoomUserInfo.optInt("Level"));
                    __message.setUsername(RoomUserInfo.optString("NickName"));
                    __message.setGiftId(GiftId);
                    __message.setGiftName(obj.optString("Name"));
                    __message.setGiftCount(Num);
                    __message.setReceiverUserName(Anchor_NickName);
                    AddChatList(__message);

                    // The lucky line appears only when LuckyCoin is above 0.
                    if (jsonObject.optInt("LuckyCoin") > 0) {
                        ChatMessage m = new ChatMessage();
                        m.setType(1);
                        m.setUserid(RoomUserInfo.optInt("User_ID"));
                        m.setUserlLevel(RoomUserInfo.optInt("Level"));
                        m.setUsername(senderName);
                        JSONArray _Array = jsonObject.optJSONArray("LuckyMultipleList");
                        StringBuilder buff = new StringBuilder();
                        // Each entry adds "Multiple倍Count次,": one entry with Multiple 10 and Count
                        // 2 gives "10倍2次,". The trailing comma is kept, and a missing list leaves
                        // the text empty.
                        for (int i = 0; _Array != null && i < _Array.length(); i++) {
                            JSONObject lm = _Array.optJSONObject(i);
                            buff.append(lm.optInt("Multiple") + "倍" + lm.optInt("Count") + "次,");
                        }
                        m.setWelcomeString(Html.fromHtml("恭喜 [level" + RoomUserInfo.optInt("Level") + "] <font color='#ffff83'>" + TextUtils.htmlEncode(senderName) + "</font> 送出" + Num + "个" + "\"" + obj.optString("Name") + "\"" + "喜中" + buff + "共获得" + jsonObject.optInt("LuckyCoin") + "柚币"));
                        AddChatList(m);
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMsgSocket(SocketMsgEvent receiveMessage) {
        if (receiveMessage.getJsonObject() != null) {
            Log.i("receiveMessage", "--receiveMessage:" + receiveMessage.getJsonObject().toString());
            JSONObject jsonObject = receiveMessage.getJsonObject();
            switch (receiveMessage.getSocketTyep()) {
                case 1012:
                    // Type 1012 carries a flag: "0" renders the message, anything else shows a
                    // send failure.
                    if (jsonObject.optString("flag").equals("0")) {
                        JSONObject Data = jsonObject.optJSONObject("Data");
                        boolean isPrivate = Data.optBoolean("Private");
                        String message = Data.optString("Message");
                        JSONObject RoomUserInfo = Data.optJSONObject("RoomUserInfo");
                        String SenderName = RoomUserInfo.optString("NickName");
                        // A message that is private, or that names a receiver, is rendered as
                        // addressed to the escaped receiver nickname, with the whisper wording
                        // when private.
                        if (isPrivate || Data.optJSONObject("RoomUserInfo_Receiver") != null) {
                            String ReceiverNickName = TextUtils.htmlEncode(Data.optJSONObject("RoomUserInfo_Receiver").optString("NickName"));
                            ChatMessage me = new ChatMessage();
                            me.setType(3);
                            // The anchor level badge is set only when the sender's User_ID equals
                            // RoomId.
                            if (RoomUserInfo.optInt("User_ID") == RoomId)
                                me.setAnchorLevel(Anchor_Level);
                            me.setUserlLevel(RoomUserInfo.optInt("Level"));
                            if (isPrivate)
                                me.setMsgContent(Html.fromHtml("对 <font color='#ffff83'>" + ReceiverNickName + "</font> 悄悄说：" + message));
                            else
                                me.setMsgContent(Html.fromHtml("对 <font color='#ffff83'>" + ReceiverNickName + "</font> 说：" + message));
                            me.setRoomAdmin(RoomUserInfo.optBoolean("RoomAdmin"));
                            me.setOfficialAdmin(RoomUserInfo.optBoolean("IsAdmin"));
                            me.setVip(RoomUserInfo.optBoolean("VIP"));
                            me.setGuardian(RoomUserInfo.optBoolean("RoomGuardian"));
                            me.setUsername(SenderName);
                            AddChatList(me);
                        } else {
                            ChatMessage me = new ChatMessage();
                            me.setType(3);
                            if (RoomUserInfo.optInt("User_ID") == RoomId)
                                me.setAnchorLevel(Anchor_Level);
                            me.setUserlLevel(RoomUserInfo.optInt("Level"));
                            me.setMsgContent(Html.fromHtml(message));
                            me.setUsername(SenderName);
                            me.setUserid(RoomUserInfo.optInt("User_ID"));
                            me.setRoomAdmin(RoomUserInfo.optBoolean("RoomAdmin"));
                            me.setOfficialAdmin(RoomUserInfo.optBoolean("IsAdmin"));
                            me.setVip(RoomUserInfo.optBoolean("VIP"));
                            me.setGuardian(RoomUserInfo.optBoolean("RoomGuardian"));
                            AddChatList(me);
                        }
                    } else {
                        ToastUtils.show(thisContext, "发送失败:" + jsonObject.optString("message"));
                    }
                    break;
                case 1013:
                    // Type 1013 has no flag and uses the same rendering rules as 1012.
                    boolean isPrivate = jsonObject.optBoolean("Private");
                    String message = jsonObject.optString("Message");
                    // 获取发送用户信息
                    JSONObject RoomUserInfo = jsonObject.optJSONObject("RoomUserInfo");
                    JSONObject ReceiverData = jsonObject.optJSONObject("RoomUserInfo_Receiver");
                    String SenderName = RoomUserInfo.optString("NickName");
                    if (isPrivate || jsonObject.optJSONObject("RoomUserInfo_Receiver") != null) {
                        String ReceiverNickName = TextUtils.htmlEncode(ReceiverData.optString("NickName"));
                        ChatMessage me = new ChatMessage();
                        me.setType(3);
                        if (RoomUserInfo.optInt("User_ID") == RoomId)
                            me.setAnchorLevel(Anchor_Level);
                        me.setUserlLevel(RoomUserInfo.optInt("Level"));
                        if (isPrivate)
                            me.setMsgContent(Html.fromHtml("对 <font color='#ffff83'>" + ReceiverNickName + "</font> 悄悄说：" + message));
                        else
                            me.setMsgContent(Html.fromHtml("对 <font color='#ffff83'>" + ReceiverNickName + "</font> 说：" + message));
                        me.setUsername(SenderName);
                        me.setRoomAdmin(RoomUserInfo.optBoolean("RoomAdmin"));
                        me.setOfficialAdmin(RoomUserInfo.optBoolean("IsAdmin"));
                        me.setVip(RoomUserInfo.optBoolean("VIP"));
                        me.setGuardian(RoomUserInfo.optBoolean("RoomGuardian"));
                        AddChatList(me);
                    } else {
                        // A public message is added only when the sender nickname is non-empty;
                        // otherwise it is dropped.
                        if (!TextUtils.isEmpty(SenderName)) {
                            ChatMessage me = new ChatMessage();
                            me.setType(3);
                            if (RoomUserInfo.optInt("User_ID") == RoomId)
                                me.setAnchorLevel(Anchor_Level);
                            me.setUserlLevel(RoomUserInfo.optInt("Level"));
                            me.setMsgContent(Html.fromHtml(message));
                            me.setUsername(SenderName);
                            me.setUserid(RoomUserInfo.optInt("User_ID"));
                            me.setRoomAdmin(RoomUserInfo.optBoolean("RoomAdmin"));
                            me.setOfficialAdmin(RoomUserInfo.optBoolean("IsAdmin"));
                            me.setVip(RoomUserInfo.optBoolean("VIP"));
                            me.setGuardian(RoomUserInfo.optBoolean("RoomGuardian"));
                            AddChatList(me);
                        }
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLiveMsg(LiveRoomEvent liveMessage) {
        if (liveMessage.getType() != null) {
            switch (liveMessage.getType()) {
                case "toldHim":
                    // Opens the chat dialog addressed to the given user: chat type 3 for speaking
                    // to them, 4 for private chat.
                    setMessageType(3, liveMessage.getReceiveID(), liveMessage.getReceiveName());
                    break;
                case "privateChat":
                    setMessageType(4, liveMessage.getReceiveID(), liveMessage.getReceiveName());
                    break;
                case "giftClose":
                    // When the gift panel closes, the bottom bar is hidden and shown again in the
                    // same step. When it opens, the bar becomes INVISIBLE, which keeps its space
                    // in the layout.
                    linBottom.setVisibility(View.GONE);
                    linBottom.setVisibility(View.VISIBLE);
                    break;
                case "giftOpen":
                    linBottom.setVisibility(View.INVISIBLE);
                    break;
                case "load":
                    // Stores the live title that later "Live" messages, sharing and the count view
                    // use, and opens the loading state.
                    Title = liveMessage.getContent();
                    Loading_Open(true);
                    break;
                case "finish":
                    // After 100 ms on the main thread this sends LiveEnd, destroys the socket,
                    // releases every runway and gift manager and finishes, the same steps as a
                    // confirmed closeActivity.
                    Observable.just("").delay(100, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(p -> {
                                        sendLiveMessage("LiveEnd");
                                        clearSocketUtils();
                                        giftShowManager.leakHandle();
                                        serviceShowManager.leakHandle();
                                        serviceGiftShowManager.leakHandle();
                                        UserJoinShowManager.leakHandle();
                                        roomShowManager.leakHandle();
                                        thisActivity.finish();
                                    },
                                    throwable -> ToastUtils.show(getContext(), throwable.getMessage()));
                    break;
            }
        }
    }

    //===========View================================================================================================================================================================================

    @Override
    public void AddChatList(ChatMessage message) {
        // Appends to the chat adapter and scrolls so the newest line is at the top edge of the
        // visible area.
        chatAdapter.addData(message);
        F_scrollToLast();
    }

    private void F_scrollToLast() {
        // With one item this scrolls to position 0; with 20 items, to position 19 at offset 0.
        layoutManager.scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, 0);
    }

    @Override
    public void play() {//播放流
        // Publishing runs only with a real push address (neither empty nor the text "null") and
        // while canLive is set; otherwise the call does nothing.
        if (!TextUtils.isEmpty(Push_URL) && !Push_URL.equals("null") && canLive) {
            // Any current publish is stopped first, so a changed address or a reconnect starts a
            // fresh stream.
            mPublisher.stopPublish();
            mPublisher.setPreviewRotation(0);
            // Output is fixed at 960x544 in HD mode, independent of the 640x480 preview.
            mPublisher.setOutputResolution(960, 544);
            mPublisher.setVideoHDMode();
            if (isSoftEncode) {
                mPublisher.swithToSoftEncoder();
            }
            mPublisher.startPublish(Push_URL);
        }
    }

    @Override
    public void setAttention() {
    }

    @Override
    public void closeActivity() {
        // Asks for confirmation. Cancel only dismisses the dialog; confirm sends LiveEnd, destroys
        // the socket, releases the runway and gift managers, hides the dialog and finishes.
        SweetDialog_Init(3).setTitleText("提示？")
                .setContentText("您确定要退出直播吗?")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setCancelClickListener(p -> p.dismissWithAnimation())
                .setConfirmClickListener(p -> {
                    sendLiveMessage("LiveEnd");
                    clearSocketUtils();
                    giftShowManager.leakHandle();
                    serviceShowManager.leakHandle();
                    serviceGiftShowManager.leakHandle();
                    UserJoinShowManager.leakHandle();
                    roomShowManager.leakHandle();
                    SweetDialog_Hide();
                    thisActivity.finish();
                })
                .setOnCancelListener(di -> {
                });
        SweetDialog_Show();
    }

    @Override
    public void setMessageType(int type, int messageID, String messageTypeName) {
        // Opens the chat dialog and then sets the chat type and the receiver id and name.
        dialog_chat.show();
        dialog_chat.setChatType(type, messageID, messageTypeName);
    }

    public void anchorNotLive(String hit) {//主播不在直播时的方法
        // Closes the loading state, shows the given notice in the header and restores the live
        // cover image.
        Loading_Close();
        mHeader.NotDate_Show(hit);
        imgLiveCover.setVisibility(View.VISIBLE);
    }
    public void roomBoock() {
    }

    /**
     * 按钮点击事件
     */
    private Action1<View> OC_Botton = (v) -> {
        // Dispatches a tap by the id of the view it came from, each view having been mapped to
        // itself in InitView.
        switch (v.getId()) {
            case R.id.vBackOut:
                closeActivity();
                break;
            case R.id.linUserList:
                APPUtils.Dialog_UserList_To(thisActivity);
                break;
            case R.id.linAnchorInfo:
                // The anchor card gets RoomId, the stored nickname, fan count, level and follow
                // flag from the join data, with -1 as its fourth argument.
                APPUtils.Dialog_UserInfoCard_To(thisActivity, RoomId, Anchor_NickName, fan, -1, Anchor_Level, Attention);
                break;
            case R.id.linTotalContribution:
                APPUtils.FanRoll_To(thisActivity, RoomId);
                break;
            case R.id.imgBottomChat:
                dialog_chat.show();
                break;
            case R.id.imgBottomShare:
                APPUtils.ShareAppUtils(thisActivity, Anchor_NickName, RoomId,Title);
                break;
            case R.id.imgBottomRecord:
                APPUtils.GiftRecord_To(thisActivity);
                break;
            case R.id.imgBottomBeauty:
                // The tap switches between no filter and the beauty filter and swaps the icon;
                // isBeauty is flipped after the change so the next tap reverses it.
                if (isBeauty) {
                    mPublisher.switchCameraFilter(MagicFilterType.NONE);
                    imgBottomBeauty.setImageResource(R.drawable.icon_live_beauty);
                } else {
                    mPublisher.switchCameraFilter(MagicFilterType.BEAUTY);
                    imgBottomBeauty.setImageResource(R.drawable.icon_live_beauty_close);
                }
                isBeauty = !isBeauty;
                break;
            case R.id.imgBottomSwitch:
                // Cameras are cycled by id modulo the camera count: with 2 cameras, id 1 goes to 0
                // and id 0 goes to 1. With no camera nothing happens.
                if (Camera.getNumberOfCameras() > 0) {
                    mPublisher.switchCameraFace((mPublisher.getCamraId() + 1) % Camera.getNumberOfCameras());
                }
                break;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does not finish directly; it opens the exit confirmation, and returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//回调页面
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 4128 is forwarded, as a FragmentEvent with the respMessage and respCode
        // extras (empty when absent) and the same code.
        if (resultCode == 4128) {// 充值界面返回
            FragmentEvent event = new FragmentEvent(data.getExtras().getString("respMessage", ""), data.getExtras().getString("respCode", ""), 4128, "");
            EventBusUtils.getInstance().post(event);
        }
    }

    @Override
    public void dialogSendChatMessage(String type, String message) {
        // Plain chat: the message text is the only argument.
        sendLiveMessage(type, message);
    }

    @Override
    public void dialogSendChatMessage(String type, int messageID, String message, boolean isPrivate) {
        // Addressed chat: the arguments go out as message, receiver id, then the private flag.
        sendLiveMessage(type, message, messageID, isPrivate);
    }

    @Override
    public void dialogSendChatMessage(String type, String message, String receiverNickname) {
        // Chat by nickname: the arguments go out as message, then the receiver's nickname.
        sendLiveMessage(type, message, receiverNickname);
    }
}
