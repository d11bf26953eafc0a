/*
 * Renders hotels from the list returned by getT() as rows of the booking_pa_item layout, each
 * showing name, a price range, address and a cover image. The cover goes through the shared
 * ImageLoader with one DisplayImageOptions object built on the first getView call. Both the detail
 * button and the whole row open HotelInfoActivity with the HotelEntity as an extra, followed by a
 * left-slide transition. The context comes from the LBaseAdapter base class, through both the
 * context field and getContext().
 */
package cn.dorteza.yddstation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookingPaAdapter extends LBaseAdapter<List<HotelEntity>> {

	/**
	 * Built once on the first getView and then shared by every row's image request.
	 */
	private DisplayImageOptions options;
	
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.booking_pa_item, null);
			viewHolder = new ViewHolder();
			viewHolder.txt_hotel_name = (TextView) view.findViewById(R.id.txt_hotel_name);
			viewHolder.txt_hotel_price = (TextView) view.findViewById(R.id.txt_hotel_price);
			viewHolder.txt_hotel_address = (TextView) view.findViewById(R.id.txt_hotel_address);
			viewHolder.img_hotel_cover = (ImageView) view.findViewById(R.id.img_hotel_cover);
			viewHolder.btn_hotel_detail = (Button) view.findViewById(R.id.btn_hotel_detail);
			viewHolder.hotel_layout = (LinearLayout) view.findViewById(R.id.hotel_layout);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// Final so both click listeners can capture the hotel for this position.
		final HotelEntity hotelEntity = getT().get(i);
		viewHolder.txt_hotel_name.setText(hotelEntity.getName());
		// The range is built by concatenation, e.g. a from price 120 and a to price 300 give
		// "¥120-300".
		viewHolder.txt_hotel_price.setText("¥" + hotelEntity.getPriceFrom() + "-" + hotelEntity.getPriceTo());
		viewHolder.txt_hotel_address.setText(hotelEntity.getAddress());
		
		if (options == null)
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_hotel_icon)
			.showImageForEmptyUri(R.drawable.default_hotel_icon)
			.showImageOnFail(R.drawable.default_hotel_icon)
			.cacheOnDisc(true).cacheInMemory(true)
			.build();
		
		// While the cover URL loads, when it is empty, or when loading fails, the default hotel
		// icon from the options is shown.
		ImageLoader.getInstance().displayImage(hotelEntity.getCoverSrc_m(), viewHolder.img_hotel_cover, options);
		
		// 查看酒店详情
		viewHolder.btn_hotel_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Putting the HotelEntity as an extra needs it to be Serializable or Parcelable;
				// the cast to Activity for the transition needs the base context to be an
				// Activity, or the tap throws.
				Intent intent = new Intent(getContext(), HotelInfoActivity.class);
				intent.putExtra("cn.dorteza.yddstation.hoteldetail", hotelEntity);
				getContext().startActivity(intent);
				((Activity) getContext()).overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
		
		// Repeats the button's action so a tap anywhere in the row opens the same detail screen.
		viewHolder.hotel_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), HotelInfoActivity.class);
				intent.putExtra("cn.dorteza.yddstation.hoteldetail", hotelEntity);
				getContext().startActivity(intent);
				((Activity) getContext()).overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
		
		return view;
	}

	static class ViewHolder {
		TextView txt_hotel_name;
		TextView txt_hotel_price;
		TextView txt_hotel_address;
		ImageView img_hotel_cover;
		Button btn_hotel_detail;
		LinearLayout hotel_layout;
	}
	
}
