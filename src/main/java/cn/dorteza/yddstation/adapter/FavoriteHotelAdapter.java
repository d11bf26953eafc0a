/*
 * Binds a list of favorite hotels to rows showing cover image, name, address, starting price and
 * the time the hotel was saved. The constructor turns a null list into an empty one and builds
 * image options that fall back to the default hotel icon. getView recycles rows through a
 * ViewHolder in each view's tag and loads covers through the hosting BaseActivity's image loader,
 * so the context must be that kind of activity.
 */
package cn.dorteza.yddstation.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.entity.FavoriteHotelEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹中适配器 酒店显示列表的适配器 继承于BaseAdapter, 重新写getView方法，用ViewHolder加速列表事件的响应
 */

public class FavoriteHotelAdapter extends BaseAdapter {

	private Context mContext;// 封装环境
	private LayoutInflater mInflater;// 封装解析器
	private List<FavoriteHotelEntity> favoriteHotels;
	private Bundle bundle;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	/**
	 * @param fhs
	 *            ,实体类
	 * @param context
	 */
	public FavoriteHotelAdapter(ArrayList<FavoriteHotelEntity> fhs, Context context) {
		this.favoriteHotels = fhs;
		this.mContext = context;
		if (favoriteHotels == null) {
			favoriteHotels = new ArrayList<FavoriteHotelEntity>();
		}
		mInflater = LayoutInflater.from(context);

		// 构建显示图片的类（DisplayImageOptions）
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_hotel_icon)
				.showImageForEmptyUri(R.drawable.default_hotel_icon)
				.showImageOnFail(R.drawable.default_hotel_icon).cacheOnDisc(true)
				.cacheInMemory(true).build();// 构建完成

	}

	@Override
	public int getCount() {
		return favoriteHotels.size();
	}

	@Override
	public Object getItem(int position) {
		return favoriteHotels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.favoritehotel_list_item, null);
			mHolder = new ViewHolder();
			mHolder.favoritehotel_cover = (ImageView) convertView
					.findViewById(R.id.favoritehotel_cover);
			mHolder.favoritehotel_name = (TextView) convertView
					.findViewById(R.id.favoritehotel_name);
			mHolder.favoritehotel_price = (TextView) convertView
					.findViewById(R.id.favoritehotel_price);
			
			mHolder.favoritehotel_location = (TextView) convertView
					.findViewById(R.id.favoritehotel_location);
			mHolder.favorite_time = (TextView) convertView
					.findViewById(R.id.favorite_time);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The entity is fetched before the try block, so an out-of-range position throws to the
		// caller instead of being logged.
		FavoriteHotelEntity favoriteHotel = favoriteHotels.get(positon);

		try {
			mHolder.favoritehotel_name.setText(favoriteHotel.getName());
			mHolder.favoritehotel_location.setText(favoriteHotel.getAddress());
			StringBuilder strBuilder=new StringBuilder();
			strBuilder.append("￥");
			// The price text is the currency sign, then the starting price, then one suffix
			// character.
			strBuilder.append(favoriteHotel.getPriceFrom()).append("起");
			SpannableStringBuilder style = new SpannableStringBuilder(strBuilder.toString());   
			 // Both spans end one character before the end, so only the suffix keeps normal size
			 // and color. A price of 168 gives a five-character text whose spans cover indices 0
			 // to 4, the currency sign and the three digits.
			 style.setSpan(new RelativeSizeSpan(1.3f),0, strBuilder.toString().length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);    
			 style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_price)),0, strBuilder.toString().length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			 mHolder.favoritehotel_price.setText(style); 
			mHolder.favorite_time.setText(favoriteHotel.getFavoritetime());
			if (!TextUtils.isEmpty(favoriteHotel.getCoverSrc_m())) {// 处理当图片接口传过来时为空,不去加载图片；
				((BaseActivity)mContext).imageLoader.displayImage(favoriteHotel
					.getCoverSrc_m(), mHolder.favoritehotel_cover, options); // 在DisplayImageOptions中写对应的设置
			} else {
				((BaseActivity)mContext).imageLoader.displayImage(null,
					mHolder.favoritehotel_cover, options); // 空地址显示默认图片
			}
		} catch (Exception ex) {
			// Exceptions and OutOfMemoryError while binding are logged and followed by a
			// garbage-collection request, and the row is returned as far as it was filled.
			ex.printStackTrace();
			System.gc();
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
			System.gc();
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView favoritehotel_cover;
		public TextView favoritehotel_name;
		public TextView favoritehotel_location;
		public TextView favoritehotel_price;
		public TextView favorite_time;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * Returns the adapter's own list reference, so changes made through it show up on the next
	 * bind.
	 */
	public List<FavoriteHotelEntity> getFavoriteHotels() {
		return favoriteHotels;
	}

	/**
	 * The list is stored as given, without the constructor's substitution of an empty list, so
	 * callers pass a non-null list.
	 */
	public void setFavoriteHotels(List<FavoriteHotelEntity> favoriteHotels) {
		this.favoriteHotels = favoriteHotels;
	}

}
