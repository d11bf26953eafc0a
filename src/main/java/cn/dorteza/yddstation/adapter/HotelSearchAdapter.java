/*
 * Shows ProvinceEntity cities as city_list_item rows and lets a tap pick one for the activity that
 * started the host. A pick returns the name and place id as the result. The host activity then
 * finishes, slides out and hides the soft keyboard. mContext must be an Activity, since every tap
 * casts to it.
 */
package cn.dorteza.yddstation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.ProvinceEntity;

import java.util.ArrayList;

/**
 * 城市列表
 */
public class HotelSearchAdapter extends BaseAdapter {

	public Context mContext;

	private LayoutInflater mInflater;

	private ArrayList<ProvinceEntity> cityList;

	public HotelSearchAdapter(ArrayList<ProvinceEntity> cityList, Context context) {
		this.mContext = context;

		// A null list becomes an empty one, so the list shows zero rows.
		this.cityList = cityList;
		if (cityList == null) {
			this.cityList = new ArrayList<ProvinceEntity>();
		}

		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.city_list_item, null);

			holder = new ViewHolder();
			holder.cityName = (TextView) convertView.findViewById(R.id.txt_city_name);
			holder.my_location_img = (ImageView) convertView.findViewById(R.id.my_location_img);
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			// The initial-letter header is hidden once, at inflation, and nothing here shows it
			// again.
			holder.alpha.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The location icon is hidden on every bind, so no row bound here shows it.
		holder.my_location_img.setVisibility(View.GONE);
		holder.cityName.setText(cityList.get(position).getName());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String name = cityList.get(position).getName();
				String placeId = cityList.get(position).getPlaceId();
				// Only a non-empty place id sets RESULT_OK with the name under
				// "cn.dorteza.hotel.cityname" and the id under "cn.dorteza.hotel.placeid".
				// Otherwise no result is set here, yet the activity still finishes.
				if (!TextUtils.isEmpty(placeId)) {
					Bundle bundle = new Bundle();
					bundle.putString("cn.dorteza.hotel.cityname", name);
					bundle.putString("cn.dorteza.hotel.placeid", placeId);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					((Activity) mContext).setResult(Activity.RESULT_OK, intent);
					
				}
				((Activity) mContext).finish();
				((Activity) mContext).overridePendingTransition(R.anim.right_out, R.anim.right_in);
				
				// peekDecorView returns null when the window has no decor yet, and then the
				// keyboard step is skipped.
				View view = ((Activity) mContext).getWindow().peekDecorView();
				if (view != null) {
				    InputMethodManager inputmanger = (InputMethodManager) ((Activity)mContext).getSystemService(Context.INPUT_METHOD_SERVICE);
				    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		/** 城市名称 **/
		TextView cityName;
		/** 首字母 **/
		TextView alpha;
		/** 我的位置图标 **/
		ImageView my_location_img;
	}
}
