/*
 * Binds a list of HotelRoomEntity rooms to hotel_room_item rows and turns taps into navigation.
 * getView reuses rows through ViewHolder and loads the cover through the host BaseActivity's
 * imageLoader with the shared options. It then sets the price, booking button, cashback,
 * facilities and promotion icons. A tap on the booking button runs a minimum-nights check and then
 * opens FillInOrderActivity. A tap on the row or its cover opens RoomInfoActivity. Both kinds of
 * tap carry the room and the extras of whatever bundle setBundle stored.
 */
package cn.dorteza.yddstation.adapter;

import android.app.Activity;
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
import cn.dorteza.yddstation.model.entity.HotelRoomEntity;
import cn.dorteza.yddstation.model.entity.PromotionWayEntity;
import cn.dorteza.yddstation.ui.station.FillInOrderActivity;
import cn.dorteza.yddstation.ui.station.RoomInfoActivity;
import cn.dorteza.yddstation.utils.ApiDataUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.TimeUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class HotelRoomAdapter extends BaseAdapter {

	/**
	 * Used as a BaseActivity for image loading and as an Activity for transitions, so it must be
	 * an activity of that type; a failed cast is caught in getView and leaves the row partly
	 * bound.
	 */
	public Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Backs every count, item and row; the list constructor swaps null for an empty list, so an
	 * absent list shows zero rows.
	 */
	private  ArrayList<HotelRoomEntity> hotelRoomEntities;


    //imageLoader 图片_缓存_异步加载
    private DisplayImageOptions options;

    /**
     * Extras merged into every intent a tap starts; it is stored only through setBundle.
     */
    private Bundle bundle;




	/**
	 * Builds only the image options; the context, inflater and room list stay unset with this
	 * constructor.
	 */
	public HotelRoomAdapter() {
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_hotel_icon).                               // 设置图片下载期间显示的图片
                showImageForEmptyUri(R.drawable.default_hotel_icon).            // 设置图片Uri为空或是错误的时候显示的图片
                showImageOnFail(R.drawable.default_hotel_icon).                 // 设置图片加载或解码过程中发生错误显示的图片
                cacheOnDisc(true)                                               // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .build();
	}

	/**
	 * Keeps the context and room list and builds the same display options as the no-argument
	 * constructor, so every cover falls back to default_hotel_icon while loading, for an empty URI
	 * and on failure.
	 */
	public HotelRoomAdapter(ArrayList<HotelRoomEntity> hotelRoomEntities, Context context, ScrollView scroll) {
		this.mContext = context;

		this.hotelRoomEntities = hotelRoomEntities;
		if (this.hotelRoomEntities == null) {
			this.hotelRoomEntities = new ArrayList<HotelRoomEntity>();
		}

		this.mInflater = LayoutInflater.from(context);
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_hotel_icon).                               // 设置图片下载期间显示的图片
                showImageForEmptyUri(R.drawable.default_hotel_icon).            // 设置图片Uri为空或是错误的时候显示的图片
                showImageOnFail(R.drawable.default_hotel_icon).                 // 设置图片加载或解码过程中发生错误显示的图片
                cacheOnDisc(true)                                               // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .build();
	}

	@Override
	public int getCount() {
		return hotelRoomEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return hotelRoomEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list keeps its order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// All row binding is inside this try, so an exception or an OutOfMemoryError stops binding
		// early and the row is returned as far as it got.
		try {
			// On first use a row is inflated and its child views are cached in a ViewHolder tag;
			// later calls reuse both. Every value below must therefore be set on each bind, or a
			// recycled row keeps another room's state.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.hotel_room_item, null);

				holder = new ViewHolder();
				holder.hotel_room_cover = (ImageView) convertView.findViewById(R.id.hotel_room_cover);
				holder.room_type = (TextView) convertView.findViewById(R.id.room_type);
				holder.room_price = (TextView) convertView.findViewById(R.id.room_price);
				holder.room_status_btn = (TextView) convertView.findViewById(R.id.room_status_btn);
				holder.cashback_text = (TextView) convertView.findViewById(R.id.cashback_text);
				holder.room_equip = (TextView) convertView.findViewById(R.id.room_equip);
				holder.txt_tejia =(TextView) convertView.findViewById(R.id.txt_tejia);
				
				holder.icon_fan = (ImageView) convertView.findViewById(R.id.icon_fan);
				holder.icon_zeng = (ImageView) convertView.findViewById(R.id.icon_zeng);
				holder.icon_zhe = (ImageView) convertView.findViewById(R.id.icon_zhe);
				holder.icon_jian = (ImageView) convertView.findViewById(R.id.icon_jian);
				holder.icon_phone_promotion = (ImageView) convertView.findViewById(R.id.icon_phone_promotion);
				// Promotion icons start hidden; the binding below shows only the ones this room
				// earns.
				holder.icon_fan.setVisibility(View.GONE);
				holder.icon_zeng.setVisibility(View.GONE);
				holder.icon_zhe.setVisibility(View.GONE);
				holder.icon_jian.setVisibility(View.GONE);
				holder.icon_phone_promotion.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final HotelRoomEntity roomEntity = hotelRoomEntities.get(position);
			// Rooms with at least one image show getCoverSrc_m(). Otherwise a null URI makes the
			// loader fall back to the empty-URI placeholder in options.
			if (roomEntity.getImgs() != null && roomEntity.getImgs().size() > 0) {
                //imageLoader_封装
                ((BaseActivity)mContext).imageLoader.displayImage(roomEntity.getCoverSrc_m(),holder.hotel_room_cover,options);

			} else {
				((BaseActivity)mContext).imageLoader.displayImage(null, holder.hotel_room_cover, options);
			}

			// Average price is the default; the app-specific price further down replaces it when
			// that price is positive.
			holder.room_price.setText(roomEntity.getAvgPrice() + "");

			
				// A closed room gets the "订满" label and the full background. The click handler
				// below checks isOpen again, so tapping a closed room does nothing.
				if (!roomEntity.isOpen()) {
					holder.room_status_btn.clearFocus();
					holder.room_status_btn.setClickable(false);
					holder.room_status_btn.setText("订满");
					holder.room_status_btn.setBackgroundResource(R.drawable.room_status_full_btn_default_bg);

				} else {
					holder.room_status_btn.setText("预订");
					holder.room_status_btn.setBackgroundResource(R.drawable.room_status_btn_press_bg);
				}
			

			// Example: a rebate of 20 shows "20元"; a rebate of zero or less hides the label.
			if (roomEntity.getRebateMoney() > 0) {
				holder.cashback_text.setVisibility(View.VISIBLE);
				holder.cashback_text.setText(String.valueOf(roomEntity.getRebateMoney())+"元");
			} else {
				holder.cashback_text.setVisibility(View.GONE);
			}

			holder.room_type.setText(roomEntity.getName());
			holder.room_equip.setText(roomEntity.facilitieInfo());
		
	

			
			holder.room_status_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The minimum-nights check runs first and may return before any intent is
					// built.
					if (roomEntity.isOpen()) {
						//最小连住夜数大于0时检测时间是否符合
						if (roomEntity.getMinNight() > 0) {
							String checkin = ApiDataUtil.getCheckinDate(mContext);
							String checkout = ApiDataUtil.getCheckoutDate(mContext);
							try {
								// Example: a checkin-to-checkout difference of 1 against a minimum
								// of 2 shows the toast and stops. If a date fails to parse, the
								// check is skipped and booking goes on.
								int diff = TimeUtil.dateDiff(checkin, checkout);
								if (diff < roomEntity.getMinNight()) {
									CustomToast.showShortText(mContext, "该房间为连住房，请调整入住天数大于" + roomEntity.getMinNight() + "天");
									return;
								}
						
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
						// The room goes under the key "cn.dorteza.yddstation.hotelroom", and the
						// bundle's extras are merged into the same intent.
						Intent intent = new Intent(mContext, FillInOrderActivity.class);
						intent.putExtra("cn.dorteza.yddstation.hotelroom", roomEntity);
						intent.putExtras(getBundle());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
						((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
					}
				}
			});

			// Tapping the row or its cover (below) opens the same RoomInfoActivity with the same
			// extras; only the booking button goes to the order form.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, RoomInfoActivity.class);
					intent.putExtra("cn.dorteza.yddstation.hotelroom", roomEntity);
					intent.putExtras(getBundle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});

			holder.hotel_room_cover.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, RoomInfoActivity.class);
					intent.putExtra("cn.dorteza.yddstation.hotelroom", roomEntity);
					intent.putExtras(getBundle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});


			List<PromotionWayEntity> promotionWays = roomEntity.getSalePromotions();
			// Each promotion type maps to one icon: 1 to icon_jian, 2 to icon_zhe, 3 to icon_zeng
			// and 4 to icon_fan, while other types show nothing. Several entries can show several
			// icons, and repeats of one type show that icon once.
			if(promotionWays !=null && promotionWays.size() >0){
				// reset icons left over from a recycled row
				holder.icon_fan.setVisibility(View.GONE);
				holder.icon_zeng.setVisibility(View.GONE);
				holder.icon_zhe.setVisibility(View.GONE);
				holder.icon_jian.setVisibility(View.GONE);
				for(PromotionWayEntity promotionWayEntity : promotionWays){
					switch (promotionWayEntity.getPromotionType()) {
					case 1:
						holder.icon_jian.setVisibility(View.VISIBLE);
						break;
					case 2:
						holder.icon_zhe.setVisibility(View.VISIBLE);
						break;
					case 3:
						holder.icon_zeng.setVisibility(View.VISIBLE);
						break;
					case 4:
						holder.icon_fan.setVisibility(View.VISIBLE);
						break;

					default:
						break;
					}
				}
			}else{
				// A null or empty promotion list hides all four type icons.
				holder.icon_fan.setVisibility(View.GONE);
				holder.icon_zeng.setVisibility(View.GONE);
				holder.icon_zhe.setVisibility(View.GONE);
				holder.icon_jian.setVisibility(View.GONE);
			}
			
			// Example: an average price of 300 and an app price of 280 show 280 with the
			// phone-promotion icon. txt_tejia is hidden in both branches.
			if(roomEntity.getAppSpecificMoney() >0){
				holder.icon_phone_promotion.setVisibility(View.VISIBLE);
				holder.txt_tejia.setVisibility(View.GONE);
				holder.room_price.setText(roomEntity.getAppSpecificMoney()+"");
			}else {
				holder.icon_phone_promotion.setVisibility(View.GONE);
				holder.txt_tejia.setVisibility(View.GONE);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}

		return convertView;
	}

	
	/**
	 * Holds the child views of one inflated row so that reuse skips findViewById.
	 */
	static class ViewHolder {
		ImageView hotel_room_cover;
		TextView room_type, room_price,cashback_text;
		TextView room_status_btn; //预定按钮
	
		TextView room_equip;
		TextView txt_tejia;
		public ImageView icon_fan;
		public ImageView icon_zeng;
		public ImageView icon_zhe;
		public ImageView icon_jian;
		public ImageView icon_phone_promotion;
	}

	public Bundle getBundle() {
		return bundle;
	}

	/**
	 * The bundle is read when a tap happens, not when the row is bound, so a bundle set after rows
	 * are shown still reaches the started screen.
	 */
	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
	
}
