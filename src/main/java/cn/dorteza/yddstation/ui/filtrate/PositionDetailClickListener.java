package cn.dorteza.yddstation.ui.filtrate;

import android.view.View;
import android.widget.AdapterView;

import cn.dorteza.yddstation.model.entity.HotelTagItem;

/**
 * A tapped position becomes the only selection; it is saved and the page closes.
 */
class PositionDetailClickListener implements AdapterView.OnItemClickListener
{
	private final HotelPositionActivity activity;

	PositionDetailClickListener(HotelPositionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		HotelTagItem item = activity.detailItems.get(position);
		HotelPositionActivity.selectSingleItem(activity, item);
		HotelPositionActivity.saveSelectionAndFinish(activity, item);
	}
}
