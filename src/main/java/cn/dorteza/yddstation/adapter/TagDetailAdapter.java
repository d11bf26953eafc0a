/*
 * Draws the items of one filter group with a check mark on each chosen one. The flags map is held
 * by reference and shared with the caller, so after the caller adds or removes a tag id, a call to
 * notifyDataSetChanged redraws the marks.
 */
package cn.dorteza.yddstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.HotelTagItem;

import java.util.ArrayList;
import java.util.Map;

/**
 * Right column of the filter screens: the items of the current group, checked when their tag id
 * is in selectedFlags.
 */
public class TagDetailAdapter extends LBaseAdapter<ArrayList<HotelTagItem>> {
	private Map<String, Boolean> selectedFlags;

	public TagDetailAdapter(Context context, Map<String, Boolean> selectedFlags, ArrayList<HotelTagItem> items) {
		this.selectedFlags = selectedFlags;
		setContext(context);
		setT(items);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.hotel_filter_detail_item, parent, false);
			holder = new ViewHolder();
			holder.filter_detail_name = (TextView) view.findViewById(R.id.filter_detail_name);
			holder.filter_detail_check = (ImageView) view.findViewById(R.id.filter_detail_check);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		HotelTagItem item = getT().get(position);
		// containsKey decides, so a tag id mapped to false still shows as checked; only removing
		// the key clears it.
		boolean checked = selectedFlags.containsKey(item.getTagId());
		holder.filter_detail_name.setText(item.getName());
		holder.filter_detail_name.setSelected(checked);
		// INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether checked
		// or not.
		holder.filter_detail_check.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
		return view;
	}

	static class ViewHolder {
		TextView filter_detail_name;
		ImageView filter_detail_check;
	}
}
