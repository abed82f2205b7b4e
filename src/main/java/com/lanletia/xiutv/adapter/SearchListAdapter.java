package com.lanletia.xiutv.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.b.a.a.a.b_2;
import com.b.a.a.a.e_2;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.model.RoomInfo;
import com.lanletia.xiutv.utils.APPUtils;

import java.util.ArrayList;

/**
 * Type 1 rows show the hot ranking, type 2 rows show search results.
 */
public class SearchListAdapter extends b_2<RoomInfo, e_2> {

    private Activity activity;

    public SearchListAdapter(Activity activity) {
        super(new ArrayList<>());
        this.activity = activity;
        addItemType(1, R.layout.fragment_search_itemhot);
        addItemType(2, R.layout.fragment_search_itemresult);
    }

    @Override
    protected void convert(e_2 baseViewHolder, final RoomInfo roomInfo) {
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                // Uses the ranking from the data, not the position, so rank 1 shows "1". The room
                // ID is stored on vMain as an Integer, because the click handler casts it back.
                baseViewHolder.a(R.id.txtHotRanking, roomInfo.getRanking() + "")
                        .a(R.id.txtSearchTitle, roomInfo.getAnchorName())
                        .a(R.id.vMain, Integer.valueOf(roomInfo.getRoomId()));
                // Ranks 1 to 3 get their own drawables; every other rank, including 0 or negative
                // ones, shares red4.
                switch (roomInfo.getRanking()) {
                    case 1:
                        baseViewHolder.d(R.id.txtHotRanking, R.drawable.shape_radius_red);
                        break;
                    case 2:
                        baseViewHolder.d(R.id.txtHotRanking, R.drawable.shape_radius_red2);
                        break;
                    case 3:
                        baseViewHolder.d(R.id.txtHotRanking, R.drawable.shape_radius_red3);
                        break;
                    default:
                        baseViewHolder.d(R.id.txtHotRanking, R.drawable.shape_radius_red4);
                        break;
                }
                break;
            case 2:
                // The live flag is true only when getIsPlaying() equals exactly 1.
                baseViewHolder.a(R.id.txtAnchorName, roomInfo.getAnchorName())
                        .a(R.id.txtHotValue, roomInfo.getHeat() + "")
                        .a(R.id.txtLiveStatu, roomInfo.getIsPlaying() == 1)
                        .a(R.id.vMain, Integer.valueOf(roomInfo.getRoomId()))
                        .b(R.id.imgLevel, APPUtils.getAnchorLevelPic(activity, roomInfo.getAnchorLevel()));
                baseViewHolder.d(R.id.imgAnchorAvatar).post(new Runnable() {
                    @Override
                    public void run() {
                        // The avatar URL is built from the room ID, not from a user ID.
                        APPUtils.displayImage(APPUtils.createUserAvatar(roomInfo.getRoomId()),
                                (ImageView) baseViewHolder.d(R.id.imgAnchorAvatar), activity.getBaseContext(), (baseViewHolder.d(R.id.imgAnchorAvatar).getHeight()) / 2);
                    }
                });
                break;
        }

        // Set after the switch so both types get it. The room ID is read from the clicked view's
        // tag, not captured from roomInfo.
        baseViewHolder.d(R.id.vMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPUtils.PhoneLook_To(activity, (Integer) v.getTag());
            }
        });
    }
}
