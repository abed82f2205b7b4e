/*
 * Full-screen dialog that offers up to three anchors to switch to, fetched through a
 * NotLivePresent, and otherwise lets the user leave. The constructor inflates the layout, binds
 * views and click streams, registers for EventBus events, attaches the presenter and asks it for
 * entries 0 to 3, with results arriving through the NotLiveView callbacks getAnchorList and
 * Loading_Open/Loading_Close. A tapped slot passes its stored user ID to PhoneLookView.switchRoom,
 * while the exit control and the back key call closeActivity. Every close goes through finish() to
 * dismiss(), which releases the presenter, the event subscription and the PhoneLookView reference.
 */
package com.lanletia.xiutv.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.event.SocketStateEvent;
import com.lanletia.xiutv.presenter.NotLivePresent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.EventBusUtils;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.NotLiveView;
import com.lanletia.xiutv.view.PhoneLookView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;

public class Dialog_NotLive extends DialogFullBase implements NotLiveView {


    /**
     * Root views of the three anchor slots, the loading overlay and the two exit controls, all
     * looked up in InitView during construction.
     */
    private View vLoading, vAnchorLive1, vBackOut, vAnchorLive2, vAnchorLive3, txtRemain;

    private PhoneLookView phoneLookView;
    private Activity activity;

    private NotLivePresent present;

    /**
     * Number of entries requested per load; it matches the three slots getAnchorList can fill,
     * with array index i going to slot i+1.
     */
    private int iDisplayLength = 3;

    public Dialog_NotLive(Activity activity, int theme, PhoneLookView phoneLookView) {
        super(activity, theme);
        this.activity = activity;
        this.phoneLookView = phoneLookView;

        // The layout must be set before InitView, since every findViewById there searches inside
        // it.
        setContentView(R.layout.dialog_notlive);
        InitView();

        // Balanced by the unregister(this) call in dismiss(), which runs on every close path.
        EventBusUtils.getInstance().register(this);

        // Attached before PageInit so the presenter already has this view when it is asked for the
        // list.
        present = new NotLivePresent();
        present.attachView(this);

        // Shared flag set on every construction; nothing in this class resets it.
        UserData.Reload.Dialog_FanRoll = true;

        PageInit();

    }

    public void InitView() {
        vBackOut = findViewById(R.id.vBackOut);
        vLoading = findViewById(R.id.vLoading);
        txtRemain = findViewById(R.id.txtRemain);
        vAnchorLive1 = findViewById(R.id.vAnchorLive1);
        vAnchorLive2 = findViewById(R.id.vAnchorLive2);
        vAnchorLive3 = findViewById(R.id.vAnchorLive3);

        imgUserCover1 = (ImageView) findViewById(R.id.imgUserCover1);
        imgUserCover2 = (ImageView) findViewById(R.id.imgUserCover2);
        imgUserCover3 = (ImageView) findViewById(R.id.imgUserCover3);
        txtAnchorName1 = (TextView) findViewById(R.id.txtAnchorName1);
        txtAnchorName2 = (TextView) findViewById(R.id.txtAnchorName2);
        txtAnchorName3 = (TextView) findViewById(R.id.txtAnchorName3);
        txtAnchorContribution1 = (TextView) findViewById(R.id.txtAnchorContribution1);
        txtAnchorContribution2 = (TextView) findViewById(R.id.txtAnchorContribution2);
        txtAnchorContribution3 = (TextView) findViewById(R.id.txtAnchorContribution3);
        txtLiveTitle1 = (TextView) findViewById(R.id.txtLiveTitle1);
        txtLiveTitle2 = (TextView) findViewById(R.id.txtLiveTitle2);
        txtLiveTitle3 = (TextView) findViewById(R.id.txtLiveTitle3);


        // Each click is mapped to the clicked view so one handler can dispatch by view ID.
        // OC_Botton is a field initializer, so it is already assigned when the constructor reaches
        // InitView.
        RxView.clicks(vAnchorLive1).map(v -> vAnchorLive1).subscribe(OC_Botton);
        RxView.clicks(vAnchorLive2).map(v -> vAnchorLive2).subscribe(OC_Botton);
        RxView.clicks(vAnchorLive3).map(v -> vAnchorLive3).subscribe(OC_Botton);
        RxView.clicks(vBackOut).map(v -> vBackOut).subscribe(OC_Botton);
        RxView.clicks(txtRemain).map(v -> txtRemain).subscribe(OC_Botton);

    }

    public void PageInit() {

        // Requests the first iDisplayLength entries, starting at offset 0.
        present.InitAnchotList(0, iDisplayLength);

    }

    /**
     * Per-slot cover, name, hot value and title views; the digit suffix is the slot number.
     */
    private ImageView imgUserCover1, imgUserCover2, imgUserCover3;
    private TextView txtAnchorName1, txtAnchorName2, txtAnchorName3, txtAnchorContribution1, txtAnchorContribution2, txtAnchorContribution3, txtLiveTitle1, txtLiveTitle2, txtLiveTitle3;

    @Override
    public void getAnchorList(JSONArray jsonArray, int Type) {
        // All slots are hidden first so a list shorter than the previous one leaves no stale slot
        // showing; a null or empty array ends with every slot hidden.
        vAnchorLive1.setVisibility(View.INVISIBLE);
        vAnchorLive2.setVisibility(View.INVISIBLE);
        vAnchorLive3.setVisibility(View.INVISIBLE);

        if (jsonArray != null) {
            // The array length picks how many slots, counted from the first, get filled; a length
            // of 2, for example, fills slots 1 and 2 and leaves slot 3 hidden.
            switch (jsonArray.length()) {
                case 0:
                    return;
                case 1: {
                    vAnchorLive1.setVisibility(View.VISIBLE);
                    JSONObject jo = jsonArray.optJSONObject(0);
                    // 用户ID
                    int iUser_ID = jo.optInt("User_ID");
                    APPUtils.displayImage(APPUtils.createUserCover(jo.optInt("User_ID")), imgUserCover1);
                    txtAnchorName1.setText(jo.optString("NickName"));
                    // optInt yields 0 when Hot_Value is absent, so the text then shows "0".
                    txtAnchorContribution1.setText(jo.optInt("Hot_Value") + "");
                    txtLiveTitle1.setText(jo.optString("RoomTitle"));
                    // The click handler casts this tag back to int and passes it to switchRoom.
                    vAnchorLive1.setTag(iUser_ID);

                }
                break;
                case 2: {
                    vAnchorLive1.setVisibility(View.VISIBLE);
                    JSONObject jo = jsonArray.optJSONObject(0);
                    // 用户ID
                    int iUser_ID = jo.optInt("User_ID");
                    APPUtils.displayImage(APPUtils.createUserCover(jo.optInt("User_ID")), imgUserCover1);
                    txtAnchorName1.setText(jo.optString("NickName"));
                    txtAnchorContribution1.setText(jo.optInt("Hot_Value") + "");
                    txtLiveTitle1.setText(jo.optString("RoomTitle"));
                    vAnchorLive1.setTag(iUser_ID);

                    vAnchorLive2.setVisibility(View.VISIBLE);
                    jo = jsonArray.optJSONObject(1);
                    // 用户ID
                    iUser_ID = jo.optInt("User_ID");
                    APPUtils.displayImage(APPUtils.createUserCover(jo.optInt("User_ID")), imgUserCover2);
                    txtAnchorName2.setText(jo.optString("NickName"));
                    txtAnchorContribution2.setText(jo.optInt("Hot_Value") + "");
                    txtLiveTitle2.setText(jo.optString("RoomTitle"));
                    vAnchorLive2.setTag(iUser_ID);

                }
                break;
                case 3: {
                    vAnchorLive1.setVisibility(View.VISIBLE);
                    JSONObject jo = jsonArray.optJSONObject(0);
                    // 用户ID
                    int iUser_ID = jo.optInt("User_ID");
                    APPUtils.displayImage(APPUtils.createUserCover(jo.optInt("User_ID")), imgUserCover1);
                    txtAnchorName1.setText(jo.optString("NickName"));
                    txtAnchorContribution1.setText(jo.optInt("Hot_Value") + "");
                    txtLiveTitle1.setText(jo.optString("RoomTitle"));
                    vAnchorLive1.setTag(iUser_ID);

                    vAnchorLive2.setVisibility(View.VISIBLE);
                    jo = jsonArray.optJSONObject(1);
                    // 用户ID
                    iUser_ID = jo.optInt("User_ID");
                    APPUtils.displayImage(APPUtils.createUserCover(jo.optInt("User_ID")), imgUserCover2);
                    txtAnchorName2.setText(jo.optString("NickName"));
                    txtAnchorContribution2.setText(jo.optInt("Hot_Value") + "");
                    txtLiveTitle2.setText(jo.optString("RoomTitle"));
                    vAnchorLive2.setTag(iUser_ID);


                    vAnchorLive3.setVisibility(View.VISIBLE);
                    jo = jsonArray.optJSONObject(2);
                    // 用户ID
                    iUser_ID = jo.optInt("User_ID");
                    APPUtils.displayImage(APPUtils.createUserCover(jo.optInt("User_ID")), imgUserCover3);
                    txtAnchorName3.setText(jo.optString("NickName"));
                    txtAnchorContribution3.setText(jo.optInt("Hot_Value") + "");
                    txtLiveTitle3.setText(jo.optString("RoomTitle"));
                    vAnchorLive3.setTag(iUser_ID);

                }
                break;
            }
        }


    }


    /**
     * 事件监听
     */

    private Action1<View> OC_Botton = v -> {
        // Every handled branch ends in finish(), so a handled click always closes the dialog; only
        // the vBackOut branch also closes the host activity.
        switch (v.getId()) {
            case R.id.vBackOut:
                phoneLookView.closeActivity();
                finish();
                break;
            case R.id.vAnchorLive1:
                phoneLookView.switchRoom((int) v.getTag());
                finish();
                break;
            case R.id.vAnchorLive2:
                phoneLookView.switchRoom((int) v.getTag());
                finish();
                break;
            case R.id.vAnchorLive3:
                phoneLookView.switchRoom((int) v.getTag());
                finish();
                break;
            case R.id.txtRemain:
                finish();
                break;
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveStateSocket(SocketStateEvent event) {

        // Type 1020 is above 1002, so it passes this check only with a non-null JSON object, which
        // keeps the optString call in case 1020 from meeting null.
        if (event.getJsonObject() != null || event.getSocketTyep() <= 1002) {
            JSONObject jo = event.getJsonObject();
            switch (event.getSocketTyep()) {
                case 1020:
                    // A 1020 event whose Type equals "Live" in any letter case closes the dialog
                    // but leaves the host activity open.
                    if ("Live".equalsIgnoreCase(jo.optString("Type"))) {
                        finish();
                    }
                    break;
            }

        }
    }


    @Override
    public void finish() {
        // Routing finish() to dismiss() gives every close path the same cleanup.
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the host activity as well as the dialog and returns true to consume the key;
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            phoneLookView.closeActivity();
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void dismiss() {
        // Detaches the presenter and calls unregister(this) after the dialog is dismissed. phoneLookView is
        // cleared last, so a later click or back press would hit null.
        super.dismiss();
        present.detachView();
        EventBusUtils.getInstance().unregister(this);

        phoneLookView = null;
    }


    /**
     * 加载 view
     */
    @Override
    public void Loading_Open() {
        vLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void Loading_Close() {
        // GONE rather than INVISIBLE, so the closed overlay takes no layout space.
        vLoading.setVisibility(View.GONE);
    }


}
