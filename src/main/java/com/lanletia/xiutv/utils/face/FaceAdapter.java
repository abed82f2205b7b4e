/*
 * Feeds face items to a list or grid view. Each new cell inflates layout_gv_face once, caches its
 * ImageView in a holder stored as the view tag, and on reuse only swaps the image to the item's
 * faceId resource.
 */
package com.lanletia.xiutv.utils.face;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanletia.xiutv.R;

import java.util.ArrayList;
import java.util.List;

public class FaceAdapter extends BaseAdapter {
	
	List<FaceModel> list=new ArrayList<FaceModel>();
	Context context;
	public FaceAdapter(Context context,List<FaceModel> list){
		// The caller's list is held by reference, so getCount and getItem read it directly.
		this.list=list;
		this.context=context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay tied to an item when the list
		// changes.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		viewHolder viewHolder = null;
		if (view == null) {
			view=LayoutInflater.from(context).inflate(R.layout.layout_gv_face,null);
			viewHolder = new viewHolder();
			viewHolder.iv_f=(ImageView)view.findViewById(R.id.iv_f);
			view.setTag(viewHolder);
		} else {
			viewHolder= (FaceAdapter.viewHolder) view.getTag();
		}
		viewHolder.iv_f.setImageResource(list.get(position).getFaceId());
		
		return view;
	}

	class viewHolder{
		ImageView iv_f;
	}
}
