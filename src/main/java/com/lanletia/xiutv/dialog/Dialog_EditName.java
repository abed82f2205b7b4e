/*
 * Shows a full-screen popup, anchored at the bottom, where the user edits their nickname; it
 * starts with UserData.Base.NickName and passes an accepted name to an EditInfoView. initPop
 * inflates the layout, builds the PopupWindow and wires the three click handlers through
 * initAction. show stores the caller's view and context, and rebuilds the popup if an earlier
 * close nulled it. Every close path calls hide and then distroy, so each later show rebuilds the
 * content and reads the stored nickname again. Confirm closes the popup only after the name passes
 * the empty check and the eight-character check.
 */
package com.lanletia.xiutv.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.EditInfoView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 编辑个人资料界面-更改昵称弹窗
 */
@SuppressLint("NewApi")
public class Dialog_EditName {
    /**
     * Receiver of the accepted nickname. show overwrites it on each call, so confirm uses whatever
     * view the latest show passed in.
     */
    public EditInfoView mEditInfoView;
    EditText et_changenickname_text;
    /**
     * Assigned only in show, so it is null until the first show. It is used for the toasts and for
     * hiding the keyboard.
     */
    Context context;
    static int time = 60;
    private View contentView;
    /**
     * Null after distroy. show checks for null and rebuilds it through initPop.
     */
    private PopupWindow popupWindow;
    private RelativeLayout pop_forgetpwd_root;     //遮罩层
    private TextView tv_changenickname_cancle;     //取消
    private TextView tv_changenickname_sure;       //确认

    /**
     * Builds the popup right away with the passed context. The view that receives the name is
     * supplied later through show.
     */
    public Dialog_EditName(Context context) {
        initPop(context,mEditInfoView);
    }


    @SuppressLint("CutPasteId")
    private void initPop(final Context context, final EditInfoView mEditInfoView) {
        this.mEditInfoView=mEditInfoView;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_editname, null);
        et_changenickname_text=(EditText)contentView.findViewById(R.id.et_changenickname_text);
        // The prefill is read once per inflation, so a changed stored nickname appears only after
        // distroy forces a rebuild.
        et_changenickname_text.setText(UserData.Base.NickName);
        tv_changenickname_cancle=(TextView)contentView.findViewById(R.id.tv_changenickname_cancle);
        tv_changenickname_sure=(TextView)contentView.findViewById(R.id.tv_changenickname_sure);
        pop_forgetpwd_root = (RelativeLayout) contentView.findViewById(R.id.pop_forgetpwd_root);
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the EditText inside the popup take keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        initAction();
    }


    public void initAction() {
        tv_changenickname_cancle.setOnClickListener(new View.OnClickListener() {      //点击取消的时候
            @Override
            public void onClick(View v) {
                hide();
                distroy();
            }
        });

        pop_forgetpwd_root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the mask first asks the input method to hide the soft keyboard for the
                // edit field's window, then closes the popup after a 200 ms delay.
                hideKeyboard(context);
                // The delay runs on a new thread and the dismissal is delivered on the main
                // thread, where the PopupWindow is touched. Any error is shown as a toast with its
                // message.
                Observable.just("")
                        .delay(200, TimeUnit.MILLISECONDS)
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(
                                objects -> {
                                    hide();
                                    distroy();
                                },
                                throwable -> {
                                    ToastUtils.show(et_changenickname_text.getContext(), throwable.getMessage());
                                });

            }
        });

        tv_changenickname_sure.setOnClickListener(new View.OnClickListener() {//点击完成的按钮
            @Override
            public void onClick(View v) {
                // Empty text is rejected first, then anything longer than 8 characters. For
                // example, a 9-character name shows the length toast and the popup stays open,
                // while an 8-character name is passed on.
                if (TextUtils.isEmpty(et_changenickname_text.getText().toString())) {
                    Toast.makeText(context,"昵称不能为空",Toast.LENGTH_SHORT).show();
                }else if (et_changenickname_text.getText().length()>8){
                    Toast.makeText(context,"昵称长度不能超过8位",Toast.LENGTH_SHORT).show();
                } else {
                    // Only a valid name reaches the view. The popup is then dismissed and dropped,
                    // so the next show starts fresh.
                    mEditInfoView.setUserName(et_changenickname_text.getText().toString());
                    hide();
                    distroy();
                }
            }
        });
    }

    /**
     * Stores the receiver and context on each call, then anchors the popup at the bottom centre of
     * parent's window. If a previous close nulled the popup, it is first rebuilt with the new
     * context.
     */
    public void show(View parent, Context context, EditInfoView mEditInfoView) {
        this.mEditInfoView =mEditInfoView ;
        this.context = context;
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            initPop(this.context,mEditInfoView);
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Does nothing when the popup has already been dropped.
     */
    public void hide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Only clears the reference without dismissing, so callers call hide first. The next show
     * inflates everything again.
     */
    public void distroy() {
        popupWindow = null;
    }

    /**
     * Requires an Activity context, because it is cast before use. A null context skips the call.
     */
    public void hideKeyboard(Context context) {
        Activity activity = (Activity) context;
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(et_changenickname_text.getWindowToken(), 0);
        }
    }
}
