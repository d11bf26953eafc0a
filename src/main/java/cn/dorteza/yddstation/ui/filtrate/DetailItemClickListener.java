package cn.dorteza.yddstation.ui.filtrate;

import android.view.View;
import android.widget.AdapterView;

import cn.dorteza.yddstation.model.entity.HotelTagItem;

/**
 * Toggles a tag of the selected group. "不限" clears the group, a single-choice item replaces the
 * group's selection, and a multiple-choice item is added or removed; a group with nothing left
 * selected falls back to "不限".
 */
class DetailItemClickListener implements AdapterView.OnItemClickListener
{
	private final HotelFilterActivity activity;

	DetailItemClickListener(HotelFilterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		HotelTagItem item = activity.detailItems.get(position);
		String parentId = item.getParentId();
		String defaultKey = "Default_" + parentId;
		if (item.isNoLimit())
		{
			HotelFilterActivity.clearGroupSelection(activity, parentId);
			activity.selectedCounts.remove(parentId);
			activity.selectedFlags.put(defaultKey, true);
		}
		else if (!item.isMultipleChoice())
		{
			HotelFilterActivity.clearGroupSelection(activity, parentId);
			activity.selectedFlags.put(item.getTagId(), true);
			activity.selectedCounts.put(parentId, 1);
		}
		else
		{
			Integer count = activity.selectedCounts.get(parentId);
			int selected = count == null ? 0 : count;
			if (activity.selectedFlags.containsKey(item.getTagId()))
			{
				activity.selectedFlags.remove(item.getTagId());
				selected--;
			}
			else
			{
				activity.selectedFlags.put(item.getTagId(), true);
				selected++;
			}
			if (selected > 0)
			{
				activity.selectedCounts.put(parentId, selected);
				activity.selectedFlags.remove(defaultKey);
			}
			else
			{
				activity.selectedCounts.remove(parentId);
				activity.selectedFlags.put(defaultKey, true);
			}
		}
		activity.groupAdapter.notifyDataSetChanged();
		activity.detailAdapter.notifyDataSetChanged();
	}
}
