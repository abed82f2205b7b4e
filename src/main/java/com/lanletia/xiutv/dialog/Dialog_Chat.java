/*
 * A full-screen dialog that hosts the chat keyboard view and passes each message it sends on to a
 * listener. onCreate sets up the keyboard, widens the window to the display width when it is
 * shown, and closes the dialog on a tap on the input mask view. onStart opens the soft keyboard
 * after a short delay. Each of the three sendChatMessage callbacks forwards to the matching
 * DialogSendMessageListener method and then closes the dialog, but only when a listener is set.
 * closeDialog hides the soft keyboard before dismissing, and every dismiss resets the keyboard's
 * message type to 0.
 */
package com.lanletia.xiutv.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.jakewharton.rxbinding.view.RxView;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.utils.face.KJChatKeyboard;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class Dialog_Chat extends DialogFullBase implements KJChatKeyboard.SendMessageListener {

    private KJChatKeyboard chatKeyboard;
    private View vInputMark;
    /**
     * The activity is kept here as well because DialogFullBase's own copy is private; the show
     * listener, onStart and setChatType all use it.
     */
    Activity activity;

    public Dialog_Chat(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat);

        chatKeyboard = (KJChatKeyboard) findViewById(R.id.chatKeyboard);
        vInputMark = findViewById(R.id.vInputMark);

        chatKeyboard.setSendMessageListener(this);
        // Touching outside does not cancel the dialog; the input mask tap handled below is the way
        // to close it, and it also hides the soft keyboard.
        setCanceledOnTouchOutside(false);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The width is applied when the dialog is shown, setting the window to the full
                // width of the activity's default display.
                Display display = activity.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.width = display.getWidth();
                getWindow().setAttributes(lp);
            }
        });
        RxView.clicks(vInputMark).map(new Func1<Void, View>() {
            @Override
            public View call(Void aVoid) {
                return vInputMark;
            }
        }).subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                closeDialog();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The keyboard is opened 200 ms after onStart, with the result handled on the main thread
        // because showKeyboard works on views; any error is ignored.
        Observable.just("").delay(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        chatKeyboard.showKeyboard(activity);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private DialogSendMessageListener dialogSendMessageListener;

    /**
     * Its three overloads match the keyboard's three sendChatMessage callbacks, one to one.
     */
    public interface DialogSendMessageListener {
        void dialogSendChatMessage(String message, String Description);

        void dialogSendChatMessage(String message, String Description, String FZ_Order);

        void dialogSendChatMessage(String DialogHintMessage, int type, String msg, boolean f_attention);
    }

    public void setDialogSendMessageListener(
            DialogSendMessageListener dialogSendMessageListener) {
        this.dialogSendMessageListener = dialogSendMessageListener;
    }

    /**
     * 改变输入框文字最大长度
     */
    public void changeMessageLength(int rcType) {
        // chatKeyboard is null until onCreate runs, so an earlier call does nothing; for example
        // rcType 1 gives a limit of 30, and 0 or below gives 20.
        if (chatKeyboard != null) {
            if (rcType > 0) {
                chatKeyboard.setMessageLength(30);
            } else {
                chatKeyboard.setMessageLength(20);
            }
        }
    }

    @Override
    public void sendChatMessage(String Message, String SXType) {
        // Without a listener the message is dropped and the dialog stays open.
        if (dialogSendMessageListener != null) {
            dialogSendMessageListener.dialogSendChatMessage(Message, SXType);
            closeDialog();
        }
    }

    @Override
    public void sendChatMessage(String Message, int RC_Type, String SXType, boolean bool_RC_Type) {
        if (dialogSendMessageListener != null) {
            dialogSendMessageListener.dialogSendChatMessage(Message, RC_Type, SXType, bool_RC_Type);
            closeDialog();
        }
    }

    @Override
    public void sendChatMessage(String Message, String SXType, String FZ_Order) {
        if (dialogSendMessageListener != null) {
            dialogSendMessageListener.dialogSendChatMessage(Message, SXType,
                    FZ_Order);
            closeDialog();
        }
    }

    /**
     * This needs onCreate to have run, since it uses chatKeyboard without a null check; it sets
     * the type and then opens the keyboard at once.
     */
    public void setChatType(int chatType, int maxLength, String sxType) {
        chatKeyboard.setMessageType(chatType, maxLength, sxType);
        chatKeyboard.showKeyboard(activity);
    }

    public void closeDialog() {
        // The keyboard is hidden through the chat view's window token before dismissing, so it
        // does not stay up after the dialog is gone.
        InputMethodManager imm = (InputMethodManager) this.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (imm.isActive()) {
            // 如果开启
            imm.hideSoftInputFromWindow(
                    chatKeyboard.getWindowToken(), 0);// 强制隐藏键盘
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The type is reset on every dismiss, whether it comes from closeDialog or from a direct
        // call, so the next show starts with type 0 unless setChatType sets it again.
        chatKeyboard.setMessageType(0);
    }
}
