/*
 * Lists HotelPaEntity items, each row showing a cover image, title, subtitle and short
 * description, and opens InnPaDetailsActivity for the tapped row. The three-argument constructor
 * stores the context and the list, putting an empty list in place of null, and builds image
 * options that fall back to the default hotel icon. getView recycles rows through a ViewHolder and
 * loads images with the hosting BaseActivity's image loader.
 */
package cn.dorteza.yddstation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.entity.HotelPaEntity;
import cn.dorteza.yddstation.ui.innpa.InnPaDetailsActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailParAdapter extends BaseAdapter {
	public Context mContext;// 封装环境
	private LayoutInflater mInflater;// 封装解析器
	private List<HotelPaEntity> hotelPars; 
	private Bundle bundle;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	/**
	 * Builds only the image options and leaves the list, context and inflater unset, so getView
	 * depends on the other constructor.
	 */
	public HotelDetailParAdapter() {
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_hotel_icon)
		.showImageForEmptyUri(R.drawable.default_hotel_icon)
		.showImageOnFail(R.drawable.default_hotel_icon).cacheOnDisc(true)
		.cacheInMemory(true).build();// 构建完成
	}
 
	public HotelDetailParAdapter(List<HotelPaEntity> hotelPars,
			Context mContext, ScrollView view) {
		this.mContext = mContext;
		this.hotelPars = hotelPars;
		if (this.hotelPars == null) {
			this.hotelPars = new ArrayList<HotelPaEntity>();
		}
		this.mInflater = LayoutInflater.from(mContext);

		// 构建显示图片的类（DisplayImageOptions）
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_hotel_icon)
				.showImageForEmptyUri(R.drawable.default_hotel_icon)
				.showImageOnFail(R.drawable.default_hotel_icon).cacheOnDisc(true)
				.cacheInMemory(true).build();// 构建完成
	}
	
	@Override
	public int getCount() {
		return hotelPars.size();
	}

	@Override
	public Object getItem(int position) {
		return hotelPars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// Inflation and binding sit in one try block, so any failure, including an out-of-range
		// position, is logged and the view is returned as it stands.
		try {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.hoteldetail_par_item, null);
				mHolder = new ViewHolder();
				mHolder.hoteldetailpar_logo = (ImageView) convertView
						.findViewById(R.id.hoteldetailpar_logo);
				mHolder.hoteldetailpar_title = (TextView) convertView
						.findViewById(R.id.hoteldetailpar_title);
				mHolder.hoteldetailpar_subtitle = (TextView) convertView
						.findViewById(R.id.hoteldetailpar_subtitle); 
				mHolder.hoteldetailpar_subdesc = (TextView) convertView
						.findViewById(R.id.hoteldetailpar_subdesc);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			final HotelPaEntity hotelParEntity = hotelPars.get(position);
			// Only a null URL skips the load and shows default_hotel_icon directly. An empty one is
			// passed on, and the options show default_hotel_icon for it.
			if(hotelParEntity.getCoverSrc_m()!=null){
				((BaseActivity)mContext).imageLoader.displayImage(
						hotelParEntity.getCoverSrc_m(), mHolder.hoteldetailpar_logo, options);
			} else {
				((BaseActivity)mContext).imageLoader.cancelDisplayTask(mHolder.hoteldetailpar_logo);
				// The pending load for this recycled image view is cancelled just above, so a load
				// started for its previous row cannot replace this default icon.
				mHolder.hoteldetailpar_logo.setImageResource(R.drawable.default_hotel_icon);
			}
			mHolder.hoteldetailpar_title.setText(hotelParEntity.getTitle());
			mHolder.hoteldetailpar_subtitle.setText(hotelParEntity.getSubtitle());
			mHolder.hoteldetailpar_subdesc.setText(hotelParEntity.getSubDescription());
			
			// The whole row is the click target, and the listener is reset on each bind so that it
			// captures the entity currently shown.
			convertView.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,InnPaDetailsActivity.class); 
					// The entity's parid is sent as a string extra under a package-prefixed key.
					intent.putExtra("cn.dorteza.yddstation.paid", String.valueOf(hotelParEntity.getParid()));
					mContext.startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError error) {
			error.printStackTrace();
			System.gc();
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView hoteldetailpar_logo;
		TextView hoteldetailpar_title;
		TextView hoteldetailpar_subtitle;
		TextView hoteldetailpar_subdesc;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

}
