/*
 * Lists coupon items as my_dodo_ticket_item rows. Each row has a line with value, expiry and
 * number, a status and a usable-range label. A coupon valid in one city shows that city. A coupon
 * with any other city count shows a pointer label, and a tap toggles a comma-joined city list open
 * in a scroll view and closed again. The drawable field carries the pointer image from each caller
 * into setPointerForTextView, so it must be assigned just before that call.
 */
package cn.dorteza.yddstation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.MyDoDoTicketItemEntity;

import java.util.ArrayList;
import java.util.List;

public class MyDoDoTicketAdapter extends BaseAdapter {

	public Context mContext;

	private LayoutInflater mInflater;
	/**
	 * Backs all rows; the list constructor swaps null for an empty list.
	 */
	private ArrayList<MyDoDoTicketItemEntity> usableRange;
	
	/**
	 * Set right before each setPointerForTextView call; while it is null, that method leaves the
	 * label untouched.
	 */
	private Drawable drawable = null;
	/**
	 * One flag shared by all rows rather than one per row. It records the last tap only; each
	 * row's own city list visibility decides whether a tap expands.
	 */
	private boolean clickCityListTextFlg = true;
	

	/**
	 * Leaves the context, inflater and coupon list unset.
	 */
	public MyDoDoTicketAdapter() {
	}

	public MyDoDoTicketAdapter(ArrayList<MyDoDoTicketItemEntity> getUsableRange,Context context) {
		this.mContext = context;
		this.usableRange = getUsableRange;
		if (usableRange == null) {
			usableRange = new ArrayList<MyDoDoTicketItemEntity>();
		}
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return usableRange.size();
	}

	@Override
	public Object getItem(int position) {
		return usableRange.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_dodo_ticket_item, null);
			holder = new ViewHolder();
			holder.dodo_ticket_info_text = (TextView) convertView.findViewById(R.id.dodo_ticket_info_text);
			holder.dodo_ticket_status_text = (TextView) convertView.findViewById(R.id.dodo_ticket_status_text);
			holder.use_range = (TextView) convertView.findViewById(R.id.use_range);
			holder.all_currency_city_list_text = (TextView) convertView.findViewById(R.id.all_currency_city_list_text);
			holder.all_currency_city_list_scrollview = (ScrollView) convertView.findViewById(R.id.all_currency_city_list_scrollview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding errors are caught, so one bad item leaves its row partly bound instead of
		// stopping the list.
		try {
			String couponType = usableRange.get(position).getCouponType() + "\n";
			String expiration = usableRange.get(position).getExpiration() + "\n";
			String couponId = usableRange.get(position).getCouponId();

			// Example: type "50", expiry E and id N give "面值：50\n有效期：E\n券号：N".
			SpannableStringBuilder builder = new SpannableStringBuilder("面值：" + couponType + "有效期：" + expiration + "券号：" + couponId);
			// The span starts at 3, the length of the "面值：" prefix, and uses the type's length
			// without the added newline, so only the value is yellow: for "50" it covers 3 to 5.
			builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.yellow)), 3, usableRange.get(position).getCouponType().length() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
			
			
			holder.dodo_ticket_info_text.setText(builder);
			holder.dodo_ticket_status_text.setText(usableRange.get(position).getStatus());
			
			// Exactly one city is shown directly. Zero or several cities take the collapsible
			// path, and each bind resets it to collapsed, since the row may be recycled from an
			// expanded one.
			if(usableRange.get(position).getUsableRange().size() == 1){
				holder.use_range.setText(usableRange.get(position).getUsableRange().get(0));
				holder.all_currency_city_list_scrollview.setVisibility(View.GONE);
			}else{
				drawable = mContext.getResources().getDrawable(R.drawable.more_citylist_pointer);
				setPointerForTextView(holder.use_range, "1");
				holder.all_currency_city_list_scrollview.setVisibility(View.GONE);
				holder.all_currency_city_list_text.setText("");
			}
			
			
			// A final copy lets the listener reach this row's holder.
			final ViewHolder holder1 = holder;
    		holder.use_range.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps on single-city rows do nothing. The scroll view's visibility holds the
					// toggle state, so each row toggles on its own.
					if(usableRange.get(position).getUsableRange().size() != 1){
						if(holder1.all_currency_city_list_scrollview.getVisibility() != View.VISIBLE){
							clickCityListTextFlg = false;
			    			drawable = mContext.getResources().getDrawable(R.drawable.default_city_list_pointer);
			    			setPointerForTextView(holder1.use_range, "2");
			    			holder1.all_currency_city_list_scrollview.setVisibility(View.VISIBLE);
			    			List<String> cityList = usableRange.get(position).getUsableRange();
			    			// An empty list still expands, showing the blank text the bind left.
			    			if (null!= cityList && !cityList.isEmpty()) {
			    				StringBuilder strBuilder = new StringBuilder();
			    				for (String strCity : cityList) {
			    					strBuilder.append(strCity+"、");
			    				}
			    				// Each city is followed by "、" and the substring drops the last
			    				// one, so ["A", "B"] gives "A、B".
			    				holder1.all_currency_city_list_text.setText("城市列表：\n "+strBuilder.toString().substring(0, strBuilder.toString().length()-1));
			    			}
						}else {
							// Collapsing restores the same state a fresh bind sets up.
							clickCityListTextFlg = true;
			    			drawable = mContext.getResources().getDrawable(R.drawable.more_citylist_pointer);
			    			setPointerForTextView(holder1.use_range, "1");
			    			holder1.all_currency_city_list_scrollview.setVisibility(View.GONE);
			    			holder1.all_currency_city_list_text.setText("");
						}
						 
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
		}

		return convertView;
	}

	static class ViewHolder {
		public TextView dodo_ticket_info_text,dodo_ticket_status_text,use_range;
		public ScrollView all_currency_city_list_scrollview;
		public TextView all_currency_city_list_text;
	}

	/**
	 * 给ListView的items中的textview设置图标
	 * @param cityTextView 城市名称控件
	 * @param showContentFlg 1：显示简单内容；2：显示所有内容
	 */
	private void setPointerForTextView(TextView cityTextView,String showContentFlg) {
		if (drawable != null) {
			// ImageSpan needs bounds to draw; the intrinsic size keeps the pointer at its natural
			// size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			SpannableString spannable = null;
			// Any flag other than "1" picks the collapse label.
			if("1".equals(showContentFlg))
				spannable=new SpannableString("[smile]通用城市");
			else {
				spannable=new SpannableString("[smile]点击收起");
			}
			ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
			// The span covers the seven characters of "[smile]", so the image replaces that
			// placeholder and the rest of the text stays visible.
			spannable.setSpan(span, 0, "[smile]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			cityTextView.setText(spannable);
		}
	}
}
