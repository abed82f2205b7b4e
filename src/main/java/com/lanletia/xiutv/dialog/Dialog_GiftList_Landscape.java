/*
 * A landscape dialog where the viewer picks a purchasable gift or an item held in their package,
 * picks a quantity, and sends it to the anchor over the socket. The constructor inflates the
 * layout, wires clicks through InitView, registers for bus events and asks the presenter for data.
 * getGiftList turns the JSON into two GiftModel lists and getGiftData binds them to two horizontal
 * RecyclerViews. Sending disables the send button until receiveGiftSocket handles the type 1010
 * reply, which updates the shared UserData balance or the held count. show and dismiss post
 * giftOpen and giftClose on the event bus.
 */
package com.lanletia.xiutv.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.adapter.GiftLandAdapter;
import com.lanletia.xiutv.api.SocketUtils;
import com.lanletia.xiutv.event.LiveRoomEvent;
import com.lanletia.xiutv.event.SocketGiftEvent;
import com.lanletia.xiutv.model.GiftModel;
import com.lanletia.xiutv.presenter.DialogGiftListPresent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.EventBusUtils;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.view.DialogGiftListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class Dialog_GiftList_Landscape extends DialogFullBase implements DialogGiftListView {
    private Activity activity;

    private View vMain;
    private LinearLayout linChangeGift, linChangePackage, linRecharge, linVpGiftList, linVpPackageList,
            linGiftCount;

    private LinearLayout linGiftCount1314;   // 礼物按1314个
    private LinearLayout linGiftCount520;   // 礼物按520个
    private LinearLayout linGiftCount188;   // 礼物按188个
    private LinearLayout linGiftCount99;    // 礼物按99个
    private LinearLayout linGiftCount66;    // 礼物按66个
    private LinearLayout linGiftCount10;    // 礼物按10个
    private LinearLayout linGiftCount1;     // 礼物按1个

    private View vChangeGift, vChangePackage, rlSubGiftCount;
    private TextView txtUserMoney;
    private TextView txtSubPresent;
    private TextView txtGiftCount;
    private TextView txtChangeGift, txtChangePackage, txtGiftCountDown;
    private RecyclerView rvGiftList, rvPackageList;
    private DialogGiftListPresent dialogGiftListPresent;
    /**
     * Built by getGiftList; the row at GiftSelectPosition carries select 1 and GiftId holds its
     * id.
     */
    private List<GiftModel> giftList;
    private int GiftId;
    private int PackageId;
    /**
     * Held count of the selected package row. It stays 0 until a row is tapped, so sending from
     * the package tab is refused until then.
     */
    private int PackageNum;
    private int GiftSelectPosition = 0;
    private int PackageSelectPosition = 0;

    private List<GiftModel> PackageList;

    /**
     * One quantity shared by both tabs, set only through the count panel; it starts at 1.
     */
    private int GiftCount = 1;
    private int anchor_id;
    private String anchor_name;
    /**
     * Read by getGiftList to filter gifts that carry their own AnchorTags; with null, every such
     * gift is left out.
     */
    private JSONArray anchorTags;


    /**
     * Field initializers such as OC_Button run before this body continues past super(), so the
     * subscriptions in InitView never receive a null action.
     */
    public Dialog_GiftList_Landscape(Activity activity, int theme, int anchor_id, String anchor_name, JSONArray anchorTags) {
        super(activity, theme);
        this.activity = activity;
        this.anchor_id = anchor_id;
        this.anchor_name = anchor_name;
        this.anchorTags = anchorTags;
        // The layout must be set before InitView, because every findViewById there reads from it.
        setContentView(R.layout.dialog_giftlist_land);
        InitView();

        EventBusUtils.getInstance().register(this);

        dialogGiftListPresent = new DialogGiftListPresent();
        dialogGiftListPresent.attachView(this);
        // Called last so that any data callback finds the views and click handlers already in
        // place.
        dialogGiftListPresent.initGiftList();


    }

    /**
     * Needs giftList and PackageList to be non-null, so it runs only at the end of getGiftList.
     */
    private void getGiftData() {

        //显示我的金额
        txtUserMoney.setText("柚币：" + UserData.Base.Coin);
        txtGiftCount.setText("" + GiftCount);

        rvGiftList.setAdapter(new GiftLandAdapter(giftList, new GiftLandAdapter.GiftClickLisenter() {

            @Override
            public void onItemClickListener(View view, int position) {

                // Clears the old row's flag and sets the new one, redrawing both rows;
                // GiftSelectPosition records the highlighted row so the next tap knows which row
                // to clear.
                GiftId = giftList.get(position).getGiftID();
                rvGiftList.getAdapter().notifyItemChanged(GiftSelectPosition);
                giftList.get(GiftSelectPosition).setSelect(0);
                giftList.get(position).setSelect(1);
                rvGiftList.getAdapter().notifyItemChanged(position);

                GiftSelectPosition = position;

            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, GiftModel s) {
                // A negative price shows no price text, and the image is reset to 0 so a reused
                // holder does not keep the previous gift's picture while the new one loads.
                holder.setText(R.id.txtGiftName, s.getGiftName())
                        .setText(R.id.txtGiftPrice1, s.getPrice() < 0 ? "" : s.getPrice() + "币")
                        .setBackgroundRes(R.id.vMain, s.getSelect() == 0 ? 0 : R.drawable.icon_gift_selected)
                        .setImageResource(R.id.imgGiftPic, 0)
                        .setVisible(R.id.imgGiftActivity, s.isActivity())
                        .setVisible(R.id.imgGiftLucky, s.isLucky())
                        .setVisible(R.id.imgGiftWeekStar, s.isWeekStar());
                APPUtils.displayImage(APPUtils.createGiftImg(s.getGiftID()), (ImageView) holder.getView(R.id.imgGiftPic), true);
            }
        }));

        rvPackageList.setAdapter(new GiftLandAdapter(PackageList, new GiftLandAdapter.GiftClickLisenter() {

            @Override
            public void onItemClickListener(View view, int position) {

                PackageId = PackageList.get(position).getGiftID();
                PackageNum = PackageList.get(position).getNum();
                rvPackageList.getAdapter().notifyItemChanged(PackageSelectPosition);
                PackageList.get(PackageSelectPosition).setSelect(0);
                PackageList.get(position).setSelect(1);
                rvPackageList.getAdapter().notifyItemChanged(position);

                PackageSelectPosition = position;
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, GiftModel s) {
                // A negative count is shown as 0个 rather than a minus number.
                holder.setText(R.id.txtGiftName, s.getGiftName())
                        .setText(R.id.txtGiftPrice1, s.getNum() < 0 ? "0个" : s.getNum() + "个")
                        .setBackgroundRes(R.id.vMain, s.getSelect() == 0 ? 0 : R.drawable.icon_gift_selected);
                APPUtils.displayImage(APPUtils.createGiftImg(s.getGiftID()), (ImageView) holder.getView(R.id.imgGiftPic), true);

            }
        }));

        // Preselects the first gift so sending works without a tap; on an empty list GiftId keeps
        // its prior value.
        if (giftList.size() > 0) {
            GiftSelectPosition = 0;
            GiftId = giftList.get(0).getGiftID();
            giftList.get(0).setSelect(1);
            rvGiftList.getAdapter().notifyItemChanged(GiftSelectPosition);
        }


    }


    @Override
    public void dismiss() {
        // Posts giftClose while still registered, so receiveLiveMsg also gets it but ignores it,
        // as it handles only RechargeSuccess; unregistering last stops later socket and bus events
        // from reaching the dismissed dialog.
        super.dismiss();
        dialogGiftListPresent.detachView();
        EventBusUtils.getInstance().post(new LiveRoomEvent("", "giftClose", 0, ""));
        EventBusUtils.getInstance().unregister(this);
    }


    @Override
    public void show() {
        super.show();
        // Posted after super.show(), so listeners are told only once the dialog is on screen.
        EventBusUtils.getInstance().post(new LiveRoomEvent("", "giftOpen", 0, ""));
    }

    public void InitView() {
        vChangeGift = findViewById(R.id.vChangeGift);
        vChangePackage = findViewById(R.id.vChangePackage);

        vMain = findViewById(R.id.vMain);
        rlSubGiftCount = findViewById(R.id.rlSubGiftCount);

        rvGiftList = (RecyclerView) findViewById(R.id.rvGiftList);
        rvPackageList = (RecyclerView) findViewById(R.id.rvPackageList);

        // Each RecyclerView needs its own LayoutManager instance; both scroll horizontally.
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGiftList.setLayoutManager(manager);

        LinearLayoutManager packageLayoutManager = new LinearLayoutManager(activity);
        packageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPackageList.setLayoutManager(packageLayoutManager);


        linGiftCount = (LinearLayout) findViewById(R.id.linGiftCount);
        linChangeGift = (LinearLayout) findViewById(R.id.linChangeGift);
        linChangePackage = (LinearLayout) findViewById(R.id.linChangePackage);
        linRecharge = (LinearLayout) findViewById(R.id.linRecharge);
        linVpGiftList = (LinearLayout) findViewById(R.id.linVpGiftList);
        linVpPackageList = (LinearLayout) findViewById(R.id.linVpPackageList);

        linGiftCount1 = (LinearLayout) findViewById(R.id.linGiftCount1);
        linGiftCount10 = (LinearLayout) findViewById(R.id.linGiftCount10);
        linGiftCount66 = (LinearLayout) findViewById(R.id.linGiftCount66);
        linGiftCount99 = (LinearLayout) findViewById(R.id.linGiftCount99);
        linGiftCount188 = (LinearLayout) findViewById(R.id.linGiftCount188);
        linGiftCount520 = (LinearLayout) findViewById(R.id.linGiftCount520);
        linGiftCount1314 = (LinearLayout) findViewById(R.id.linGiftCount1314);


        txtUserMoney = (TextView) findViewById(R.id.txtUserMoney);
        txtSubPresent = (TextView) findViewById(R.id.txtSubPresent);
        txtGiftCount = (TextView) findViewById(R.id.txtGiftCount);
        txtChangeGift = (TextView) findViewById(R.id.txtChangeGift);
        txtChangePackage = (TextView) findViewById(R.id.txtChangePackage);
        txtGiftCountDown = (TextView) findViewById(R.id.txtGiftCountDown);

        // Each click stream is mapped to its own view, so a single action can switch on the view
        // id.
        RxView.clicks(vMain).map(v -> vMain).subscribe(OC_Button);
        RxView.clicks(linChangeGift).map(v -> linChangeGift).subscribe(OC_Button);
        RxView.clicks(linChangePackage).map(v -> linChangePackage).subscribe(OC_Button);
        RxView.clicks(rlSubGiftCount).map(v -> rlSubGiftCount).subscribe(OC_Button);
        RxView.clicks(linRecharge).map(v -> linRecharge).subscribe(OC_Button);
        RxView.clicks(txtSubPresent).map(v -> txtSubPresent).subscribe(OC_Button);
        RxView.clicks(linGiftCount1).map(v -> linGiftCount1).subscribe(OC_GiftCount);
        RxView.clicks(linGiftCount10).map(v -> linGiftCount10).subscribe(OC_GiftCount);
        RxView.clicks(linGiftCount66).map(v -> linGiftCount66).subscribe(OC_GiftCount);
        RxView.clicks(linGiftCount99).map(v -> linGiftCount99).subscribe(OC_GiftCount);
        RxView.clicks(linGiftCount188).map(v -> linGiftCount188).subscribe(OC_GiftCount);
        RxView.clicks(linGiftCount520).map(v -> linGiftCount520).subscribe(OC_GiftCount);
        RxView.clicks(linGiftCount1314).map(v -> linGiftCount1314).subscribe(OC_GiftCount);


    }

    /**
     * Shared handler for the background, the tab switchers, the count toggle, recharge and send.
     */
    private Action1<View> OC_Button = v -> {

        switch (v.getId()) {

            case R.id.vMain:

                // A tap on the background first closes an open count panel and only dismisses the
                // dialog when the panel is already hidden.
                if (linGiftCount.getVisibility() == View.VISIBLE) {
                    linGiftCount.setVisibility(View.GONE);
                    txtGiftCountDown.setText("{fa-sort-asc}");
                } else {
                    dismiss();
                }
                break;
            case R.id.linChangeGift:
                linVpGiftList.setVisibility(View.VISIBLE);
                linVpPackageList.setVisibility(View.GONE);
                txtChangeGift.setTextColor(APPUtils.getResourcesColor(activity, R.color.orange));
                txtChangePackage.setTextColor(APPUtils.getResourcesColor(activity, R.color.wihte));
                vChangeGift.setVisibility(View.VISIBLE);
                vChangePackage.setVisibility(View.INVISIBLE);
                break;
            case R.id.linChangePackage:
                linVpGiftList.setVisibility(View.GONE);
                linVpPackageList.setVisibility(View.VISIBLE);
                txtChangePackage.setTextColor(APPUtils.getResourcesColor(activity, R.color.orange));
                txtChangeGift.setTextColor(APPUtils.getResourcesColor(activity, R.color.wihte));
                vChangePackage.setVisibility(View.VISIBLE);
                vChangeGift.setVisibility(View.INVISIBLE);
                break;
            case R.id.rlSubGiftCount:   // 礼物数量面板
                // Toggles the count panel; the arrow text shows desc while it is open and asc
                // while it is closed, the same states the other handlers restore.
                linGiftCount.setVisibility(linGiftCount.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (linGiftCount.getVisibility() == View.VISIBLE) {
                    txtGiftCountDown.setText("{fa-sort-desc}");
                } else {
                    txtGiftCountDown.setText("{fa-sort-asc}");
                }
                break;

            case R.id.linRecharge:  // 点击充值
                Recharge_To();
                break;
            case R.id.txtSubPresent:   // 点击赠送
                // The visible tab decides the source: flag 1 sends GiftId from the gift list, and
                // flag 2 sends PackageId from the package.
                if (linVpGiftList.getVisibility() == View.VISIBLE) {
                    PresentGift(GiftId, GiftCount, 1);
                } else {
                    // Blocks package sends when nothing is held or no row has been chosen. The
                    // check is against PackageNum only, not GiftCount, so sending 10 with
                    // PackageNum 3 still goes out.
                    if (PackageNum <= 0) {
                        ToastUtils.show(activity, "数量不足，请重试..");
                        return;
                    }
                    PresentGift(PackageId, GiftCount, 2);
                }
                break;
            default:
                break;

        }


    };


    /**
     * Every preset closes the panel and refreshes the label; an unknown id leaves GiftCount as it
     * was but still closes the panel.
     */
    private Action1<View> OC_GiftCount = v -> {

        switch (v.getId()) {

            case R.id.linGiftCount1314:
                GiftCount = 1314;
                break;
            case R.id.linGiftCount520:
                GiftCount = 520;
                break;
            case R.id.linGiftCount188:
                GiftCount = 188;
                break;
            case R.id.linGiftCount99:
                GiftCount = 99;
                break;
            case R.id.linGiftCount66:
                GiftCount = 66;
                break;
            case R.id.linGiftCount10:
                GiftCount = 10;
                break;
            case R.id.linGiftCount1:
                GiftCount = 1;
                break;
            default:
                break;
        }

        linGiftCount.setVisibility(View.GONE);
        txtGiftCount.setText("" + GiftCount);
        txtGiftCountDown.setText("{fa-sort-asc}");

    };

    @Override
    public void getGiftList(JSONArray jsonArray, JSONArray arrayList) {

        // A new list replaces the old one on each call, so adapters bound earlier keep the
        // previous list until getGiftData rebinds.
        giftList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            GiftModel giftModel = new GiftModel();
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            giftModel.setGiftName(jsonObject.optString("Name"));
            giftModel.setGiftID(jsonObject.optInt("id"));
            giftModel.setPrice(jsonObject.optInt("Price"));
            JSONArray giftAT = jsonObject.optJSONArray("AnchorTags");
            String tag = jsonObject.optString("Tag");

            // Tag matching is by substring, so several flags can be set from one Tag string.
            if (tag.contains("WeekStar")) {
                giftModel.setWeekStar(true);
            }

            if (tag.contains("Lucky")) {
                giftModel.setLucky(true);
            }

            if (tag.contains("Activity")) {
                giftModel.setActivity(true);
            }

            // Gifts without AnchorTags are always listed; gifts with them are listed only on a
            // match.
            if (giftAT == null) {
                giftList.add(giftModel);
            } else {
                // 仅显示与主播标签匹配的礼物
                for (int g = 0; g < giftAT.length(); g++) {
                    String ga = giftAT.optString(g);
                    if (anchorTags == null) {
                        continue;
                    }
                    // Matching is a substring test against the whole JSON text of anchorTags. For
                    // example, a gift tag "A" matches anchor tags ["AB"], because the text ["AB"]
                    // contains A. The break ensures a gift is added at most once.
                    if (anchorTags.toString().contains(ga)) {
                        Log.i("dd", "--dd:" + ga + ":" + anchorTags.toString());
                        giftList.add(giftModel);
                        break;
                    }
                }
            }
        }

        PackageList = new ArrayList<>();
        // A null package array yields an empty PackageList instead of failing.
        for (int i = 0; arrayList != null && i < arrayList.length(); i++) {
            GiftModel giftModel = new GiftModel();
            JSONObject jsonObject = arrayList.optJSONObject(i);
            JSONObject info = jsonObject.optJSONObject("Item_Info");
            giftModel.setGiftName(info.optString("Name"));
            giftModel.setGiftID(info.optInt("id"));
            giftModel.setNum(jsonObject.optInt("Num"));
            String Item_Type = jsonObject.optString("Item_Type");
            // The model is built before the type check, but only entries whose Item_Type equals
            // Gift, ignoring case, are kept; name and id come from Item_Info, while Num comes from
            // the outer entry.
            if (!Item_Type.equalsIgnoreCase("Gift")) {
                continue;
            }
            PackageList.add(giftModel);
        }

        getGiftData();

    }

    @Override
    public void getPackList(JSONArray jsonArray) {

    }

    @Override
    public void PresentGift(int GiftId, int GiftCount, int flag) {
        // The button stays disabled until a 1010 reply calls Loading_Close, which prevents repeat
        // sends while one is pending.
        Loading_Open();
        SocketUtils.getInstance().sendMessage("Gift", GiftId, GiftCount, anchor_id, flag);
    }

    @Override
    public void Recharge_To() {
        APPUtils.Dialog_Recharge_To(activity, true);
    }

    @Override
    public void OpenGuard_To() {
        APPUtils.Dialog_OpenGuard_To(activity, "" + anchor_id, anchor_name);
    }


    @Override
    public void Loading_Open() {
        // Both enabled and clickable are cleared, and Loading_Close restores both.
        txtSubPresent.setEnabled(false);
        txtSubPresent.setClickable(false);
    }

    @Override
    public void Loading_Close() {
        txtSubPresent.setEnabled(true);
        txtSubPresent.setClickable(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGiftSocket(SocketGiftEvent socketGiftEvent) {

        // A null payload returns before Loading_Close, so the send button stays disabled.
        if (socketGiftEvent.getJsonObject() == null) {
            return;
        }
        JSONObject jsonObject = socketGiftEvent.getJsonObject();
        switch (socketGiftEvent.getSocketTyep()) {

            case 1010:

                // Re-enables sending before the flag is checked, so success, a balance error or
                // any other failure all unlock the button.
                Loading_Close();

                if (jsonObject.optString("flag").equals("0")) {
                    try {
                        // Data arrives as a JSON string inside the payload and is parsed here,
                        // which is why JSONException is caught.
                        JSONObject Data = new JSONObject(jsonObject.optString("Data"));
                        JSONObject GiftInfo = Data.optJSONObject("GiftInfo");
                        JSONObject RoomUserInfo = Data.optJSONObject("RoomUserInfo");

                        // Writes the new coin and bean totals into the shared UserData and flags
                        // Fragment_Mine for reload, so other screens see the change.
                        UserData.Base.Coin = RoomUserInfo.optInt("Coin");
                        UserData.Base.Beans = RoomUserInfo.optInt("Beans");
                        UserData.Reload.Fragment_Mine = true;
                        UserData.Base.UserPackage = Data.optJSONArray("UserPackage");

                        // The balance label is refreshed only on the gift tab; on the package tab
                        // the held count drops by the number sent instead.
                        if (linVpGiftList.getVisibility() == View.VISIBLE) {
                            //显示我的金额
                            txtUserMoney.setText("柚币：" + UserData.Base.Coin);
                        } else {
                            // Every package entry whose id equals PackageId loses GiftNum, but only
                            // the row at PackageSelectPosition is redrawn.
                            for (int i = 0; i < PackageList.size(); i++) {
                                GiftModel giftModel = PackageList.get(i);
                                if (giftModel.getGiftID() == PackageId) {
                                    // Reduces the held count by the amount the reply reports. For
                                    // example, holding 5 and sending with GiftNum 3 leaves 2, and
                                    // PackageNum becomes 2 for the next guard check.
                                    giftModel.setNum(giftModel.getNum() - Data.optInt("GiftNum"));
                                    PackageNum = giftModel.getNum();
                                    rvPackageList.getAdapter().notifyItemChanged(PackageSelectPosition);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (jsonObject.optString("flag").equals("-2")) {
                    ToastUtils.show(activity, jsonObject.optString("message"));
                    APPUtils.Dialog_Recharge_To(activity, true);
                } else {
                    ToastUtils.show(activity, jsonObject.optString("message"));
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLiveMsg(LiveRoomEvent liveRoomEvent) {
        if (liveRoomEvent.getType() == null) {
            return;
        }
        switch (liveRoomEvent.getType()) {

            case "RechargeSuccess":
                //显示我的金额
                txtUserMoney.setText("柚币：" + UserData.Base.Coin);
                break;
            default:
                break;

        }
    }


}
