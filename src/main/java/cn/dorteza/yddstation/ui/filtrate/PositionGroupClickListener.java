package cn.dorteza.yddstation.ui.filtrate;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped group (zone, district or spot) becomes the selected group, and the detail list shows
 * its positions.
 */
class PositionGroupClickListener implements AdapterView.OnItemClickListener
{
	private final HotelPositionActivity activity;

	PositionGroupClickListener(HotelPositionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.selectedGroup = activity.groupItems.get(position).getTagId();
		activity.detailItems.clear();
		activity.detailItems.addAll(activity.detailItemsByGroup.get(activity.selectedGroup));
		activity.groupAdapter.setSelectedGroup(activity.selectedGroup);
		activity.groupAdapter.notifyDataSetChanged();
		activity.detailAdapter.notifyDataSetChanged();
	}
}
