/*
 * Shows a dialog that opens a guard on a given user. The viewer picks a monthly or yearly plan and
 * submits it through a presenter. The constructor stores the target and calls InitView. InitView
 * reads plan prices and ids from UserData.Current.GuardConfigList by their Mode field, binds the
 * views, and sends four button clicks into the one shared handler OC_Button. Type holds the id of
 * the selected plan, starting with the monthly one. Dismissing the dialog detaches the presenter,
 * and the openGurad view callback also dismisses it.
 */
package com.lanletia.xiutv.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.presenter.DialogOpenGuradPresent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.DialogBase;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.DialogOpenGuradView;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 开通守护dialog
 */
public class Dialog_OpenGuard extends DialogBase implements DialogOpenGuradView {

    private Activity activity;
    private String UserId;
    private String NickName;
    private int monthPrice, yearPrice;
    private int Type;
    private int monthId, yearID;
    private TextView txtMonthGuard, txtYearGuard;
    private ImageView imgDialogIcon;
    private TextView txtGuardName;
    private TextView txtGuardPrice;
    private View txtCancel;
    private View txtSub;

    /**
     * The fields are set before InitView runs, because InitView reads NickName into the guard-name
     * text.
     */
    public Dialog_OpenGuard(Activity context, int theme, String userID, String nickName) {
        super(context, theme);
        this.activity = context;
        this.UserId = userID;
        this.NickName = nickName;
        InitView(activity);
    }

    @Override
    protected void InitView(Activity mActivity) {
        setContentView(R.layout.dialog_openguard);
        Init(mActivity);
        JSONArray Config = UserData.Current.GuardConfigList;
        // With a missing config or fewer than two entries, the dialog shows a toast and closes
        // before the presenter is created or any click is bound. Prices and ids then stay 0.
        if (Config == null || Config.length() < 2) {
            ToastUtils.show(thisContext, "守护数据出错，请重新登录");
            dismiss();
            return;
        }
        present = new DialogOpenGuradPresent();
        present.attachView(this);
        // Entries whose Mode is neither MONTH nor YEAR are skipped, and the match ignores case. If
        // two entries share a mode, the later one overwrites the earlier. A missing Price or id
        // reads as 0 through optInt.
        for (int index = 0; index < Config.length(); index++) {
            JSONObject jsonObject = Config.optJSONObject(index);
            if ("MONTH".equalsIgnoreCase(jsonObject.optString("Mode"))) {
                monthPrice = jsonObject.optInt("Price");
                monthId = jsonObject.optInt("id");
            } else if ("YEAR".equalsIgnoreCase(jsonObject.optString("Mode"))) {
                yearPrice = jsonObject.optInt("Price");
                yearID = jsonObject.optInt("id");
            }
        }
        // Month is the default choice, which matches the monthly price text set below.
        Type = monthId;
        imgDialogIcon = (ImageView) findViewById(R.id.imgDialogIcon);
        txtCancel = findViewById(R.id.txtCancel);
        txtSub = findViewById(R.id.txtSub);
        txtMonthGuard = (TextView) findViewById(R.id.txtMonthGuard);
        txtYearGuard = (TextView) findViewById(R.id.txtYearGuard);
        txtGuardName = (TextView) findViewById(R.id.txtGuardName);
        txtGuardPrice = (TextView) findViewById(R.id.txtGuardPrice);
        // Posting delays the load until after layout, so getWidth() returns the measured width
        // rather than 0 when its half is passed to displayImage.
        imgDialogIcon.post(new Runnable() {
            @Override
            public void run() {
                APPUtils.displayImage("drawable://" + R.drawable.icon_dialog_guard, imgDialogIcon, thisContext, imgDialogIcon.getWidth() / 2);
            }
        });
        txtGuardName.setText(Html.fromHtml("守护对象: <font color='#ffde3b'>" + NickName + "</font>"));
        txtGuardPrice.setText(Html.fromHtml("守护费用: <font color='#ffde3b'>" + monthPrice + "柚币/月</font>"));
        // Each click stream is mapped to its own view, so the one handler can tell the buttons
        // apart by id.
        RxView.clicks(txtSub).map(new Func1<Void, View>() {
            @Override
            public View call(Void v) {
                return txtSub;
            }
        }).subscribe(OC_Button);
        RxView.clicks(txtCancel).map(new Func1<Void, View>() {
            @Override
            public View call(Void v) {
                return txtCancel;
            }
        }).subscribe(OC_Button);
        RxView.clicks(txtYearGuard).map(new Func1<Void, TextView>() {
            @Override
            public TextView call(Void v) {
                return txtYearGuard;
            }
        }).subscribe(OC_Button);
        RxView.clicks(txtMonthGuard).map(new Func1<Void, TextView>() {
            @Override
            public TextView call(Void v) {
                return txtMonthGuard;
            }
        }).subscribe(OC_Button);
    }

    public Action1<View> OC_Button = new Action1<View>() {
        @Override
        public void call(View v) {
            // The two plan cases swap the filled and bordered styles between the buttons, update
            // the price line, and set Type to that plan's id. For example, choosing the year plan
            // with yearPrice 300 shows 300 per year, and a later submit sends yearID.
            switch (v.getId()) {
                case R.id.txtSub: //开通守护
                    // Type is sent as a decimal string, so an id of 5 becomes "5".
                    present.openGuard("" + Type);
                    break;
                case R.id.txtCancel: //取消
                    dismiss();
                    break;
                case R.id.txtYearGuard: //选择一年
                    txtYearGuard.setTextColor(APPUtils.getResourcesColor(thisContext, R.color.wihte));
                    txtYearGuard.setBackground(APPUtils.getResourcesDrawble(thisContext, R.drawable.shape_radius_yellow));
                    txtMonthGuard.setTextColor(APPUtils.getResourcesColor(thisContext, R.color.yellow));
                    txtMonthGuard.setBackground(APPUtils.getResourcesDrawble(thisContext, R.drawable.shape_border_yellow));
                    txtGuardPrice.setText(Html.fromHtml("守护费用: <font color='#ffde3b'>" + yearPrice + "柚币/年</font>"));
                    Type = yearID;
                    break;
                case R.id.txtMonthGuard: //选择一月
                    txtYearGuard.setTextColor(APPUtils.getResourcesColor(thisContext, R.color.yellow));
                    txtYearGuard.setBackground(APPUtils.getResourcesDrawble(thisContext, R.drawable.shape_border_yellow));
                    txtMonthGuard.setTextColor(APPUtils.getResourcesColor(thisContext, R.color.wihte));
                    txtMonthGuard.setBackground(APPUtils.getResourcesDrawble(thisContext, R.drawable.shape_radius_yellow));
                    txtGuardPrice.setText(Html.fromHtml("守护费用: <font color='#ffde3b'>" + monthPrice + "柚币/月</font>"));
                    Type = monthId;
                    break;
            }
        }
    };

    /**
     * Stays null when InitView returns early on bad config.
     */
    private DialogOpenGuradPresent present;

    @Override
    public void dismiss() {
        super.dismiss();
        // The check covers the early-exit path, where dismiss runs before the presenter exists.
        if (present != null) {
            present.detachView();
        }
    }

    /**
     * Called through the view interface once opening completes, and it closes the dialog through
     * dismiss, which detaches the presenter.
     */
    @Override
    public void openGurad() {
        dismiss();
    }
}
