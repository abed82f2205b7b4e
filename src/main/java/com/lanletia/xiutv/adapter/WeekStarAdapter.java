/*
 * Binds weekly ranking rows: each row shows one gift, with its name, image and guaranteed count,
 * and up to three users taken from a JSON array into three fixed slots. The type given to the
 * constructor is kept in WeekType and decides the count wording, which level icon set is used,
 * whether the texToNext views show and whether tapping a slot opens PhoneLook_To. Every bind first
 * resets all slots, then fills them from the array by switch fall-through. Avatars load in posted
 * tasks, so they use each view's laid-out height.
 */
package com.lanletia.xiutv.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding.view.RxView;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.model.GiftModel;
import com.lanletia.xiutv.model.WeekStarModel;
import com.lanletia.xiutv.utils.APPUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.functions.Func1;

public class WeekStarAdapter extends BaseQuickAdapter<WeekStarModel, BaseViewHolder> {

    private Activity activity;
    /**
     * Value 1 selects the "收到" wording, anchor level icons, visible texToNext views and click
     * navigation; any other value selects "发出" and ordinary user level icons, with taps doing
     * nothing.
     */
    private int WeekType = 2;

    public WeekStarAdapter(Activity activity, int type) {
        // Every row uses the same layout, and the adapter starts with an empty list.
        super(R.layout.main_rank_itemweek, new ArrayList<>());
        this.activity = activity;
        this.WeekType = type;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, WeekStarModel weekStarModel) {
        // All three slots are reset to placeholders, null tags and no click handler first. A reused
        // row would otherwise keep the previous users wherever the new list fills fewer slots.
        GiftModel giftModel = weekStarModel.getGiftModel();
        //赠送礼物名称
        baseViewHolder.setText(R.id.txtGiftName, giftModel.getGiftName())
                //重置礼物图片
                .setImageResource(R.id.imgWeekGiftAvatar, 0)
                //赠送礼物数量
                .setText(R.id.txtGiftCount, Html.fromHtml("艺人奖励保底" + giftModel.getNum() + "个"))
                //重置用户头像1
                .setImageResource(R.id.imgUserAvatar1, 0)
                .setImageResource(R.id.imgUserLevel1, 0)
                .setText(R.id.txtUserName1, "--")
                .setText(R.id.txtGiftCount1, "--")
                .setTag(R.id.vContent1, null)
                //重置用户头像2
                .setImageResource(R.id.imgUserAvatar2, 0)
                .setImageResource(R.id.imgUserLevel2, 0)
                .setText(R.id.txtUserName2, "--")
                .setText(R.id.txtGiftCount2, "--")
                .setTag(R.id.vContent2, null)
                //重置用户头像3
                .setImageResource(R.id.imgUserAvatar3, 0)
                .setImageResource(R.id.imgUserLevel3, 0)
                .setText(R.id.txtUserName3, "--")
                .setText(R.id.txtGiftCount3, "--")
                .setTag(R.id.vContent3, null);
        // RxView.clicks works through the view's click listener, so clearing it here stops an
        // empty slot from reacting with the handler of the user it showed before.
        baseViewHolder.getView(R.id.vContent1).setOnClickListener(null);
        baseViewHolder.getView(R.id.vContent2).setOnClickListener(null);
        baseViewHolder.getView(R.id.vContent3).setOnClickListener(null);
        //加载礼物图片
        APPUtils.displayImage(APPUtils.createGiftImg(giftModel.getGiftID()), (ImageView) baseViewHolder.getView(R.id.imgWeekGiftAvatar));
        //获取用户数据
        JSONArray userList = weekStarModel.getUserList();
        // The cases fall through on purpose to fill slot 3, then 2, then 1. Length 2 enters at
        // case 2 and fills slots 2 and 1, so slot 3 keeps "--". Any length from 3 up, above 21
        // as well, enters at case 3 and fills all three slots with the leading users.
        switch (userList.length()) {
            // With no users, every slot keeps the "--" placeholders and null tags set above.
            case 0:
                break;
            default:
            case 21:
            case 20:
            case 19:
            case 18:
            case 17:
            case 16:
            case 15:
            case 14:
            case 13:
            case 12:
            case 11:
            case 10:
            case 9:
            case 8:
            case 7:
            case 6:
            case 5:
            case 4:
            case 3:
                //加载用户3
                final JSONObject user3 = userList.optJSONObject(2);
                // Example: with WeekType 1 and a SUM_Number of "15", the count reads "收到 15个" with
                // 15 drawn in the given blue.
                baseViewHolder.setText(R.id.txtUserName3, user3.optString("NickName"))
                        .setText(R.id.txtGiftCount3, Html.fromHtml((WeekType == 1 ? "收到 " : "发出 ") + "<font color='#70c5ff'>" + user3.optString("SUM_Number") + "</font>个"))
                        .setTag(R.id.vContent3, user3)
                        .setImageResource(R.id.imgUserAvatar3, 0)
                        .setImageResource(R.id.imgUserLevel3, WeekType == 1 ? APPUtils.getAnchorLevelPic(activity, user3.optInt("Level")) : APPUtils.getLevelPic(activity, user3.optInt("Level")))
                        .setVisible(R.id.texToNext3, WeekType == 1);
                //加载头像
                baseViewHolder.getView(R.id.imgUserAvatar3).post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after layout, so getHeight returns the measured size, and half of
                        // it is passed with the avatar address built from User_ID.
                        APPUtils.displayImage(APPUtils.createUserAvatar(user3.optInt("User_ID")),
                                (ImageView) baseViewHolder.getView(R.id.imgUserAvatar3), activity.getBaseContext(),
                                baseViewHolder.getView(R.id.imgUserAvatar3).getHeight() / 2);
                    }
                });
                //对头像点击的响应
                RxView.clicks(baseViewHolder.getView(R.id.vContent3)).map(new Func1<Void, View>() {
                    @Override
                    public View call(Void aVoid) {
                        return baseViewHolder.getView(R.id.vContent3);
                    }
                }).subscribe(new Action1<View>() {
                    @Override
                    public void call(View view) {
                        if (WeekType == 1)
                            APPUtils.PhoneLook_To(activity, user3.optInt("User_ID"));
                    }
                });
            // Reached directly when the length is 2, or by falling through from case 3, since the
            // block above has no break.
            case 2:
                //加载用户2
                final JSONObject user2 = userList.optJSONObject(1);
                baseViewHolder.setText(R.id.txtUserName2, user2.optString("NickName"))
                        .setText(R.id.txtGiftCount2, Html.fromHtml((WeekType == 1 ? "收到 " : "发出 ") + "<font color='#70c5ff'>" + user2.optString("SUM_Number") + "</font>个"))
                        .setTag(R.id.vContent2, user2)
                        .setImageResource(R.id.imgUserAvatar2, 0)
                        .setImageResource(R.id.imgUserLevel2, WeekType == 1 ? APPUtils.getAnchorLevelPic(activity, user2.optInt("Level")) : APPUtils.getLevelPic(activity, user2.optInt("Level")))
                        .setVisible(R.id.texToNext2, WeekType == 1);
                //加载头像
                baseViewHolder.getView(R.id.imgUserAvatar2).post(new Runnable() {
                    @Override
                    public void run() {
                        APPUtils.displayImage(APPUtils.createUserAvatar(user2.optInt("User_ID")),
                                (ImageView) baseViewHolder.getView(R.id.imgUserAvatar2), activity.getBaseContext(),
                                baseViewHolder.getView(R.id.imgUserAvatar2).getHeight() / 2);
                    }
                });
                //对头像点击的响应
                RxView.clicks(baseViewHolder.getView(R.id.vContent2)).map(new Func1<Void, View>() {
                    @Override
                    public View call(Void aVoid) {
                        return baseViewHolder.getView(R.id.vContent2);
                    }
                }).subscribe(new Action1<View>() {
                    @Override
                    public void call(View view) {
                        if (WeekType == 1)
                            APPUtils.PhoneLook_To(activity, user2.optInt("User_ID"));

                    }
                });
            // Every non-empty list ends up here, directly for length 1 or by falling through, so
            // slot 1 always shows the first user.
            case 1:
                //加载用户1
                final JSONObject user1 = userList.optJSONObject(0);
                baseViewHolder.setText(R.id.txtUserName1, user1.optString("NickName"))
                        .setText(R.id.txtGiftCount1, Html.fromHtml((WeekType == 1 ? "收到 " : "发出 ") + "<font color='#70c5ff'>" + user1.optString("SUM_Number") + "</font>个"))
                        .setTag(R.id.vContent1, user1)
                        .setImageResource(R.id.imgUserAvatar1, 0)
                        .setImageResource(R.id.imgUserLevel1, WeekType == 1 ? APPUtils.getAnchorLevelPic(activity, user1.optInt("Level")) : APPUtils.getLevelPic(activity, user1.optInt("Level")))
                        .setVisible(R.id.texToNext1, WeekType == 1);
                //加载头像
                baseViewHolder.getView(R.id.imgUserAvatar1).post(new Runnable() {
                    @Override
                    public void run() {
                        APPUtils.displayImage(APPUtils.createUserAvatar(user1.optInt("User_ID")),
                                (ImageView) baseViewHolder.getView(R.id.imgUserAvatar1), activity.getBaseContext(),
                                baseViewHolder.getView(R.id.imgUserAvatar1).getHeight() / 2);
                    }
                });
                //对头像点击的响应
                RxView.clicks(baseViewHolder.getView(R.id.vContent1)).map(new Func1<Void, View>() {
                    @Override
                    public View call(Void aVoid) {
                        return baseViewHolder.getView(R.id.vContent1);
                    }
                }).subscribe(new Action1<View>() {
                    @Override
                    public void call(View view) {
                        if (WeekType == 1)
                            APPUtils.PhoneLook_To(activity, user1.optInt("User_ID"));

                    }
                });
                // Stops after slot 1; each filled slot came from one of the fall-through entries
                // above.
                break;
        }
    }


    /**
     * Opens a user info card from the JSONObject stored as a slot's tag; it reads the tag, not
     * captured values, so it reflects whatever user the slot holds at click time.
     */
    private Action1<View> OC_UserCard = new Action1<View>() {
        @Override
        public void call(View view) {
            // A null tag marks a slot that convert reset and did not fill, so tapping it does
            // nothing.
            if (view.getTag() == null) return;
            JSONObject userInfo = (JSONObject) view.getTag();

            // The level value goes into a different argument position by type: with WeekType 1 it
            // takes the later of the two level positions and the earlier one gets -1, and for any
            // other type the order is reversed.
            if (WeekType == 1)
                APPUtils.Dialog_UserInfoCard_To(activity, userInfo.optInt("User_ID"), userInfo.optString("NickName"), -1, -1, userInfo.optInt("Level"), false, false);
            else
                APPUtils.Dialog_UserInfoCard_To(activity, userInfo.optInt("User_ID"), userInfo.optString("NickName"), -1, userInfo.optInt("Level"), -1, false, false);
        }
    };
}
