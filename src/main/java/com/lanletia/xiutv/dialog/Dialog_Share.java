/*
 * Shows a share panel for one user's content and hands the chosen target to QQ, WeChat or Weibo
 * helpers. The constructor stores the user id, nickname and title, then InitView inflates the
 * layout and routes clicks through RxView to two actions. Tapping the backdrop or pressing Back
 * slides the panel out over 200 ms and dismisses when the animation ends. Tapping a share target
 * calls its helper and dismisses at once, without the animation.
 */
package com.lanletia.xiutv.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jakewharton.rxbinding.view.RxView;
import com.nineoldandroids.animation.Animator;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.view.DialogView;
import com.lanletia.xiutv.wxapi.WXEntryActivity;

import rx.functions.Action1;

public class Dialog_Share extends DialogFullBase implements DialogView {
    private Activity activity;
    private int UserId;
    private String NickName,title;

    /**
     * The stored values are read only when a share button is clicked. InitView runs last in the
     * constructor body. By then the field initializers for OC_Finish and OC_Button have run, so
     * the subscriptions receive non-null actions.
     */
    public Dialog_Share(Activity context, int theme,int _UserId,String _NickName,String _title) {
        super(context, theme);
        activity = context;
        UserId = _UserId;
        NickName = _NickName;
        title = _title;
        InitView();
    }

    public void closeWindow() {
        // Slide the share panel out to the right, then dismiss the dialog
        YoYo.with(Techniques.SlideOutRight).duration(200L).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Dismissal waits for the slide-out to finish so the panel is not removed
                // mid-animation.
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).playOn(linShare);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnvalue;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWindow();
            returnvalue = true;
        } else {
            returnvalue = super.onKeyDown(keyCode, event);
        }
        return returnvalue;
    }

    /**
     * The loading hooks from DialogView are empty, so this dialog shows no loading state.
     */
    @Override
    public void Loading_Open() {

    }

    @Override
    public void Loading_Close() {

    }


    /**
     * relMain is the backdrop whose tap closes the dialog; linShare is the panel that the close
     * animation plays on.
     */
    public View relMain, linShare;
    private View vShareQQ, vShareZone, vShareWeixin, vShareFriend, vShareWB;

    protected void InitView() {
        setContentView(R.layout.dialog_share);
        relMain = findViewById(R.id.relMain);
        vShareQQ = findViewById(R.id.vShareQQ);
        vShareZone = findViewById(R.id.vShareZone);
        vShareWeixin = findViewById(R.id.vShareWeixin);
        vShareFriend = findViewById(R.id.vShareFriend);
        vShareWB = findViewById(R.id.vShareWB);
        linShare = findViewById(R.id.linShare);


        // Each click emits a placeholder event, and map swaps in the view itself so the shared
        // action can switch on its id.
        RxView.clicks(relMain).map(ViewSrc -> relMain).subscribe(OC_Finish);

        RxView.clicks(vShareQQ).map(ViewSrc -> vShareQQ).subscribe(OC_Button);
        RxView.clicks(vShareZone).map(ViewSrc -> vShareZone).subscribe(OC_Button);
        RxView.clicks(vShareWeixin).map(ViewSrc -> vShareWeixin).subscribe(OC_Button);
        RxView.clicks(vShareFriend).map(ViewSrc -> vShareFriend).subscribe(OC_Button);
        RxView.clicks(vShareWB).map(ViewSrc -> vShareWB).subscribe(OC_Button);
    }

    public Action1<View> OC_Finish = new Action1<View>() {
        @Override
        public void call(View view) {
            closeWindow();
        }
    };

    public Action1<View> OC_Button = new Action1<View>() {
        @Override
        public void call(View view) {
            // The QQ helper gets 1 or 2 and the WeChat helper gets 0 or 1 as its mode argument.
            // Unlisted ids do nothing.
            switch (view.getId()) {
                case R.id.vShareQQ:
                    APPUtils.QQHelperLogin_To(activity, 1, UserId, NickName, title);
                    dismiss();
                    break;
                case R.id.vShareZone:
                    APPUtils.QQHelperLogin_To(activity, 2, UserId, NickName, title);
                    dismiss();
                    break;
                case R.id.vShareWeixin:
                    WXEntryActivity.APPShare(activity,title,UserId,NickName,0);
                    dismiss();
                    break;
                case R.id.vShareFriend:
                    WXEntryActivity.APPShare(activity,title,UserId,NickName,1);
                    dismiss();
                    break;
                case R.id.vShareWB:
                    APPUtils.SinaShare_To(activity, 1, UserId, NickName, title);
                    dismiss();
                    break;
            }
        }
    };


}
