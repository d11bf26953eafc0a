/*
 * Feeds a list view with cash-account entries, one row per CashAccountItemEntity, showing its id,
 * description, creation time and signed amount. The constructor swaps a null list for an empty
 * one, so getCount, getItem and getView use it without checks. getView reuses rows through a
 * ViewHolder kept in each view's tag.
 */
package cn.dorteza.yddstation.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.CashAccountItemEntity;

import java.util.ArrayList;

public class CashAccountAdapter extends BaseAdapter {
	public Context mContext;
	private ArrayList<CashAccountItemEntity> rebates;
	private LayoutInflater mInflater;

	public CashAccountAdapter(ArrayList<CashAccountItemEntity> rebates, Context mContext) {
		this.mContext = mContext;
		this.rebates = rebates;
		if (this.rebates == null) {
			this.rebates = new ArrayList<CashAccountItemEntity>();
		}
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return rebates.size();
	}

	@Override
	public Object getItem(int position) {
		return rebates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// A row is inflated only when the list offers no recycled view, and its four text
			// views are looked up once and cached in the tag.
			convertView = mInflater.inflate(R.layout.cash_account_item, null);
			holder = new ViewHolder();
			holder.serial_number = (TextView) convertView
					.findViewById(R.id.serial_number);
			holder.summary = (TextView) convertView.findViewById(R.id.summary);
			holder.cash_time = (TextView) convertView
					.findViewById(R.id.cash_time);
			holder.cash = (TextView) convertView.findViewById(R.id.cash);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			holder.serial_number.setText("流水号： "+(rebates.get(position).getId()));
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append("摘要： ");
			strBuilder.append(rebates.get(position).getDescription());
			SpannableStringBuilder style = new SpannableStringBuilder(
					strBuilder.toString());
			// The color span starts at index 3 and runs to the end, so the first three characters
			// of the label keep the default color. For a ten-character description the text is 14
			// long and the span covers indices 3 to 14.
			style.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.brown)), 3, strBuilder.toString()
					.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.summary.setText(style);
			String strCash=String.valueOf(rebates.get(position).getMoney());
			// The minus sign is moved in front of the currency symbol: an amount printing as -25.5
			// shows as -￥25.5, while 25.5 shows as ￥25.5.
			if("-".equals(strCash.substring(0, 1))){
				holder.cash.setText("-￥"+strCash.substring(1, strCash.length()));
			}else{
				holder.cash.setText("￥"+strCash);
			}
			holder.cash_time.setText(rebates.get(position).getCreatetime());
			
		} catch (Exception ex) {
			// A failure while filling the row is only logged, so the view is returned with
			// whatever fields were already set.
			ex.printStackTrace();
			System.gc();
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView serial_number;
		public TextView summary;
		public TextView cash_time;
		public TextView cash;
	}
}
