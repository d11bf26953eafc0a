package cn.dorteza.yddstation.ui.filtrate;

import android.view.View;
import android.widget.AdapterView;

import cn.dorteza.yddstation.model.entity.HotelTagItem;

import java.util.ArrayList;

/**
 * A tapped group becomes the selected group, and the detail list shows that group's items.
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener
{
	private final HotelFilterActivity activity;

	GroupItemClickListener(HotelFilterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.selectedGroup = activity.groupItems.get(position).getTagId();
		activity.detailItems.clear();
		// A tag group without sub tags has no detail list.
		ArrayList<HotelTagItem> items = activity.detailItemsByGroup.get(activity.selectedGroup);
		if (items != null)
		{
			activity.detailItems.addAll(items);
		}
		activity.groupAdapter.setSelectedGroup(activity.selectedGroup);
		activity.groupAdapter.notifyDataSetChanged();
		activity.detailAdapter.notifyDataSetChanged();
	}
}
