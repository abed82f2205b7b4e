/*
 * Shows a full-screen popup, anchored at the bottom, with a two-button sex choice, and reports the
 * chosen code to an EditInfoView. initPop inflates the layout, preselects a button from
 * UserData.Base.Sex and wires the click handlers. show records the receiving view and rebuilds the
 * popup when an earlier close nulled it. Cancel, a tap on the mask and confirm all end with hide
 * then distroy, so each reopening reads the stored value again.
 */
package com.lanletia.xiutv.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lanletia.xiutv.R;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.EditInfoView;

/**
 * 编辑个人资料界面-更改性别弹窗
 */
@SuppressLint("NewApi")
public class Dialog_EditSex {
    private View contentView;
    private PopupWindow popupWindow;
    private RelativeLayout pop_chosepic_root;       //弹窗
    private View txtEditSexCancel;        //取消
    private View txtEditSexSub;       //确定
    private RadioGroup rgEditSex;   //性别单选
    Context context;
    public String sex = "";
    /**
     * Set only in show. Confirm calls it, so show must have run before the confirm button is
     * pressed.
     */
    private EditInfoView mEditInfoView;

    public Dialog_EditSex(Context context) {
        initPop(context);
    }

    private void initPop(final Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_editsex, null);
        pop_chosepic_root = (RelativeLayout) contentView.findViewById(R.id.pop_chosepic_root);
        txtEditSexCancel = contentView.findViewById(R.id.txtEditSexCancel);
        txtEditSexSub = contentView.findViewById(R.id.txtEditSexSub);
        rgEditSex = (RadioGroup) contentView.findViewById(R.id.rgEditSex);
        // A stored value of 1 selects the man button. Any other value, including 0, selects the
        // woman button.
        rgEditSex.check(UserData.Base.Sex == 1 ? R.id.rbEditMan : R.id.rbEditWoman);
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);

        initAction();
    }

    public void initAction() {
        txtEditSexCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                distroy();
            }
        });

        // Tapping the mask closes at once, with no keyboard handling or delay.
        pop_chosepic_root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
                distroy();
            }
        });

        // Maps the checked button to a code: man gives 1 and woman gives 2, so a stored 1 comes
        // back unchanged. With neither checked nothing is sent, yet the popup still closes.
        txtEditSexSub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (rgEditSex.getCheckedRadioButtonId()) {
                    case R.id.rbEditMan:
                        mEditInfoView.setUserSex(1);
                        break;
                    case R.id.rbEditWoman:
                        mEditInfoView.setUserSex(2);
                        break;
                    default:
                        break;
                }
                hide();
                distroy();
            }
        });
    }

    /**
     * Stores the receiver and context, then anchors the popup at the bottom centre of parent's
     * window. If the popup was dropped, it is rebuilt first with the new context.
     */
    public void show(View parent, Context context, EditInfoView mEditInfoView) {
        this.context = context;
        this.mEditInfoView = mEditInfoView;
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            initPop(this.context);
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void hide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Only clears the reference, so hide must come first to take the window off screen.
     */
    public void distroy() {
        popupWindow = null;
    }
}
