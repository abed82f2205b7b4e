/*
 * Saves the user's edited nickname, signature and sex. saveUserInfo compares the input with the
 * values cached in UserData.Base and sends an update request only when at least one differs. On
 * success the cache takes the new values, the mine fragment and recharge dialog are flagged for
 * reload, and the view is told the save finished.
 */
package com.lanletia.xiutv.presenter;

import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.EditInfoView;

import rx.android.schedulers.AndroidSchedulers;

public class EditInfoPresent implements Presenter<EditInfoView> {
    private EditInfoView editInfoView;

    @Override
    public void attachView(EditInfoView editInfoView) {
        this.editInfoView = editInfoView;
    }

    @Override
    public void detachView() {
        this.editInfoView = null;
    }

    public void saveUserInfo(String nickName, String signature, int sex) {
        // Strings compare by equals and sex by value; for example, an unchanged nickname and
        // signature with sex changed from 1 to 2 still goes to the server.
        if (UserData.Base.NickName.equals(nickName) && UserData.Base.Signature.equals(signature) && UserData.Base.Sex == sex) {
            ToastUtils.show(editInfoView.getContext(), "你没有做任何修改");
        } else {
            editInfoView.Loading_Open();
            final ApplicationBase base = ApplicationBase.get(editInfoView.getContext());
            base.getAnchorService().user_userinfo_update(UserData.Current.mid, UserData.Current.sign, 100, nickName, signature, sex)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(base.defaultSubscribeScheduler()).finallyDo(() -> {
                // The null checks cover detachView running before the request finishes; the saved
                // values are still taken over.
                if (editInfoView != null) editInfoView.Loading_Close();
            }).subscribe((object) -> {
                // The cache is updated only after the server accepts, so a failed request leaves
                // the old values to compare against next time.
                UserData.Base.NickName = nickName;
                UserData.Base.Signature = signature;
                UserData.Base.Sex = sex;
                UserData.Reload.Fragment_Mine = true;
                UserData.Reload.Dialog_Recharge = true;
                if (editInfoView != null) editInfoView.saveUserInfo();
            }, (Throwable e) -> {
                // Errors show only the throwable's message; the cache and reload flags stay
                // untouched.
                if (editInfoView != null) ToastUtils.show(editInfoView.getContext(), e.getMessage());
            });
        }
    }
}
