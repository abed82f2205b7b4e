/*
 * Binds User records into a numbered ranking list, where view types 1 and 2 use the same row
 * layout and are filled almost the same way; only type 1 recolours the rank number of the top
 * three rows. Each bind sets the nickname, a 1-based rank label and one of two level badges,
 * chosen by whether the user is an anchor. It also stores the user as the row tag and shows
 * txtToNext only for anchors. The avatar is loaded once the image view has been laid out, and
 * tapping a row opens the anchor's page through APPUtils.PhoneLook_To, for anchors only.
 */
package com.lanletia.xiutv.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding.view.RxView;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.model.User;
import com.lanletia.xiutv.utils.APPUtils;

import java.util.ArrayList;

/**
 * Description : 排行榜Adapter
 */
public class RankingAdapter extends BaseMultiItemQuickAdapter<User, BaseViewHolder> {
    /**
     * Activity used for colour and level-badge lookups, avatar loading and the navigation target
     * on click.
     */
    private Activity activity;

    public RankingAdapter(Activity activity) {
        super(new ArrayList<>());
        this.activity = activity;
        // Both item types inflate main_rank_item, so the two layouts look the same and only
        // convert tells them apart; each User is placed under the type it reports to
        // BaseMultiItemQuickAdapter.
        addItemType(1, R.layout.main_rank_item);
        addItemType(2, R.layout.main_rank_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final User user) {
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                // The avatar is cleared to 0 before the async load, so a recycled row does not
                // show the previous user's picture. The rank label adds one to the position, so
                // position 0 shows "1.". Exactly one badge gets a picture: anchors get the anchor
                // badge, others the user badge, and the other badge is set to 0.
                baseViewHolder.setText(R.id.txtUserName, user.getNickName())
                        .setImageResource(R.id.imgUserAvatar, 0)
                        .setText(R.id.txtUserRanking, baseViewHolder.getPosition() + 1 + ".")
                        .setImageResource(R.id.imgAnchorLevel, user.isAnchor() ? APPUtils.getAnchorLevelPic(activity, user.getAnchor_Level()) : 0)
                        .setImageResource(R.id.imgUserLevel, !user.isAnchor() ? APPUtils.getLevelPic(activity, user.getLevel()) : 0)
                        .setTag(R.id.vMain, user)
                        .setVisible(R.id.txtToNext, user.isAnchor());
                // Only positions 0, 1 and 2 are recoloured here (orange, blue, green); every other
                // position keeps the colour the view already has.
                switch (baseViewHolder.getPosition()) {
                    case 0:
                        baseViewHolder.setTextColor(R.id.txtUserRanking, APPUtils.getResourcesColor(activity, R.color.orange));
                        break;
                    case 1:
                        baseViewHolder.setTextColor(R.id.txtUserRanking, APPUtils.getResourcesColor(activity, R.color.blue));
                        break;
                    case 2:
                        baseViewHolder.setTextColor(R.id.txtUserRanking, APPUtils.getResourcesColor(activity, R.color.green));
                        break;
                }
                // Posting to the view defers the load until after layout, so getHeight returns the
                // measured size; half of it is passed to displayImage, e.g. a 96-pixel view passes
                // 48.
                baseViewHolder.getView(R.id.imgUserAvatar).post(new Runnable() {
                    @Override
                    public void run() {
                        APPUtils.displayImage(APPUtils.createUserAvatar(user.getUser_ID()),
                                (ImageView) baseViewHolder.getView(R.id.imgUserAvatar), activity, (baseViewHolder.getView(R.id.imgUserAvatar).getHeight()) / 2);
                    }
                });
                // Each click is mapped to the vMain view, but navigation uses the captured user,
                // and only anchors navigate; a tap on a non-anchor row does nothing.
                RxView.clicks(baseViewHolder.getView(R.id.vMain)).map(v -> baseViewHolder.getView(R.id.vMain)).subscribe(view -> {
                    User tag = (User) view.getTag();
                    if (user.isAnchor())
                        APPUtils.PhoneLook_To(activity, user.getUser_ID());
                });
                break;
            // Type 2 binds the same fields as type 1 but leaves the rank colour untouched.
            case 2:
                baseViewHolder.setText(R.id.txtUserName, user.getNickName())
                        .setText(R.id.txtUserRanking, baseViewHolder.getPosition() + 1 + ".")
                        .setImageResource(R.id.imgUserAvatar, 0)
                        .setImageResource(R.id.imgAnchorLevel, user.isAnchor() ? APPUtils.getAnchorLevelPic(activity, user.getAnchor_Level()) : 0)
                        .setImageResource(R.id.imgUserLevel, !user.isAnchor() ? APPUtils.getLevelPic(activity, user.getLevel()) : 0)
                        .setTag(R.id.vMain, user)
                        .setVisible(R.id.txtToNext, user.isAnchor());
                baseViewHolder.getView(R.id.imgUserAvatar).post(new Runnable() {
                    @Override
                    public void run() {
                        APPUtils.displayImage(APPUtils.createUserAvatar(user.getUser_ID()),
                                (ImageView) baseViewHolder.getView(R.id.imgUserAvatar), activity, (baseViewHolder.getView(R.id.imgUserAvatar).getHeight()) / 2);
                    }
                });
                RxView.clicks(baseViewHolder.getView(R.id.vMain)).map(v -> baseViewHolder.getView(R.id.vMain)).subscribe(view -> {
                    User tag = (User) view.getTag();
                    if (user.isAnchor())
                        APPUtils.PhoneLook_To(activity, user.getUser_ID());
                });
                break;
        }
    }
}
