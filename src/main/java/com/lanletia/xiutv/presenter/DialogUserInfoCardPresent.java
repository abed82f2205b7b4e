/*
 * Backs a user info card dialog: initUserInfo lets the view fill itself, and attentionAnchor
 * follows or unfollows a user through the anchor service. The request runs on the default
 * subscribe scheduler with results on the main thread; success sets the follow-list reload flag
 * and calls back the view, and an error shows its message as a toast.
 */
package com.lanletia.xiutv.presenter;

import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.api.AnchorService;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.DialogUserInfoCardView;

import rx.android.schedulers.AndroidSchedulers;

public class DialogUserInfoCardPresent implements Presenter<DialogUserInfoCardView> {
    private  DialogUserInfoCardView dialogUserInfoCardView;
    @Override
    public void attachView(DialogUserInfoCardView dialogUserInfoCardView) {
        this.dialogUserInfoCardView=dialogUserInfoCardView;
    }

    @Override
    public void detachView() {
        this.dialogUserInfoCardView=null;
    }

    /**
     * No data is loaded here; the view fills the card itself.
     */
    public void initUserInfo() {
        dialogUserInfoCardView.initUserInfo();
    }

    /**
     * isAttention chooses the option sent: true sends the string "true", false sends an empty
     * string.
     */
    public void attentionAnchor(String id,boolean isAttention) {
        dialogUserInfoCardView.Loading_Open();
        // The view must be attached, since its context is read here to reach the ApplicationBase.
        final ApplicationBase base = ApplicationBase.get(dialogUserInfoCardView.getContext());
        AnchorService service = base.getAnchorService();
        String option = "";
        if (isAttention) {
            option = "true";
        }
        service.user_userinfo_attention(UserData.Current.mid, UserData.Current.sign, 100, id, option)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(base.defaultSubscribeScheduler()).finallyDo(() -> {
            // Runs after both success and error, so loading always closes. The null checks cover
            // detachView running before the request finishes; the follow list is still marked
            // for reload.
            if (dialogUserInfoCardView != null) dialogUserInfoCardView.Loading_Close();

        }).subscribe((object) -> {
            UserData.Reload.Fragment_Attention=true;
            if (dialogUserInfoCardView != null) dialogUserInfoCardView.attentionAnchor();
        }, (Throwable e) -> {
            if (dialogUserInfoCardView != null) ToastUtils.show(dialogUserInfoCardView.getContext(), e.getMessage());
        });
    }
}
