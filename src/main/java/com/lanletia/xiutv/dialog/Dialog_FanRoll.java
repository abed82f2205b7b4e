/*
 * Full-screen dialog that shows a room's fan ranking in a RecyclerView, with three tabs: the live
 * session, the week and all time. It acts as the FanRollView for a FanRollPresent, which receives
 * the room id and a type string. Through Loading_Open and Loading_Close the presenter toggles a
 * loading overlay, and it delivers rows to getFanRollList, which installs a fresh adapter. The
 * constructor attaches the presenter and loads the week list once through the UserData.Reload
 * flag; later loads come from tab taps routed through OC_Botton, and dismiss detaches the
 * presenter.
 */
package com.lanletia.xiutv.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.adapter.FanRollAdapter;
import com.lanletia.xiutv.presenter.FanRollPresent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.FanRollView;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 粉丝榜弹窗
 */
public class Dialog_FanRoll extends DialogFullBase implements FanRollView {

    /**
     * Tab containers whose clicks pick the ranking type.
     */
    private View rlFanScene, rlFanWeek, rlFanTotal;
    /**
     * After a tab tap exactly one of vFanScene, vFanWeek and vFanTotal is visible, marking the
     * chosen tab. vLoading is the overlay toggled by the presenter.
     */
    private View vFanScene, vFanWeek, vFanTotal, vFanRollBack, vLoading;
    private TextView txtFanScene, txtFanWeek, txtFanTotal;
    private Activity activity;
    /**
     * Type strings sent to the presenter and the adapter. The all-time ranking is requested with
     * an empty string.
     */
    public static final String LIVE = "Live";
    public static final String WEEK = "Week";
    public static final String TOTAL = "";
    /**
     * Currently selected tab. It starts on the week ranking and is passed to each new adapter.
     */
    private String Type = WEEK;
    private int roomId;
    private RecyclerView rvFanRoll;


    private JSONArray fanrollList;
    private FanRollAdapter fanRollAdapter;
    private FanRollPresent present;

    public Dialog_FanRoll(Activity activity, int themeResId, int roomId) {
        super(activity, themeResId);
        this.activity = activity;
        this.roomId = roomId;
        // The layout must be set before InitView looks up its views.
        this.setContentView(R.layout.dialog_fanroll);
        InitView();
        // A negative room id shows an error toast and closes the dialog.
        if (roomId < 0) {
            ToastUtils.show(activity, "房间号出错");
            finish();
        }
        present = new FanRollPresent();
        present.attachView(this);
        // Setting the flag just before PageInit makes the first load happen, and PageInit clears
        // it again.
        UserData.Reload.Dialog_FanRoll = true;

        PageInit();
    }

    public void InitView() {
        rvFanRoll = (RecyclerView) findViewById(R.id.rvFanRoll);
        rlFanScene = findViewById(R.id.rlFanScene);
        rlFanWeek = findViewById(R.id.rlFanWeek);
        rlFanTotal = findViewById(R.id.rlFanTotal);

        vFanScene = findViewById(R.id.vFanScene);
        vFanWeek = findViewById(R.id.vFanWeek);
        vFanTotal = findViewById(R.id.vFanTotal);

        vFanRollBack = findViewById(R.id.vFanRollBack);
        vLoading = findViewById(R.id.vLoading);

        txtFanScene = (TextView) findViewById(R.id.txtFanScene);
        txtFanWeek = (TextView) findViewById(R.id.txtFanWeek);
        txtFanTotal = (TextView) findViewById(R.id.txtFanTotal);


        rvFanRoll.setLayoutManager(new LinearLayoutManager(activity));


        // Each click is mapped to the tapped view so one handler can switch on its id. OC_Botton
        // is already assigned here, because field initializers run before the constructor body.
        RxView.clicks(rlFanScene).map((aVoid) -> rlFanScene).subscribe(OC_Botton);
        RxView.clicks(rlFanWeek).map((aVoid) -> rlFanWeek).subscribe(OC_Botton);
        RxView.clicks(rlFanTotal).map((aVoid) -> rlFanTotal).subscribe(OC_Botton);
        RxView.clicks(vFanRollBack).map((aVoid) -> vFanRollBack).subscribe(OC_Botton);
    }

    /**
     * Loads only while the shared reload flag is set and clears it first, so repeated calls make a
     * single request until the flag is set again. For example, room 1024 on the week tab requests
     * ("1024", "Week").
     */
    public void PageInit() {
        if (UserData.Reload.Dialog_FanRoll) {
            UserData.Reload.Dialog_FanRoll = false;
            present.getFanRollList("" + roomId, Type);
        }
    }


    /**
     * 按钮点击处理，各按钮的点击会传到这里
     */
    private Action1<View> OC_Botton = v -> {
        // Each tab case shows its own indicator, colours its label orange and the other two grey7,
        // stores the new Type and requests that ranking. The back view only closes the dialog.
        switch (v.getId()) {
            case R.id.rlFanScene:
                vFanScene.setVisibility(View.VISIBLE);
                vFanWeek.setVisibility(View.GONE);
                vFanTotal.setVisibility(View.GONE);

                txtFanScene.setTextColor(APPUtils.getResourcesColor(activity, R.color.orange));
                txtFanWeek.setTextColor(APPUtils.getResourcesColor(activity, R.color.grey7));
                txtFanTotal.setTextColor(APPUtils.getResourcesColor(activity, R.color.grey7));
                Type = LIVE;
                present.getFanRollList(roomId + "", Type);
                break;
            case R.id.rlFanWeek:
                vFanWeek.setVisibility(View.VISIBLE);
                vFanScene.setVisibility(View.GONE);
                vFanTotal.setVisibility(View.GONE);

                txtFanWeek.setTextColor(APPUtils.getResourcesColor(activity, R.color.orange));
                txtFanScene.setTextColor(APPUtils.getResourcesColor(activity, R.color.grey7));
                txtFanTotal.setTextColor(APPUtils.getResourcesColor(activity, R.color.grey7));
                Type = WEEK;
                present.getFanRollList(roomId + "", WEEK);
                break;
            case R.id.rlFanTotal:
                vFanTotal.setVisibility(View.VISIBLE);
                vFanWeek.setVisibility(View.GONE);
                vFanScene.setVisibility(View.GONE);

                txtFanTotal.setTextColor(APPUtils.getResourcesColor(activity, R.color.orange));
                txtFanWeek.setTextColor(APPUtils.getResourcesColor(activity, R.color.grey7));
                txtFanScene.setTextColor(APPUtils.getResourcesColor(activity, R.color.grey7));
                Type = TOTAL;
                present.getFanRollList(roomId + "", TOTAL);
                break;
            case R.id.vFanRollBack:
                finish();
                break;
        }
    };

    @Override
    public void getFanRollList(JSONArray result) {
        // Builds a new array from each response, replacing the previous list instead of appending
        // to it. It then binds a new adapter that knows which tab type the rows belong to.
        fanrollList = new JSONArray();
        for (int i = 0; i < result.length(); i++) {
            JSONObject object = result.optJSONObject(i);
            fanrollList.put(object);
        }
        fanRollAdapter = new FanRollAdapter(activity, fanrollList, Type);
        rvFanRoll.setAdapter(fanRollAdapter);

    }


    /**
     * A close requested through the view contract and one from the back view both go through
     * dismiss.
     */
    @Override
    public void finish() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 房间号出错时在创建 present 之前就会关闭
        if (present != null) {
            present.detachView();
        }
    }

    /**
     * Shows the overlay; Loading_Close hides it again.
     */
    @Override
    public void Loading_Open() {
        vLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void Loading_Close() {
        vLoading.setVisibility(View.GONE);
    }
}
