/*
 * Shows recharge options from a JSONArray and keeps a single selection. The selection state lives
 * inside the JSON objects as the "select" key: missing or -1 means unselected, and any other value
 * means selected. SelectPosition remembers the last selected index so that a click can clear it
 * before marking the new entry. The optional listener then receives the clicked object, and
 * notifyDataSetChanged rebinds every row to redraw the highlight.
 */
package com.lanletia.xiutv.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.utils.APPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.MyViewHolder> {
    private Activity activity;
    private JSONArray list;
    private OnItemClickListener listener;
    /**
     * Index of the last selected entry; it starts at 0, so the first click clears "select" on
     * entry 0 before marking the clicked one.
     */
    private int SelectPosition;

    public RechargeAdapter(Activity activity, JSONArray data) {
        this.activity = activity;
        this.list = data;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.dialog_recharge_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each bind reads the option straight from the shared array, so the "select" flag set by a
        // click is seen on the next rebind.
        final JSONObject object = list.optJSONObject(position);
        holder.txtPersonCoin.setText(object.optString("PersonCoin"));
        holder.txtGameCoin.setText(object.optString("GameCoin"));
        // Defaults are applied first so a recycled holder loses any earlier highlight; the
        // selected branch below then overrides them.
        holder.vContent.setBackgroundResource(0);
        holder.txtPersonCoin.setTextColor(APPUtils.getResourcesColor(activity, R.color.yellow2));
        holder.txtGameCoin.setTextColor(APPUtils.getResourcesColor(activity, R.color.yellow2));
        holder.txtPersonCoinFlag.setTextColor(APPUtils.getResourcesColor(activity, R.color.yellow2));
        // optInt falls back to -1 when the key is absent, so only entries that a click has set to
        // 1 are highlighted.
        if (object.optInt("select", -1) != -1) {
            holder.vContent.setBackgroundResource(R.drawable.shape_border_white_yellowbg);
            holder.txtPersonCoin.setTextColor(APPUtils.getResourcesColor(activity, R.color.wihte));
            holder.txtPersonCoinFlag.setTextColor(APPUtils.getResourcesColor(activity, R.color.wihte));
            holder.txtGameCoin.setTextColor(APPUtils.getResourcesColor(activity, R.color.wihte));
        }
        // The tag holds the same JSONObject that is later handed to the listener.
        holder.vContent.setTag(object);
        RxView.clicks(holder.vContent).map(v -> holder.vContent).subscribe(view -> {
            try {
                // The old entry is cleared before the new one is marked, so clicking the already
                // selected row (old index equals position) still ends with "select" set to 1.
                list.optJSONObject(SelectPosition).put("select", -1);
                SelectPosition = position;
                object.put("select", 1);
                if (listener != null) listener.onItemClick((JSONObject) holder.vContent.getTag());
                // A full rebind is needed because two rows change at once: the old one loses its
                // highlight and the new one gains it.
                notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array shows no rows.
        return list == null ? 0 : list.length();
    }

    /**
     * item点击回调接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the clicked option, which already carries "select" set to 1.
         */
        void onItemClick(JSONObject object);
    }

    /**
     * Caches the container and the three text views of dialog_recharge_item, so each bind avoids
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View vContent;
        TextView txtPersonCoin, txtPersonCoinFlag, txtGameCoin;

        public MyViewHolder(View itemView) {
            super(itemView);
            vContent = itemView.findViewById(R.id.vContent);
            txtPersonCoin = (TextView) itemView.findViewById(R.id.txtPersonCoin);
            txtPersonCoinFlag = (TextView) itemView.findViewById(R.id.txtPersonCoinFlag);
            txtGameCoin = (TextView) itemView.findViewById(R.id.txtGameCoin);
        }
    }
}
