package com.lanletia.xiutv.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.b.a.a.a.b_2;
import com.b.a.a.a.e_2;
import com.jakewharton.rxbinding.a.f;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.model.User;
import com.lanletia.xiutv.utils.APPUtils;

import java.util.ArrayList;

/**
 * Description : 排行榜Adapter
 */
public class RankingAdapter extends b_2<User, e_2> {
    private Activity activity;

    /**
     * Starts with an empty list. Both view types use the same item layout, so they differ only in
     * how convert binds them.
     */
    public RankingAdapter(Activity activity) {
        super(new ArrayList<>());
        this.activity = activity;
        addItemType(1, R.layout.main_rank_item);
        addItemType(2, R.layout.main_rank_item);
    }

    @Override
    protected void convert(e_2 baseViewHolder, final User user) {
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                // Rank text is the adapter position plus one, so position 0 shows "1.". Anchors
                // get their anchor level picture and 0 for the user level; other users get the
                // reverse.
                baseViewHolder.a(R.id.txtUserName, user.getNickName())
                        .b(R.id.imgUserAvatar, 0)
                        .a(R.id.txtUserRanking, baseViewHolder.getPosition() + 1 + ".")
                        .b(R.id.imgAnchorLevel, user.isAnchor() ? APPUtils.getAnchorLevelPic(activity, user.getAnchor_Level()) : 0)
                        .b(R.id.imgUserLevel, !user.isAnchor() ? APPUtils.getLevelPic(activity, user.getLevel()) : 0)
                        .a(R.id.vMain, user)
                        .a(R.id.txtToNext, user.isAnchor());
                // Only the first three positions get a color (orange, blue, green); later
                // positions get no color call here.
                switch (baseViewHolder.getPosition()) {
                    case 0:
                        baseViewHolder.e(R.id.txtUserRanking, APPUtils.getResourcesColor(activity, R.color.orange));
                        break;
                    case 1:
                        baseViewHolder.e(R.id.txtUserRanking, APPUtils.getResourcesColor(activity, R.color.blue));
                        break;
                    case 2:
                        baseViewHolder.e(R.id.txtUserRanking, APPUtils.getResourcesColor(activity, R.color.green));
                        break;
                }
                // Posted so the avatar is loaded after layout, when getHeight() returns a real
                // size; the corner value is half the height, e.g. 96 gives 48.
                baseViewHolder.d(R.id.imgUserAvatar).post(new Runnable() {
                    @Override
                    public void run() {
                        APPUtils.displayImage(APPUtils.createUserAvatar(user.getUser_ID()),
                                (ImageView) baseViewHolder.d(R.id.imgUserAvatar), activity, (baseViewHolder.d(R.id.imgUserAvatar).getHeight()) / 2);
                    }
                });
                // Clicks open a room only for anchors; clicking a non-anchor does nothing.
                f.d(baseViewHolder.d(R.id.vMain)).map(v -> baseViewHolder.d(R.id.vMain)).subscribe(view -> {
                    User user1 = (User) view.getTag();
                    if (user.isAnchor())
                        APPUtils.PhoneLook_To(activity, user.getUser_ID());
                });
                break;
            // Same bindings as type 1, with the rank fields in another order and no rank coloring.
            case 2:
                baseViewHolder.a(R.id.txtUserName, user.getNickName())
                        .a(R.id.txtUserRanking, baseViewHolder.getPosition() + 1 + ".")
                        .b(R.id.imgUserAvatar, 0)
                        .b(R.id.imgAnchorLevel, user.isAnchor() ? APPUtils.getAnchorLevelPic(activity, user.getAnchor_Level()) : 0)
                        .b(R.id.imgUserLevel, !user.isAnchor() ? APPUtils.getLevelPic(activity, user.getLevel()) : 0)
                        .a(R.id.vMain, user)
                        .a(R.id.txtToNext, user.isAnchor());
                baseViewHolder.d(R.id.imgUserAvatar).post(new Runnable() {
                    @Override
                    public void run() {
                        APPUtils.displayImage(APPUtils.createUserAvatar(user.getUser_ID()),
                                (ImageView) baseViewHolder.d(R.id.imgUserAvatar), activity, (baseViewHolder.d(R.id.imgUserAvatar).getHeight()) / 2);
                    }
                });
                f.d(baseViewHolder.d(R.id.vMain)).map(v -> baseViewHolder.d(R.id.vMain)).subscribe(view -> {
                    User user1 = (User) view.getTag();
                    if (user.isAnchor())
                        APPUtils.PhoneLook_To(activity, user.getUser_ID());
                });
                break;
        }
    }
}
