/*
 * Draws filter groups with a badge showing how many items are chosen in each, and highlights the
 * current group. Counts come from a map held by reference and keyed by group tag id; after
 * changing that map or calling setSelectedGroup, the caller must call notifyDataSetChanged to
 * redraw.
 */
package cn.dorteza.yddstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.HotelTagItem;

import java.util.ArrayList;
import java.util.Map;

/**
 * Left column of the filter screens: group name, the number of items chosen in it, and the
 * current group shown selected.
 */
public class TagGroupAdapter extends LBaseAdapter<ArrayList<HotelTagItem>> {
	private Map<String, Integer> selectedCounts;
	private String selectedGroup;

	public TagGroupAdapter(Context context, Map<String, Integer> selectedCounts, String selectedGroup,
			ArrayList<HotelTagItem> groups) {
		this.selectedCounts = selectedCounts;
		this.selectedGroup = selectedGroup;
		setContext(context);
		setT(groups);
	}

	/**
	 * Only stores the id; rows change on the next redraw.
	 */
	public void setSelectedGroup(String selectedGroup) {
		this.selectedGroup = selectedGroup;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.hotel_filter_group_item, parent, false);
			holder = new ViewHolder();
			holder.filter_group_name = (TextView) view.findViewById(R.id.filter_group_name);
			holder.filter_group_count = (TextView) view.findViewById(R.id.filter_group_count);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		HotelTagItem group = getT().get(position);
		holder.filter_group_name.setText(group.getName());
		Integer count = selectedCounts.get(group.getTagId());
		// A missing or zero count hides the badge with GONE, e.g. {g1=2} shows "2" on group g1
		// while {g1=0} shows nothing.
		if (count != null && count > 0) {
			holder.filter_group_count.setText(String.valueOf(count));
			holder.filter_group_count.setVisibility(View.VISIBLE);
		} else {
			holder.filter_group_count.setVisibility(View.GONE);
		}
		// A null selectedGroup leaves every row unselected, since equals on a non-null tag id
		// returns false.
		view.setSelected(group.getTagId().equals(selectedGroup));
		return view;
	}

	static class ViewHolder {
		TextView filter_group_name;
		TextView filter_group_count;
	}
}
