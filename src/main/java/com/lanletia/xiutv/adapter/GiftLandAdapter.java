/*
 * Lists gift models in the landscape gift dialog and leaves all row filling to the
 * GiftClickLisenter passed in by the caller. The adapter itself only wires clicks on each row's
 * gift count area. Each click reports the clicked view and the holder's position back to that same
 * listener.
 */
package com.lanletia.xiutv.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding.view.RxView;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.model.GiftModel;

import java.util.List;

public class GiftLandAdapter extends BaseQuickAdapter<GiftModel,BaseViewHolder> {


    public GiftLandAdapter(List<GiftModel> data, GiftClickLisenter liseter) {
        super(R.layout.dialog_giftlist_land_item, data);
        this.lisenter = liseter;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftModel item) {
        // The listener is called on every bind, so it must be non-null; it fills the row before
        // the click is attached.
        lisenter.onBindViewHolder(helper, item);
        RxView.clicks(helper.getView(R.id.relRootGiftCount))
                .map(c -> helper.getView(R.id.relRootGiftCount))
                .subscribe(c -> lisenter.onItemClickListener(c, helper.getPosition()));
    }

    public GiftClickLisenter lisenter;

    public interface GiftClickLisenter {
        void onBindViewHolder(BaseViewHolder viewHolder, GiftModel itemData);

        void onItemClickListener(View currentClickView, int position);

    }
}
