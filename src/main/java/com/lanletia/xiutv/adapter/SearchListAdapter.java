/*
 * Renders RoomInfo items either as hot-search entries (type 1), with a coloured rank badge, or as
 * search results (type 2), with anchor name, heat, live status, level badge and avatar. Both
 * branches store the room id as the tag on vMain. A click listener set after the switch reads that
 * tag back to open the room through APPUtils.PhoneLook_To, so every item type must store an
 * Integer tag.
 */
package com.lanletia.xiutv.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.model.RoomInfo;
import com.lanletia.xiutv.utils.APPUtils;

import java.util.ArrayList;

public class SearchListAdapter extends BaseMultiItemQuickAdapter<RoomInfo, BaseViewHolder> {

    private Activity activity;

    public SearchListAdapter(Activity activity) {
        super(new ArrayList<>());
        this.activity = activity;
        addItemType(1, R.layout.fragment_search_itemhot);
        addItemType(2, R.layout.fragment_search_itemresult);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final RoomInfo roomInfo) {
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                // The numeric ranking is turned into text by concatenating it with an empty
                // string.
                baseViewHolder.setText(R.id.txtHotRanking, roomInfo.getRanking() + "")
                        .setText(R.id.txtSearchTitle, roomInfo.getAnchorName())
                        .setTag(R.id.vMain, roomInfo.getRoomId());
                // Rankings 1, 2 and 3 get their own red shapes; any other value, including 0 or
                // anything above 3, falls through to shape_radius_red4.
                switch (roomInfo.getRanking()) {
                    case 1:
                        baseViewHolder.setBackgroundRes(R.id.txtHotRanking, R.drawable.shape_radius_red);
                        break;
                    case 2:
                        baseViewHolder.setBackgroundRes(R.id.txtHotRanking, R.drawable.shape_radius_red2);
                        break;
                    case 3:
                        baseViewHolder.setBackgroundRes(R.id.txtHotRanking, R.drawable.shape_radius_red3);
                        break;
                    default:
                        baseViewHolder.setBackgroundRes(R.id.txtHotRanking, R.drawable.shape_radius_red4);
                        break;
                }
                break;
            case 2:
                // The live label is visible only when getIsPlaying returns exactly 1, and heat is
                // shown as plain text.
                baseViewHolder.setText(R.id.txtAnchorName, roomInfo.getAnchorName())
                        .setText(R.id.txtHotValue, roomInfo.getHeat() + "")
                        .setVisible(R.id.txtLiveStatu, roomInfo.getIsPlaying() == 1)
                        .setTag(R.id.vMain, roomInfo.getRoomId())
                        .setImageResource(R.id.imgLevel, APPUtils.getAnchorLevelPic(activity, roomInfo.getAnchorLevel()));
                // The avatar URL is built from the room id; posting waits for layout so that half
                // the measured height can be passed to displayImage.
                baseViewHolder.getView(R.id.imgAnchorAvatar).post(new Runnable() {
                    @Override
                    public void run() {
                        APPUtils.displayImage(APPUtils.createUserAvatar(roomInfo.getRoomId()),
                                (ImageView) baseViewHolder.getView(R.id.imgAnchorAvatar), activity.getBaseContext(), (baseViewHolder.getView(R.id.imgAnchorAvatar).getHeight()) / 2);
                    }
                });
                break;
        }

        // setOnClickListener replaces any listener left on a recycled row; the click casts the
        // vMain tag to Integer, matching the room id stored in either branch.
        baseViewHolder.getView(R.id.vMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPUtils.PhoneLook_To(activity, (Integer) v.getTag());
            }
        });
    }
}
