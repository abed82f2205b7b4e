/*
 * Binds live rooms to hall rows, showing the anchor name, title, heat and a cover loaded from the
 * room's image URL. The two live markers never show together: imgLiving appears for a playing room
 * with isMobile 0 and imgPhoneLiving for a playing room with isMobile 1. A room that is not
 * playing, or has any other isMobile value, shows neither marker. A click reads the room id back
 * from the main view's tag and opens the room.
 */
package com.lanletia.xiutv.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.model.RoomInfo;
import com.lanletia.xiutv.utils.APPUtils;

import java.util.ArrayList;

public class HallListAdapter extends BaseQuickAdapter<RoomInfo, BaseViewHolder> {


    private Activity activity;

    public HallListAdapter(Activity activity) {
        super(R.layout.main_hall_item, new ArrayList());
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RoomInfo roomInfo) {

        baseViewHolder.setText(R.id.txtAnchorName, roomInfo.getAnchorName())
                .setText(R.id.txtLiveTitle, roomInfo.getTitle())
                .setText(R.id.txtAnchorContribution, "" + roomInfo.getHeat())
                .setTag(R.id.vMain, roomInfo.getRoomId())
                .addOnClickListener(R.id.vMain)
                .setImageResource(R.id.imgUserCover, 0)
                .setVisible(R.id.imgLiving, roomInfo.getIsPlaying() == 1 && roomInfo.getIsMobile() == 0)
                .setVisible(R.id.imgPhoneLiving, roomInfo.getIsPlaying() == 1 && roomInfo.getIsMobile() == 1);

        baseViewHolder.getView(R.id.vMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the room id that convert stored on vMain, read back and cast to
                // Integer.
                APPUtils.PhoneLook_To(activity, (Integer) v.getTag());
            }
        });
        APPUtils.displayImage(roomInfo.getImgUrl(), (ImageView) baseViewHolder.getView(R.id.imgUserCover), true);

    }
}
