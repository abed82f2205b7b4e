/*
 * Profile editing screen that shows the user's nickname, sex, signature and avatar from
 * UserData.Base and lets each be changed. Clicks on the four rows are mapped to their own views
 * and handled by the single OC_Button action, which opens the name or sex dialog or starts avatar
 * upload or signature editing. Name and sex results come back through the EditInfoView methods,
 * which update the label and then save all three text fields through EditInfoPresent. PageInit
 * fills the views only while the UserData.Reload flag for this fragment is set, and it clears that
 * flag.
 */
package com.lanletia.xiutv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.dialog.Dialog_EditName;
import com.lanletia.xiutv.dialog.Dialog_EditSex;
import com.lanletia.xiutv.presenter.EditInfoPresent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.FragmentBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.EditInfoView;

import rx.functions.Action1;

public class Fragment_EditInfo extends FragmentBase implements EditInfoView {
    public final static String TAG = "Fragment_EditInfo";
    /**
     * Request code handed to Signature_TO when the signature row is tapped.
     */
    public final static int REQUEST_SIGNATURE = 1;

    public static Fragment_EditInfo newInstance() {
        Bundle args = new Bundle();
        Fragment_EditInfo fragment = new Fragment_EditInfo();
        fragment.setArguments(args);
        return fragment;
    }

    private EditInfoPresent present;
    private View vRootView, vUserAvatar, vUserName, vUserSex;
    private TextView txtUserEditName, txtUserSex, txtUserSign;
    private ImageView imgUserAvatar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editinfo, container, false);
        Init(view);
        InitView(view);

        present = new EditInfoPresent();
        present.attachView(this);
        // Forces the following PageInit to fill the views; PageInit clears the flag, so later
        // onSupportVisible calls refresh only if the flag is set true again.
        UserData.Reload.Fragment_EditInfo = true;
        PageInit();
        return view;
    }

    public void InitView(View view) {
        vRootView = view.findViewById(R.id.vRootView);
        vUserAvatar = view.findViewById(R.id.vUserAvatar);
        vUserName = view.findViewById(R.id.vUserName);
        vUserSex = view.findViewById(R.id.vUserSex);
        txtUserEditName = (TextView) view.findViewById(R.id.txtUserEditName);
        txtUserSex = (TextView) view.findViewById(R.id.txtUserSex);
        txtUserSign = (TextView) view.findViewById(R.id.txtUserSign);
        imgUserAvatar = (ImageView) view.findViewById(R.id.imgUserAvatar);
        // Each click is mapped to the clicked view itself so the shared OC_Button handler can
        // switch on its id.
        RxView.clicks(vUserAvatar).map(v -> vUserAvatar).subscribe(OC_Button);
        RxView.clicks(vUserName).map(v -> vUserName).subscribe(OC_Button);
        RxView.clicks(vUserSex).map(v -> vUserSex).subscribe(OC_Button);
        RxView.clicks(txtUserSign).map(v -> txtUserSign).subscribe(OC_Button);
    }

    public void PageInit() {
        if (UserData.Reload.Fragment_EditInfo) {
            UserData.Reload.Fragment_EditInfo = false;
            txtUserEditName.setText(UserData.Base.NickName);
            // Sex code 1 shows "男"; any other value, including 0, shows "女".
            txtUserSex.setText(UserData.Base.Sex == 1 ? "男" : "女");
            txtUserSign.setText(UserData.Base.Signature);
            // Posting defers the load until after layout, so getHeight returns the measured
            // height; for a 120 px tall view, 60 is passed as the last argument.
            imgUserAvatar.post(new Runnable() {
                @Override
                public void run() {
                    APPUtils.displayImage(APPUtils.createUserAvatar(UserData.Base.User_ID), imgUserAvatar, thisActivity, imgUserAvatar.getHeight() / 2);
                }
            });
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        PageInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void setUserName(String name) {
        txtUserEditName.setText(name);
        // Saves name, signature and sex together; sex is read back from its label, so "男" becomes
        // 1 and any other text becomes 2.
        present.saveUserInfo(txtUserEditName.getText().toString(),
                txtUserSign.getText().toString(),
                (txtUserSex.getText().toString().equalsIgnoreCase("男") ? 1 : 2));

    }

    @Override
    public void setUserSex(int Sex) {
        txtUserSex.setText(Sex == 1 ? "男" : "女");

        // The label is set before saving so the save reads the new value; for example, Sex 0 shows
        // "女" and is saved as 2.
        present.saveUserInfo(txtUserEditName.getText().toString(),
                txtUserSign.getText().toString(),
                (txtUserSex.getText().toString().equalsIgnoreCase("男") ? 1 : 2));
    }

    @Override
    public void setUserPic() {

    }

    @Override
    public void setUserSign(String sign) {
        // Only the label changes here; the signature is sent to the presenter the next time a name
        // or sex change triggers saveUserInfo.
        txtUserSign.setText(sign);
    }

    @Override
    public void saveUserInfo() {
        ToastUtils.show(thisContext, "修改成功");
        // The parent profile page is refreshed only when this fragment is nested inside
        // Fragment_Main_Mine.
        if (getParentFragment() instanceof Fragment_Main_Mine) {
            ((Fragment_Main_Mine) getParentFragment()).PageInit();
        }
    }

    /**
     * One handler for all four clickable rows, dispatched on the view id produced by the map calls
     * in InitView.
     */
    private Action1<View> OC_Button = v -> {
        switch (v.getId()) {
            case R.id.vUserAvatar:// 头像
                APPUtils.UploadPhoto_To(thisActivity, "", "", -1);
                break;
            case R.id.vUserName:// 姓名
                // This fragment is passed as the EditInfoView, so the dialog can report the chosen
                // value through setUserName or setUserSex.
                new Dialog_EditName(thisContext).show(vRootView, thisContext, this);
                break;
            case R.id.vUserSex:// 性别
                new Dialog_EditSex(thisContext).show(vRootView, thisContext, this);
                break;
            case R.id.txtUserSign:// 个性签名，结果由 MainActivity 交给 setUserSign
                APPUtils.Signature_TO(thisActivity, REQUEST_SIGNATURE);
                break;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter attached in onCreateView.
        present.detachView();
    }
}
