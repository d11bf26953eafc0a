/*
 * Adapts hotel orders to list rows in one of two modes fixed at construction: orders still
 * awaiting a review, or reviews already written. The isCmtOrder flag picks which list getCount,
 * getItem and getView read and which of two layouts is inflated. The list for that mode must be
 * set through its setter before the list view first asks for the count. Images come through the
 * hosting BaseActivity's image loader, and in order mode a button on each row opens
 * AddReviewActivity for that order.
 */
package cn.dorteza.yddstation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.ReviewEntity;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.ui.user.AddReviewActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class CmtWaitAdapter extends BaseAdapter {
	private Context context;
	/**
	 * True for the awaiting-review order list and false for the written-review list; it is never
	 * changed after construction.
	 */
	private boolean isCmtOrder;
	private ArrayList<OrderEntity> cmtOrder;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	private ArrayList<ReviewEntity> cmtReview;

	public CmtWaitAdapter(Context c, boolean isCmtOrder) {
		this.context = c;
		this.isCmtOrder = isCmtOrder;
		// Loading, empty-URL and failed images all show the default hotel icon, and loaded images
		// are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_hotel_icon).showImageForEmptyUri(R.drawable.default_hotel_icon)
				.showImageOnFail(R.drawable.default_hotel_icon).cacheInMemory(true).cacheOnDisc(true).build();// 构建完成
	}

	public ArrayList<OrderEntity> getCmtOrder() {
		return cmtOrder;
	}

	public void setCmtOrder(ArrayList<OrderEntity> cmtOrder) {
		this.cmtOrder = cmtOrder;
	}

	
	public ArrayList<ReviewEntity> getCmtReview() {
		return cmtReview;
	}

	public void setCmtReview(ArrayList<ReviewEntity> cmtReview) {
		this.cmtReview = cmtReview;
	}

	@Override
	public int getCount() {
		// Only the list for the current mode is read, so the other one may stay null.
		return isCmtOrder ? cmtOrder.size() : cmtReview.size();
	}

	@Override
	public Object getItem(int position) {
		return isCmtOrder ? cmtOrder.get(position) : cmtReview.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isCmtOrder) {
			ViewHolder holder = null;
			// Because the mode never changes, every recycled view has the same layout a new one
			// would, so its tagged holder matches.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.cmt_item_wait, null);
				holder.cmt_wait_icon = (ImageView) convertView.findViewById(R.id.cmt_wait_icon);
				holder.cmt_wait_title = (TextView) convertView.findViewById(R.id.cmt_wait_title);
				holder.cmt_wait_time = (TextView) convertView.findViewById(R.id.cmt_wait_time);
				holder.cmt_wait_order = (TextView) convertView.findViewById(R.id.cmt_wait_order);
				holder.pub_cmt = (TextView) convertView.findViewById(R.id.pub_cmt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final OrderEntity entity = cmtOrder.get(position);
			// The cover URL goes to the hosting BaseActivity's image loader, and the cast means
			// the context must be such an activity.
			String url = entity.getHotel().getCoverSrc_m();
			((BaseActivity) context).imageLoader.displayImage(url,
					holder.cmt_wait_icon, options); // 显示图片
			holder.cmt_wait_title.setText(entity.getSubject());
			holder.cmt_wait_time.setText(entity.getCheckin() + "入住,共"
					+ entity.getDay() + "晚");
			holder.cmt_wait_order.setText("订单号:" + entity.getOrderId());
			// The listener is set again on every bind, so a recycled row's button opens the review
			// screen for the order it now shows, not the one it showed before.
			holder.pub_cmt.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					// The hotel id, order id and hotel name travel as extras under
					// package-prefixed keys. The new screen slides in with the left_in and
					// left_out animations, which needs the context to be an Activity.
					Intent intent = new Intent(context, AddReviewActivity.class);  
					intent.putExtra("cn.dorteza.yddstation.hotelid",entity.getHotelId()); 
					intent.putExtra("cn.dorteza.yddstation.orderid",entity.getOrderId()); 
					intent.putExtra("cn.dorteza.yddstation.hotelname",entity.getSubject()); 
					
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);	
				}
			});

		} else { 
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.cmt_item_complete, null);

				// In review mode the holder's cmt_wait fields are reused for the matching views of
				// the completed layout. The five extra fields take the four score descriptions and
				// the review text.
				holder.cmt_wait_icon = (ImageView) convertView.findViewById(R.id.cmt_cpt_icon);
				holder.cmt_wait_title = (TextView) convertView.findViewById(R.id.cmt_cpt_title);
				holder.cmt_wait_time = (TextView) convertView.findViewById(R.id.cmt_cpt_time);
				holder.cmt_wait_order = (TextView) convertView.findViewById(R.id.cmt_cpt_order);
				holder.cmt_ss = (TextView) convertView.findViewById(R.id.cmt_ss);
				holder.cmt_wz = (TextView) convertView.findViewById(R.id.cmt_wz);
				holder.cmt_ws = (TextView) convertView.findViewById(R.id.cmt_ws);
				holder.cmt_fw = (TextView) convertView.findViewById(R.id.cmt_fw);
				holder.cmt_ms = (TextView) convertView.findViewById(R.id.cmt_ms);
 
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ReviewEntity rEntity = cmtReview.get(position);
			String iUrl = rEntity.getHotel().getCoverSrc_m();
			((BaseActivity) context).imageLoader.displayImage(iUrl,
					holder.cmt_wait_icon, options); // 显示图片
			// Title, check-in text and order number come from the order attached to the review
			// rather than from the review itself.
			holder.cmt_wait_title.setText(rEntity.getOrder().getSubject());
			holder.cmt_wait_time.setText(rEntity.getOrder().getCheckin() + "入住,共"
					+ rEntity.getOrder().getDay() + "晚");
			holder.cmt_wait_order.setText("订单号:" + rEntity.getOrder().getOrderId());
			
			holder.cmt_ss.setText(rEntity.getScore1Desc());
			holder.cmt_wz.setText(rEntity.getScore2Desc());
			holder.cmt_ws.setText(rEntity.getScore3Desc());
			holder.cmt_fw.setText(rEntity.getScore4Desc());
			holder.cmt_ms.setText(rEntity.getDescription());
		}
		return convertView; 
	}

	/**
	 * One holder type serves both layouts: pub_cmt is set only in order mode, and cmt_ss through
	 * cmt_ms are set only in review mode.
	 */
	static class ViewHolder {
		ImageView cmt_wait_icon;// 图标
		TextView cmt_wait_title;// 酒店标题
		TextView cmt_wait_time;// 入住时间
		TextView cmt_wait_order;// 订单号
		TextView pub_cmt;
		TextView cmt_ss;
		TextView cmt_wz;
		TextView cmt_ws;
		TextView cmt_fw;
		TextView cmt_ms;
	}
}
