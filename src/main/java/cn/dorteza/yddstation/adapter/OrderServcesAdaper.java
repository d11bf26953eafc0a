/*
 * Shows a list of service names as order_services_item rows, each with the checkbox_click icon
 * beside its name. Rows are recycled through ViewHolder.
 */
package cn.dorteza.yddstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddStationApplicaotion;

import java.util.List;

/**
 * 订单列表
 */
public class OrderServcesAdaper extends BaseAdapter {

	private Context mContext;
	private List<String> orderServices;

	public OrderServcesAdaper(Context context, List<String> orderServices) {
		this.mContext = context;
		// Stored as given, with no null fallback, so orderServices must be non-null before the
		// list asks for a count.
		this.orderServices = orderServices;
	}

	@Override
	public int getCount() {
		return orderServices.size();
	}

	@Override
	public Object getItem(int position) {
		return orderServices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_services_item, null);
			holder = new ViewHolder();
			holder.order_services_icon = (ImageView) convertView.findViewById(R.id.order_services_icon);
			holder.order_services_name = (TextView) convertView.findViewById(R.id.order_services_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every row gets the same icon, and it is set again on each bind.
		holder.order_services_icon.setImageResource(R.drawable.checkbox_click);
		
		// Both branches set the same text, so the result does not depend on displayWidth.
		if (YddStationApplicaotion.displayWidth > 480) {
			holder.order_services_name.setText(orderServices.get(position));
		}else{
			holder.order_services_name.setText(orderServices.get(position));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView order_services_icon;
		TextView order_services_name;
	}
}
