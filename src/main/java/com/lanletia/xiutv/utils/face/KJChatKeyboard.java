/*
 * Builds a chat input bar with a text field, a send button, a face button over a grid of 18 faces,
 * and a button that cycles the message type. Each constructor inflates chat_tool_box, but the
 * child views are only looked up in onFinishInflate, which Android calls after inflating this view
 * from XML. The current MessageType, plus User_ID and UserName for the two targeted types, sets
 * the icon, hint and button look in setMessageType(). It also picks which SendMessageListener
 * overload the send button calls. The face panel and the soft keyboard are kept apart: the
 * keyboard opening or a tap on the field hides the panel, and showing the panel first hides the
 * keyboard.
 */
package com.lanletia.xiutv.utils.face;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.utils.APPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with its own SoftKeyboardStateHelper so that the keyboard opening closes the
 * face panel.
 */
public class KJChatKeyboard extends RelativeLayout implements
        SoftKeyboardStateHelper.SoftKeyboardStateListener {

    private View linRootView;
    private GridView gl;
    private Button mBtnSend;
    private EditText mEtMsg;
    private SoftKeyboardStateHelper mKeyboardHelper;
    private List<FaceModel> list;
    private ImageView mBtnFace;
    /**
     * Current send mode, one of the MSG_ constants; it is public and can be set directly, but the
     * icon, hint and button only change when setMessageType() runs.
     */
    public int MessageType = MSG_CHAT;
    private ImageView imgChatType;
    /**
     * The type button only cycles values 0 to 2; MSG_TOLDHIM and MSG_PRIVATE are reached through
     * setMessageType(int, int, String), which also sets the target user.
     */
    public static final int MSG_CHAT = 0;
    public static final int MSG_FLY = 1;
    public static final int MSG_HORN = 2;
    public static final int MSG_TOLDHIM = 3;
    public static final int MSG_PRIVATE = 4;

    private FaceAdapter adapter;

    private RelativeLayout mRlFace;

    private List<String> mFaceData;

    private String UserName;
    /**
     * Target user for MSG_TOLDHIM and MSG_PRIVATE, passed to the four-argument send overload.
     */
    public int User_ID;
    private Context context;

    /**
     * One overload per kind of send: plain chat, a horn with a scope string, and a message to one
     * user with a secret flag.
     */
    public interface SendMessageListener {
        void sendChatMessage(String Type, String ChatMessage);

        void sendChatMessage(String Type, String Scope, String ChatMessage);

        void sendChatMessage(String Type, int User_ID, String ChatMessage, boolean IsSecret);
    }

    public interface OnToolBoxListener {

        void onShowFace();

    }

    /**
     * Adds the inflated chat_tool_box as a child; the views inside it are not looked up yet.
     */
    private void init(Context context) {
        this.context = context;

        View view = View.inflate(context, R.layout.chat_tool_box, null);
        this.addView(view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initWidget needs the inflated children, so it runs here rather than in the constructors.
        initData();
        initWidget();
    }

    public KJChatKeyboard(Context context) {
        super(context);
        init(context);
    }

    public KJChatKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public KJChatKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void initData() {

    }

    private void initWidget() {
        linRootView = findViewById(R.id.linRootView);
        mEtMsg = (EditText) findViewById(R.id.toolbox_et_message);
        mBtnSend = (Button) findViewById(R.id.toolbox_btn_send);
        mBtnFace = (ImageView) findViewById(R.id.toolbox_btn_face);
        imgChatType = (ImageView) findViewById(R.id.imgChatType);
        mRlFace = (RelativeLayout) findViewById(R.id.toolbox_layout_face);
        mKeyboardHelper = new SoftKeyboardStateHelper(this);
        // The helper reports keyboard opening for this view, and onSoftKeyboardOpened then hides
        // the face panel.
        mKeyboardHelper.addSoftKeyboardStateListener(this);

        gl = (GridView) findViewById(R.id.gl);
        // list is created before initFaces appends to it and before the adapter is built over it.
        list = new ArrayList<>();
        initFaces();
        adapter = new FaceAdapter(context, list);
        gl.setAdapter(adapter);

        gl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Appends the face's text code at the end of the field, not at the cursor; for
                // example position 2 appends "[f3]".
                mEtMsg.append(list.get(position).getFacetext());
            }
        });

        imgChatType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 0 → 1 → 2 → 0 (chat, fly screen, server horn); from MSG_TOLDHIM (3) a tap
                // gives 1, and from MSG_PRIVATE (4) it gives 2.
                MessageType = (MessageType + 1) % 3;
                setMessageType();
            }
        });

        mBtnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing and the text stays in the field.
                if (sendMessageListener != null) {
                    String MessageBody = mEtMsg.getText().toString();
                    // Only a fully empty string is refused; text made only of spaces is sent.
                    if (MessageBody.isEmpty()) {
                        ToastUtils.show(context, "不能发送为空..");
                    } else {
                        // MSG_FLY sends scope "ROOM" and MSG_HORN "SERVER"; the two targeted types
                        // differ only in the secret flag.
                        switch (MessageType) {
                            case MSG_CHAT:
                                sendMessageListener.sendChatMessage("Message", MessageBody);
                                break;
                            case MSG_FLY:
                                sendMessageListener.sendChatMessage("Horn", "ROOM", MessageBody);
                                break;
                            case MSG_HORN:
                                sendMessageListener.sendChatMessage("Horn", "SERVER", MessageBody);
                                break;
                            case MSG_TOLDHIM:
                                sendMessageListener.sendChatMessage("Message", User_ID, MessageBody, false);
                                break;
                            case MSG_PRIVATE:
                                sendMessageListener.sendChatMessage("Message", User_ID, MessageBody, true);
                                break;
                        }
                        //消息发完，清空Edittext
                        mEtMsg.setText(null);
                    }
                }

            }
        });

        mBtnFace.setOnClickListener(OC_FaceTOKey);
        //输入框点击则隐藏表情
        mEtMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayout();
            }
        });
        // Applies the look of the starting MSG_CHAT mode.
        setMessageType();
    }

    public void setShow() {
        linRootView.setVisibility(View.VISIBLE);

    }

    public void setHide() {
        linRootView.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return linRootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Any MessageType outside 0 to 4 matches no case and leaves icon, hint and button unchanged.
     */
    public void setMessageType() {
        switch (MessageType) {
            case MSG_CHAT:
                imgChatType.setImageResource(R.drawable.icon_kjchat_chat);
                mEtMsg.setHint("请输入聊天文字");
                mBtnSend.setBackground(APPUtils.getResourcesDrawble(context, R.drawable.radius_sendbutton));
                break;
            case MSG_FLY:
                imgChatType.setImageResource(R.drawable.icon_kjchat_fly);
                mBtnSend.setBackground(APPUtils.getResourcesDrawble(context, R.drawable.radius_sendbutton_fly));
                mEtMsg.setHint("飞屏消息(2000币/条)");
                break;
            case MSG_HORN:
                imgChatType.setImageResource(R.drawable.icon_kjchat_horn);
                mBtnSend.setBackground(APPUtils.getResourcesDrawble(context, R.drawable.radius_sendbutton_horn));
                mEtMsg.setHint("全服喇叭(5000币/条)");
                break;
            case MSG_TOLDHIM:
                imgChatType.setImageResource(R.drawable.icon_kjchat_chat);
                mBtnSend.setBackground(APPUtils.getResourcesDrawble(context, R.drawable.radius_sendbutton));
                // UserName is whatever was last passed to setMessageType(int, int, String); the
                // one-argument form keeps the previous name.
                mEtMsg.setHint("@对" + UserName + "说");
                break;
            case MSG_PRIVATE:
                imgChatType.setImageResource(R.drawable.icon_kjchat_chat);
                mBtnSend.setBackground(APPUtils.getResourcesDrawble(context, R.drawable.radius_sendbutton));
                mEtMsg.setHint("@对" + UserName + "悄悄说");
                break;
        }
    }

    public void setMessageLength(int MessageLength) {
        // Replaces every input filter on the field with a single length cap of MessageLength
        // characters.
        mEtMsg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MessageLength)});
    }

    public void setMessageType(int MessageType) {
        this.MessageType = MessageType;
        setMessageType();
    }

    /**
     * The target is stored before the type is applied, so the hint built in setMessageType() shows
     * the new name.
     */
    public void setMessageType(int MessageType, int User_ID, String UserName) {
        this.UserName = UserName;
        this.User_ID = User_ID;
        setMessageType(MessageType);
    }

    @Override
    public int getVisibility() {
        return super.getVisibility();
    }

    public void initFaces() {
        // Loads faces 1 to 18, each with text "[fi]", name "emoji_i" and the drawable id found by
        // that name; getIdentifier gives 0 when no such drawable exists.
        for (int i = 1; i < 19; i++) {
            //将表情装入集合
            String f_static_text = "[f" + i + "]";
            String f_name = "emoji_" + i;
            int id = getResources().getIdentifier("emoji_" + i, "drawable",
                    context.getPackageName());

            FaceModel face = new FaceModel(id, f_name, f_static_text);
            list.add(face);
        }
    }


    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        // The keyboard and the face panel are never left open together.
        hideLayout();
    }

    @Override
    public void onSoftKeyboardClosed() {

    }


    public SendMessageListener sendMessageListener;

    //显示状态
    private int layoutType = LAYOUT_TYPE_HIDE;

    public static final int LAYOUT_TYPE_HIDE = 0;  //隐藏
    public static final int LAYOUT_TYPE_FACE = 1;  //表情
    public static final int LAYOUT_TYPE_MORE = 2;  //更多
    /**
     * With the panel visible and layoutType HIDE, a tap hides the panel, shows the keyboard and
     * sets FACE; any other tap sets HIDE and shows the panel. Trace: panel hidden → panel shown
     * (HIDE) → keyboard (FACE) → panel again, since the panel is then hidden.
     */
    public View.OnClickListener OC_FaceTOKey = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("oc", "--onclick:" + layoutType);
            if (isFaceShow() && layoutType == LAYOUT_TYPE_HIDE) {
                hideLayout();//表情显示则隐藏
                showKeyboard(context);//显示键盘
                layoutType = LAYOUT_TYPE_FACE;
            } else {
                layoutType = LAYOUT_TYPE_HIDE;
                showLayout();//显示表情布局
                mBtnFace.setImageResource(R.drawable.icon_keyboard_nor);
            }
        }
    };

    public void showLayout() {
        hideKeyboard(context);
        // The panel appears 50 ms after the keyboard is asked to hide, so the two are not shown
        // together.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mRlFace.setVisibility(View.VISIBLE);
            }
        }, 50);
    }

    public boolean isFaceShow() {
        return mRlFace.getVisibility() == View.VISIBLE;
    }

    /**
     * Also restores the face icon, which showing the panel swapped for a keyboard icon.
     */
    public void hideLayout() {
        mRlFace.setVisibility(View.GONE);
        mBtnFace.setImageResource(R.drawable.icon_face);
    }

    /**
     * Hides the keyboard of this box's window (the chat dialog's, not the activity's). Nothing is
     * hidden unless the IME is active.
     */
    public void hideKeyboard(Context context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(mEtMsg.getWindowToken(), 0);
            }
        }
    }

    public void showKeyboard(Context context) {
        // The field is made focusable and focused first, since showSoftInput acts on the view that
        // holds focus.
        mEtMsg.setFocusable(true);
        mEtMsg.setFocusableInTouchMode(true);
        mEtMsg.requestFocus();
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEtMsg, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * The listener is read on each send tap, so setting it later or to null takes effect on the
     * next tap.
     */
    public void setSendMessageListener(SendMessageListener sendMessageListener) {
        this.sendMessageListener = sendMessageListener;
    }

    public SendMessageListener getSendMessageListener() {
        return sendMessageListener;
    }
}
