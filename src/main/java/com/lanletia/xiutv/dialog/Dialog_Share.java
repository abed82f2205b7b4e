package com.lanletia.xiutv.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.c.a.a.d_2;
import com.c.a.a.e_2;
import com.f.a.a_2;
import com.jakewharton.rxbinding.a.f;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.view.DialogView;
import com.lanletia.xiutv.wxapi.WXEntryActivity;

import rx.functions.Action1;

public class Dialog_Share extends DialogFullBase implements DialogView {
    private Activity activity;
    private int UserId;
    private String NickName,title;

    public Dialog_Share(Activity context, int theme,int _UserId,String _NickName,String _title) {
        super(context, theme);
        activity = context;
        UserId = _UserId;
        NickName = _NickName;
        title = _title;
        InitView();
    }

    /**
     * Needs linShare, so it must only run after InitView has assigned it.
     */
    public void closeWindow() {
        // Slide the share panel out to the right, then dismiss the dialog
        e_2.a(d_2.SlideOutRight).a(200L).a(new a_2.a_3() {
            @Override
            public void onAnimationStart(a_2 animator) {

            }

            @Override
            public void onAnimationEnd(a_2 animator) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(a_2 animator) {

            }

            @Override
            public void onAnimationRepeat(a_2 animator) {

            }
        }).a(linShare);
    }

    /**
     * Back closes through the slide-out animation instead of dismissing at once. Returning true
     * consumes the key so the default handling does not dismiss first.
     */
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

    @Override
    public void Loading_Open() {

    }

    @Override
    public void Loading_Close() {

    }


    public View relMain, linShare;
    private View vShareQQ, vShareZone, vShareWeixin, vShareFriend, vShareWB;

    /**
     * Called from the constructor after the fields are set; the share actions read activity,
     * UserId, NickName and title. Field initializers run before the constructor body, so OC_Finish
     * and OC_Button are already non-null when they are subscribed here.
     */
    protected void InitView() {
        setContentView(R.layout.dialog_share);
        relMain = findViewById(R.id.relMain);
        vShareQQ = findViewById(R.id.vShareQQ);
        vShareZone = findViewById(R.id.vShareZone);
        vShareWeixin = findViewById(R.id.vShareWeixin);
        vShareFriend = findViewById(R.id.vShareFriend);
        vShareWB = findViewById(R.id.vShareWB);
        linShare = findViewById(R.id.linShare);


        // Each map replaces the emitted item with the view itself, so the action receives the view
        // whose id OC_Button switches on.
        f.d(relMain).map(ViewSrc -> relMain).subscribe(OC_Finish);

        f.d(vShareQQ).map(ViewSrc -> vShareQQ).subscribe(OC_Button);
        f.d(vShareZone).map(ViewSrc -> vShareZone).subscribe(OC_Button);
        f.d(vShareWeixin).map(ViewSrc -> vShareWeixin).subscribe(OC_Button);
        f.d(vShareFriend).map(ViewSrc -> vShareFriend).subscribe(OC_Button);
        f.d(vShareWB).map(ViewSrc -> vShareWB).subscribe(OC_Button);
    }

    public Action1<View> OC_Finish = new Action1<View>() {
        @Override
        public void call(View arg0) {
            closeWindow();
        }
    };

    /**
     * Share targets dismiss at once, without the slide-out. Ids not listed here do nothing.
     */
    public Action1<View> OC_Button = new Action1<View>() {
        @Override
        public void call(View arg0) {
            switch (arg0.getId()) {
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
