/*
 * Fills one row per point record from the list set with setT, reusing row views through a
 * ViewHolder kept in the view's tag; the context comes from setContext.
 */
package cn.dorteza.yddstation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.PointEntity;

import java.util.List;

/**
 * Point records: description, time and points.
 */
public class PointListAdapter extends LBaseAdapter<List<PointEntity>> {

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.point_list_item, parent, false);
			holder = new ViewHolder();
			holder.point_item_desc = (TextView) view.findViewById(R.id.point_item_desc);
			holder.point_item_time = (TextView) view.findViewById(R.id.point_item_time);
			holder.point_item_point = (TextView) view.findViewById(R.id.point_item_point);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		PointEntity point = getT().get(position);
		holder.point_item_desc.setText(point.getDescription());
		holder.point_item_time.setText(point.getCreatetime());
		// The point value goes through String.valueOf so setText gets text rather than a number it
		// would take as a string resource id.
		holder.point_item_point.setText(String.valueOf(point.getPoint()));
		return view;
	}

	static class ViewHolder {
		TextView point_item_desc;
		TextView point_item_time;
		TextView point_item_point;
	}
}
