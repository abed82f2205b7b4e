/*
 * Shows a JSONArray of gift records in a RecyclerView, one row per array element. Each row reads
 * the creation date, the sender's nickname from RoomUserInfo, the gift name from GiftInfo and the
 * gift count from that element's JSON fields.
 */
package com.lanletia.xiutv.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanletia.xiutv.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼物记录：每行为一条 GiftBroadcast
 */
public class GiftRecordAdapter extends RecyclerView.Adapter<GiftRecordAdapter.MyViewHolder> {

    private Activity activity;
    /**
     * Used as given; rows and count follow its current contents.
     */
    private JSONArray list;

    public GiftRecordAdapter(Activity activity, JSONArray list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.dialog_giftrecord_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        JSONObject gift = this.list.optJSONObject(i);
        holder.txtGiftTime.setText(gift.optString("CreateDate"));
        holder.txtGiftSender.setText(gift.optJSONObject("RoomUserInfo").optString("NickName"));
        holder.txtGiftName.setText(gift.optJSONObject("GiftInfo").optString("Name"));
        // Example: a GiftNum of 3 shows "x3"; a missing GiftNum reads as 0 and shows "x0".
        holder.txtGiftNum.setText("x" + gift.optInt("GiftNum"));
    }

    @Override
    public int getItemCount() {
        // Row count equals the array length, so an empty array shows no rows.
        return this.list.length();
    }

    /**
     * Holds the four text views of one row so binding does not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtGiftTime;
        TextView txtGiftSender;
        TextView txtGiftName;
        TextView txtGiftNum;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtGiftTime = (TextView) itemView.findViewById(R.id.txtGiftTime);
            txtGiftSender = (TextView) itemView.findViewById(R.id.txtGiftSender);
            txtGiftName = (TextView) itemView.findViewById(R.id.txtGiftName);
            txtGiftNum = (TextView) itemView.findViewById(R.id.txtGiftNum);
        }
    }
}
