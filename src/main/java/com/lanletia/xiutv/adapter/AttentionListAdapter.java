/*
 * Binds each followed room to a row of the attention dialog list, showing the anchor name, the
 * heat value, a living marker (only when isPlaying is 1) and a level icon that APPUtils picks from
 * the anchor level. The room id is stored as the tag of the row's main view, and a click reads
 * that tag back to open the room through PhoneLook_To. The avatar is cleared first and loaded only
 * after layout.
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

public class AttentionListAdapter extends BaseQuickAdapter<RoomInfo, BaseViewHolder> {
    private Activity activity;

    public AttentionListAdapter(Activity activity) {
        super(R.layout.dialog_attention_item,  new ArrayList());
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RoomInfo roomInfo) {
        baseViewHolder.setText(R.id.txtAnchorName, roomInfo.getAnchorName())
                .setText(R.id.txtAnchorContribution, "" + roomInfo.getHeat())
                .setVisible(R.id.txtLiving, roomInfo.getIsPlaying() == 1)
                .setTag(R.id.vMain, roomInfo.getRoomId())
                .addOnClickListener(R.id.vMain)
                .setImageResource(R.id.imgAnchorAvatar, 0)
                .setImageResource(R.id.imgAnchorLevel, APPUtils.getAnchorLevelPic(activity, roomInfo.getAnchorLevel()));
        baseViewHolder.getView(R.id.vMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag read here is the room id that convert stored on vMain, so the cast
                // depends on that tag being set on every bind.
                APPUtils.PhoneLook_To(activity, (Integer) v.getTag());
            }
        });
        // Posting waits until the avatar view has been laid out, because getHeight() is 0 before
        // that; the last argument is then half the real height, so a 48 px avatar passes 24.
        baseViewHolder.getView(R.id.imgAnchorAvatar).post(new Runnable() {
            @Override
            public void run() {
                APPUtils.displayImage(APPUtils.createUserAvatar(roomInfo.getRoomId()), (ImageView) baseViewHolder.getView(R.id.imgAnchorAvatar), activity.getBaseContext(), (baseViewHolder.getView(R.id.imgAnchorAvatar).getHeight()) / 2);
            }
        });
    }
}
