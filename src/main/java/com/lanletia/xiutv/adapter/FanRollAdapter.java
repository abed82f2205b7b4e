/*
 * Shows a contribution ranking built from a JSONArray of user objects, one row per entry in array
 * order. Each row shows a 1-based rank, in orange for the top three and grey for the rest. It also
 * shows the nickname with its level code and the coin field chosen by Type. Clicking a row opens
 * that user's info card.
 */
package com.lanletia.xiutv.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanletia.xiutv.R;
import com.lanletia.xiutv.utils.APPUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FanRollAdapter extends RecyclerView.Adapter<FanRollAdapter.MyViewHolder> {

    private Activity activity;
    private JSONArray list;
    /**
     * Selects which coin field is shown: an empty string shows Coin, "Week" shows Coin_Week, and
     * any other value shows Coin_Live.
     */
    private String Type;

    public FanRollAdapter(Activity activity, JSONArray list, String type) {
        this.activity = activity;
        this.list = list;
        this.Type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new FanRollAdapter.MyViewHolder(
                LayoutInflater.from(activity).inflate(
                        R.layout.dialog_fanroll_fanitem, parent, false));
    }

    @Override
    public void onBindViewHolder(FanRollAdapter.MyViewHolder holder, int i) {
        // Array order is used as rank order; the adapter does no sorting of its own.
        JSONObject user = this.list.optJSONObject(i);


        // The grey colour is reset on every bind before the top-three check, so a recycled row
        // that showed an orange rank turns grey again; position 2 shows "3" in orange and position
        // 3 shows "4" in grey.
        holder.txtUserRanking.setTextColor(Color.parseColor("#a3a3a3"));
        if (i < 3) {
            holder.txtUserRanking.setTextColor(APPUtils.getResourcesColor(activity, R.color.orange));
        }
        holder.txtUserRanking.setText("" + (i + 1));
        holder.txtUserName.setText(user.optString("NickName") + " [level" + user.optInt("Level") + "]");
        // The comparison is called on the literal, so a null Type matches neither branch and falls
        // through to Coin_Live.
        if ("".equalsIgnoreCase(Type)) {
            holder.txtUserContribution.setText("贡献值:" + user.optString("Coin"));
        } else if ("Week".equalsIgnoreCase(Type)) {
            holder.txtUserContribution.setText("贡献值:" + user.optString("Coin_Week"));
        } else {
            holder.txtUserContribution.setText("贡献值:" + user.optString("Coin_Live"));
        }

        holder.vContent.setTag(user);
        holder.vContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user is the object captured at this bind, so each rebind gives the row a
                // listener for its current user.
                APPUtils.Dialog_UserInfoCard_To(activity, user.optInt("User_ID"), user.optString("NickName"), -1, user.optInt("Level"), -1, false,false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.list.length();
    }

    /**
     * Looks up the four views once per inflated row so that later binds reuse them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserRanking;
        TextView txtUserName;
        TextView txtUserContribution;
        View vContent;

        public MyViewHolder(View itemView) {
            super(itemView);

            vContent = itemView.findViewById(R.id.vContent);
            txtUserRanking = (TextView) itemView.findViewById(R.id.txtUserRanking);
            txtUserName = (TextView) itemView.findViewById(R.id.txtUserName);
            txtUserContribution = (TextView) itemView.findViewById(R.id.txtUserContribution);
        }
    }
}
