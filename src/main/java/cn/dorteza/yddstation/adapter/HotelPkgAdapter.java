/*
 * Fills one row per package item from the list given through setT, reusing row views through a
 * ViewHolder kept in the view's tag so findViewById runs only when a row is first inflated. The
 * context must be set with setContext before rows are drawn.
 */
package cn.dorteza.yddstation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.HotelPkgItem;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Items of a hotel package (name, unit, market price), for the package order screens.
 */
public class HotelPkgAdapter extends LBaseAdapter<List<HotelPkgItem>> {

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.hotel_pkg_item, parent, false);
			holder = new ViewHolder();
			holder.pkg_item_name = (TextView) view.findViewById(R.id.pkg_item_name);
			holder.pkg_item_unit = (TextView) view.findViewById(R.id.pkg_item_unit);
			holder.pkg_item_price = (TextView) view.findViewById(R.id.pkg_item_price);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		HotelPkgItem item = getT().get(position);
		holder.pkg_item_name.setText(item.getName());
		holder.pkg_item_unit.setText(item.getUnit());
		// A null price clears the text so a recycled row never keeps an old price; otherwise
		// "0.##" drops trailing zeros, e.g. 128.0 shows ￥128 and 99.456 shows ￥99.46.
		Double price = item.getMarketPrice();
		holder.pkg_item_price.setText(price == null ? "" : "￥" + new DecimalFormat("0.##").format(price));
		return view;
	}

	static class ViewHolder {
		TextView pkg_item_name;
		TextView pkg_item_unit;
		TextView pkg_item_price;
	}
}
