/*
 * Shows the signed-in user's profile summary from UserData: avatar, level badges, name, ID, coin
 * and bean balances, and app version. It also offers recharge, logout and an edit-info child shown
 * inside flContentMine. onCreateView binds the views and click streams, creates the presenter and
 * sets the reload flag, so the next onSupportVisible fills the views through PageInit. Every tap
 * goes through the one OC_Button action, which opens a child transaction, hides the edit-info
 * child and then branches on the view id. The presenter callbacks navigate through APPUtils.
 */
package com.lanletia.xiutv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.presenter.MainMinePresent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.FragmentBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.MainMineView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import rx.functions.Action1;

public class Fragment_Main_Mine extends FragmentBase implements MainMineView {
    public static final String TAG = "Fragment_Main_Mine";
    private MainMinePresent present;
    private List<SupportFragment> listMineFragment = new ArrayList<>();
    private Fragment_EditInfo fragment_editInfo;
    /**
     * Passed to loadMultipleRootFragment as the position of the child to show; with only
     * fragment_editInfo loaded, 0 selects it.
     */
    private int PageIndex = 0;
    /**
     * True after a restore, so the next edit tap adds a new child instead of showing the field's
     * unattached instance.
     */
    private boolean isSaved = false;

    private View vMineRecharge;
    private View vMineFixDetail;
    private View vMineLogout;
    private TextView txtMineVersion;
    private TextView txtUserID;
    private TextView txtMineCoin;
    private TextView txtUserName;
    private TextView txtMyEarn;
    private ImageView imgUserAvatar;
    private ImageView imgUserLevel;
    private ImageView imgAnchorLevel;


    public static Fragment_Main_Mine newInstance() {
        // An empty Bundle is still attached, so getArguments() returns non-null for this fragment.
        Bundle args = new Bundle();
        Fragment_Main_Mine fragment = new Fragment_Main_Mine();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_mine, container, false);
        // Views are bound here, before the presenter exists and before PageInit can touch any of
        // the fields.
        Init(view);
        InitView(view);

        present = new MainMinePresent();
        present.attachView(this);
        // Raising the flag makes the first onSupportVisible run PageInit's body, even if another
        // page cleared the flag earlier.
        UserData.Reload.Fragment_Mine = true;
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // A fresh start always loads the edit-info child. A restored state loads it only when the
        // fragment manager holds no Fragment_EditInfo, so the restored child is not added twice.
        // isSaved records which path ran, for the click handler, until it adds its own child.
        if (savedInstanceState == null) {
            isSaved = false;
            fragment_editInfo = Fragment_EditInfo.newInstance();
            loadMultipleRootFragment(R.id.flContentMine, PageIndex, fragment_editInfo);
        } else {
            isSaved = true;
            fragment_editInfo = Fragment_EditInfo.newInstance();
            if (findChildFragment(Fragment_EditInfo.class) == null) {
                loadMultipleRootFragment(R.id.flContentMine, PageIndex, fragment_editInfo);
            }
        }
    }


    public void InitView(View v) {
        vMineRecharge = v.findViewById(R.id.vMineRecharge);
        vMineFixDetail = v.findViewById(R.id.vMineFixDetail);
        vMineLogout = v.findViewById(R.id.vMineLogout);
        txtMineVersion = (TextView) v.findViewById(R.id.txtMineVersion);
        txtUserID = (TextView) v.findViewById(R.id.txtUserID);
        txtMineCoin = (TextView) v.findViewById(R.id.txtMineCoin);
        txtUserName = (TextView) v.findViewById(R.id.txtUserName);
        txtMyEarn = (TextView) v.findViewById(R.id.txtMyEarn);
        imgUserAvatar = (ImageView) v.findViewById(R.id.imgUserAvatar);
        imgUserLevel = (ImageView) v.findViewById(R.id.imgUserLevel);
        imgAnchorLevel = (ImageView) v.findViewById(R.id.imgAnchorLevel);

        // Each stream maps the click to its source view, so the shared handler can switch on
        // getId(); the subscriptions are not kept.
        RxView.clicks(vMineRecharge).map(p -> vMineRecharge).subscribe(OC_Button);
        RxView.clicks(vMineFixDetail).map(p -> vMineFixDetail).subscribe(OC_Button);
        RxView.clicks(vMineLogout).map(p -> vMineLogout).subscribe(OC_Button);
        RxView.clicks(imgUserAvatar).map(p -> imgUserAvatar).subscribe(OC_Button);
        RxView.clicks(txtUserName).map(p -> txtUserName).subscribe(OC_Button);

    }

    public void PageInit() {
        // The check-and-clear makes each raising of the flag repaint once; later visibility
        // changes leave the views as they are.
        if (UserData.Reload.Fragment_Mine) {
            UserData.Reload.Fragment_Mine = false;

            // Posting waits for layout, so getHeight() returns the measured size rather than 0;
            // for a 96-pixel-tall avatar, 48 is passed to displayImage.
            imgUserAvatar.post(new Runnable() {
                @Override
                public void run() {
                    APPUtils.displayImage(APPUtils.createUserAvatar(UserData.Base.User_ID), imgUserAvatar, thisActivity, imgUserAvatar.getHeight() / 2);
                }
            });

            imgUserLevel.setImageResource(APPUtils.getLevelPic(thisActivity, UserData.Base.Level));

            // Hiding first clears a badge from an earlier render when the user is no longer an
            // anchor.
            imgAnchorLevel.setVisibility(View.GONE);
            if (UserData.Base.isAnchor) {
                imgAnchorLevel.setVisibility(View.VISIBLE);
                imgAnchorLevel.setImageResource(APPUtils.getAnchorLevelPic(thisActivity, UserData.Base.Anchor_Level));
            }

            txtUserName.setText(UserData.Base.NickName);
            txtMineVersion.setText(UserData.Current.APP_Version);
            // Concatenation gives, for example, User_ID 1001 as "喜柚ID:1001", and Coin 50 on the
            // next line as " (50柚币)".
            txtUserID.setText("喜柚ID:" + UserData.Base.User_ID);
            txtMineCoin.setText(" (" + UserData.Base.Coin + "柚币)");
            txtMyEarn.setText(" (" + UserData.Base.Beans + "柚豆)");

        }

    }

    private void hideFragments(FragmentTransaction transaction) {
        // The field is null until onLazyInitView or an edit tap sets it, and hiding null would
        // fail.
        if (fragment_editInfo != null) {
            transaction.hide(fragment_editInfo);
        }
    }


    /********************************Button Click*************************************/


    /**********
     * OnClick
     **********/
    private Action1<View> OC_Button = v -> {

        // The edit-info child is hidden for every matched id, including recharge and logout, and
        // each case commits this transaction itself.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideFragments(transaction);

        switch (v.getId()) {

            case R.id.vMineRecharge:
                JumpRecharge();
                transaction.commit();
                break;

            case R.id.vMineLogout:
                // present.logout() runs only from the confirm button, after the dialog closes;
                // cancel leaves the session as it was.
                SweetDialog_Init(3).setTitleText("提示？").setContentText("是否退出登陆").setConfirmText("确定").setCancelText("取消").setConfirmClickListener(p1 -> {
                    SweetDialog_Hide();
                    present.logout();
                });
                SweetDialog_Show();
                transaction.commit();
                break;

            case R.id.txtUserName:
            case R.id.imgUserAvatar:
            case R.id.vMineFixDetail:
                // After a state restore, or before the field is set, a new instance is added to
                // flContentMine instead of reusing the field; later taps show that instance.
                if (fragment_editInfo == null || isSaved) {
                    isSaved = false;
                    fragment_editInfo = new Fragment_EditInfo();
                    transaction.add(R.id.flContentMine, fragment_editInfo);
                } else {
                    // Reuses the child already added, so its state survives between taps.
                    transaction.show(fragment_editInfo);
                }
                transaction.commit();
                break;

        }
    };


    /**********
     * Fragment生命周期
     **********/

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Called on every visible transition, but PageInit does work only when
        // UserData.Reload.Fragment_Mine is true.
        PageInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG, so Umeng times each stay on this
        // page.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


    /**********
     * Present回调函数
     **********/

    @Override
    public void logout() {
        ToastUtils.show(thisContext, "退出成功");
        // The login selection screen is opened first, then finish() removes the host activity, so
        // pressing back does not return to the signed-out profile.
        APPUtils.LoginSelect_To(thisActivity, -1);
        thisActivity.finish();
    }

    @Override
    public void JumpEditInfo() {
        // Opens the edit-info screen through APPUtils rather than the embedded child that the
        // click handler uses.
        APPUtils.EditInfo_TO(thisActivity);
    }

    @Override
    public void JumpRecharge() {
        // The recharge button calls this directly, not through the presenter.
        APPUtils.Dialog_Recharge_To(thisActivity);
    }
}
