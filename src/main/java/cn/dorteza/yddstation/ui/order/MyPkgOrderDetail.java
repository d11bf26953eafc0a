/*
 * Shows one hotel package order: it loads the order and its hotel from the server, or from the
 * local order and hotel databases when there is no network, and fills the screen from them. Both
 * paths end in showOrder, which stores the order and hotel that the click handlers later read. The
 * screen then offers cancel, refund, pay, review, dial, hotel info and map actions, depending on
 * status and dates. The callback classes call back into cancelOrder and markRefunded. The refunded
 * flag decides whether the back key returns RESULT_OK.
 */
package cn.dorteza.yddstation.ui.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.HotelPkgAdapter;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.db.HotelDB;
import cn.dorteza.yddstation.db.MyOrderDB;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.network.HttpClient;
import cn.dorteza.yddstation.ui.maplocation.BaiduMapHotelActivity;
import cn.dorteza.yddstation.ui.pay.SelectPayBankActivity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;
import cn.dorteza.yddstation.ui.user.AddReviewActivity;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.widget.ScrowllListView;
import cn.dorteza.yddstation.widget.Toolbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPkgOrderDetail extends BaseActivity {
	private TextView orderInfoView;
	private TextView hotelNameView;
	private TextView roomInfoView;
	private TextView orderDetailView;
	private TextView statusView;
	private TextView priceView, priceLabelView, priceTitleView;
	private TextView cancelButton;
	private TextView payView;
	private TextView reviewButton;

	private RelativeLayout bottomLayout;
	RelativeLayout detailLayout;
	private LinearLayout phoneLayout, detailContentLayout;
	private LinearLayout hotelInfoLayout;
	private LinearLayout mapLayout;
	private LinearLayout cancelLayout;
	private RelativeLayout ratingLayout, ratingDetailLayout;
	private TextView ratingPercentView, ratingDateView, ratingTextView;
	private RelativeLayout memoLayout;
	private TextView memoView, originalPriceView;

	/**
	 * False means the review button opens payment; true means it opens the review screen. Only
	 * status 2 in showOrder sets it, and showOrder never sets it back to false.
	 */
	private boolean reviewMode = false;

	private HotelEntity hotel;
	/**
	 * The dial action runs only when this holds non-empty text.
	 */
	String hotelPhone;

	private ScrowllListView packageListView;

	private HotelPkgAdapter pkgAdapter;

	private LinearLayout couponLayout, saveLayout;

	OrderEntity order;

	private String orderId;

	/**
	 * Set through markRefunded. Once true, showOrder hides the cancel button and the back key
	 * reports RESULT_OK.
	 */
	boolean refunded = false;

	/**
	 * Read from the launching intent. A value of 2 hides the cancel button whatever the order
	 * status.
	 */
	private int fromFlag;

	ProgressDialog progressDialog = null;

	/**
	 * 取消订单
	 */
	static void cancelOrder(MyPkgOrderDetail detail) {
		// Sends the member id and order id to hotel/cancelOrder through a signed URL. detail.order
		// must already be set, by the intent or by showOrder. The result is handled in
		// CancelOrderCallback.
		HttpClient httpClient = new HttpClient();
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberId", YddSharePreference.getMemberId(detail.context));
		params.put("orderId", detail.order.getOrderId());
		String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/cancelOrder");
		httpClient.request(url, new CancelOrderCallback(detail));
	}

	/**
	 * Always returns true. The flag only takes effect on the next showOrder call or on the back
	 * key.
	 */
	static boolean markRefunded(MyPkgOrderDetail detail) {
		detail.refunded = true;
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info);
		context = this;

		// An order passed in the intent supplies the id. Without one, the plain id extra is used,
		// and the order itself is filled in later by showOrder.
		order = (OrderEntity) getIntent().getSerializableExtra("cn.dorteza.yddstation.myorder");
		fromFlag = getIntent().getIntExtra("cn.dorteza.yddstation.fromFlg", 0);

		if (order != null) {
			orderId = order.getOrderId();
		} else {
			orderId = getIntent().getStringExtra("cn.dorteza.yddstation.orderId");
		}

		if (TextUtils.isEmpty(orderId)) {
			CustomToast.showShortText(context, "无效订单");
			finish();
		}

		Toolbar titleBar = Toolbar.create(context);
		titleBar.isShowLeft(true);
		titleBar.isShowRight(true);
		titleBar.setRightImg(R.drawable.ic_title_call);
		titleBar.setTitleText("订单详情");

		bottomLayout = (RelativeLayout) findViewById(R.id.order_info_bottom_layout);
		phoneLayout = (LinearLayout) findViewById(R.id.order_info_footer_phone_layout);
		detailContentLayout = (LinearLayout) findViewById(R.id.order_info_detail_contents_layout);
		// Kept hidden until showOrder has filled every text, so an empty or half-filled layout is
		// never visible.
		detailContentLayout.setVisibility(View.INVISIBLE);
		orderInfoView = (TextView) findViewById(R.id.info_order_header_id);
		hotelNameView = (TextView) findViewById(R.id.info_hotel_name);
		roomInfoView = (TextView) findViewById(R.id.info_hotel_room_desc);
		orderDetailView = (TextView) findViewById(R.id.info_order_details);
		cancelLayout = (LinearLayout) findViewById(R.id.activity_order_cancel_layout);

		statusView = (TextView) findViewById(R.id.my_hotel_priceText);
		priceView = (TextView) findViewById(R.id.info_order_yt_price_view);
		cancelButton = (TextView) findViewById(R.id.activity_order_cancel_btn);
		payView = (TextView) findViewById(R.id.order_payment_view);
		reviewButton = (TextView) findViewById(R.id.order_review_btn);
		cancelButton.setOnClickListener(this);
		reviewButton.setOnClickListener(this);

		detailLayout = (RelativeLayout) findViewById(R.id.order_info_details_layout);
		hotelInfoLayout = (LinearLayout) findViewById(R.id.mypkg_order_footer_detail_layout);
		hotelInfoLayout.setOnClickListener(this);
		mapLayout = (LinearLayout) findViewById(R.id.mypkg_order_footer_map_layout);
		mapLayout.setOnClickListener(this);
		ratingLayout = (RelativeLayout) findViewById(R.id.mypkg_order_rating_layout);
		ratingDetailLayout = (RelativeLayout) findViewById(R.id.mypkg_order_rating_detail_layout);
		ratingPercentView = (TextView) findViewById(R.id.mypkg_order_rating_percent_txt);
		ratingDateView = (TextView) findViewById(R.id.mypkg_order_rating_date_txt);
		ratingTextView = (TextView) findViewById(R.id.mypkg_order_rating_time_txt);
		phoneLayout.setOnClickListener(this);

		memoLayout = (RelativeLayout) findViewById(R.id.order_memo_layout);
		memoView = (TextView) findViewById(R.id.order_memo_txt);
		priceLabelView = (TextView) findViewById(R.id.order_pay_price_label);
		priceTitleView = (TextView) findViewById(R.id.my_hotel_priceTitle);
		originalPriceView = (TextView) findViewById(R.id.order_original_price);
		saveLayout = (LinearLayout) findViewById(R.id.order_save_layout);
		couponLayout = (LinearLayout) findViewById(R.id.order_coupon_layout);
		packageListView = (ScrowllListView) findViewById(R.id.my_hotel_packagesList);

		titleBar.left_btn_layout.setOnClickListener(new BackClickListener(this));
		titleBar.right_btn_layout.setOnClickListener(new ReviewClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible, so returning from the pay or review screen
		// reloads the order with its new status.
		loadOrderDetail();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		AlertDialog.Builder builder;
		switch (v.getId()) {
		case R.id.activity_order_cancel_btn:
			// Refundable orders get a refund confirmation and the rest get a cancel confirmation.
			// Both dialogs use the same button, whose text showOrder sets to "退款" or "取消".
			if (order.isRefundable()) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setMessage("你确认要退款？");
				dialog.setTitle(R.string.text_tip);
				dialog.setPositiveButton(R.string.text_ok,
						new RefundConfirmListener(this));
				dialog.setNegativeButton(R.string.action_cancel,
						new CancelDismissListener(this));
				dialog.create().show();
			} else {
				builder = new AlertDialog.Builder(context);
				builder.setMessage("你确认要取消该订单？");
				builder.setTitle(R.string.text_tip);
				builder.setPositiveButton(R.string.text_ok,
						new CancelConfirmListener(this));
				builder.setNegativeButton(R.string.action_cancel,
						new CancelDismissListener(this));
				builder.create().show();
			}
			break;

		case R.id.order_review_btn:
			// Both branches read hotel, which is set only by showOrder, so this button depends on
			// a finished load.
			if (!reviewMode) {
				Intent payIntent = new Intent(context,
						SelectPayBankActivity.class);
				payIntent.putExtra("cn.dorteza.yddstation.order", order);
				payIntent.putExtra("cn.dorteza.yddstation.payform", 1);
				// Payment passes the order itself plus the hotel name, memo and address, and the
				// arrival window as "start 到 end".
				payIntent.putExtra("cn.dorteza.yddstation.hotelname", hotel.getName());
				payIntent.putExtra("cn.dorteza.yddstation.ordermemo", hotel.getMemo());
				payIntent.putExtra("cn.dorteza.yddstation.hoteladdress", hotel.getAddress());
				String ts = order.getStartArrive() + " 到 "
						+ order.getEndArrive();
				payIntent.putExtra("cn.dorteza.yddstation.latestarrive", ts);
				startActivity(payIntent);
			} else {
				Intent revIntent = new Intent(context, AddReviewActivity.class);
				revIntent.putExtra("cn.dorteza.yddstation.hotelid", hotel.getHotelId());
				revIntent.putExtra("cn.dorteza.yddstation.orderid", order.getOrderId());
				revIntent.putExtra("cn.dorteza.yddstation.hotelname", hotel.getName());
				startActivity(revIntent);
			}
			break;

		case R.id.order_info_footer_phone_layout:
			if (hotelPhone != null && !"".equals(hotelPhone)) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + hotelPhone));
				startActivity(intent);
			}
			break;

		case R.id.mypkg_order_footer_detail_layout:
			Intent intent = new Intent(context, HotelInfoActivity.class);
			intent.putExtra("cn.dorteza.yddstation.hoteldetail", hotel);
			startActivity(intent);
			break;
		case R.id.mypkg_order_footer_map_layout:
			Intent mapIntent = new Intent(context, BaiduMapHotelActivity.class);
			mapIntent.putExtra("cn.dorteza.yddstation.hoteldetail", hotel);
			startActivity(mapIntent);
			break;
		}

		// Applied after every click, including ids this switch does not handle.
		overridePendingTransition(R.anim.zjy_activity_fade_in,
				R.anim.zjy_activity_fade_out);
	}

	/**
	 * 加载订单信息
	 */
	final void loadOrderDetail() {
		// Online, the reply goes to OrderDetailCallback. Offline, both cached records are needed:
		// the hotel is looked up only when the order exists, and a toast is shown if either is
		// missing.
		if (checkNetwork()) {
			HttpClient httpClient = new HttpClient();
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderId", orderId);
			String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/getOrderDetail");
			httpClient.request(url, new OrderDetailCallback(this));
		} else {
			// 显示本地缓存
			detailLayout.setVisibility(View.INVISIBLE);
			MyOrderDB orderDao = new MyOrderDB(this);
			HotelDB hotelDao = new HotelDB(this);
			OrderEntity orderEntity = orderDao.getOrderById(orderId);
			HotelEntity hotelEntity = orderEntity != null
					? hotelDao.getHotelById(orderEntity.getHotelId()) : null;
			if (orderEntity != null && hotelEntity != null) {
				showOrder(orderEntity, hotelEntity);
			} else {
				CustomToast
						.showShortText(context, getResources().getString(R.string.toast_load_failure));
			}
		}
	}

	final void showOrder(OrderEntity oe, HotelEntity he) {
		order = oe;
		hotel = he;

		// Puts the hotel's place id into this activity's own intent, where it can be read later
		// from getIntent().
		getIntent().putExtra("cn.dorteza.yddstation.placeid", he.getPlaceId());

		// True only until one second after midnight that starts the check-in day. From then on the
		// status text is always light red, whatever the status.
		// A date that does not parse leaves the flag true.
		boolean isCheckInDayFlag = true;
		try {
			isCheckInDayFlag = (TimeUtil.getToday().getTime() - 1000L <= TimeUtil
					.stringToDate(order.getCheckInDate(), "yyyy-MM-dd")
					.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (isCheckInDayFlag) {
			// Status 0 is orange, 1 and 2 are green, and 3 and 4 are light red. Any other status
			// keeps the current color.
			switch (order.getStatus()) {
			case 0:
				statusView.setTextColor(getResources().getColor(
						R.color.color_orange));
				break;
			case 1:
				statusView.setTextColor(getResources().getColor(
						R.color.color_green));
				break;
			case 2:
				statusView.setTextColor(getResources().getColor(
						R.color.color_green));
				break;
			case 3:
				statusView.setTextColor(getResources().getColor(
						R.color.color_red_light));
				break;
			case 4:
				statusView.setTextColor(getResources().getColor(
						R.color.color_red_light));
				break;

			default:
				break;

			}
		} else {
			statusView.setTextColor(getResources().getColor(
					R.color.color_red_light));
		}

		statusView.setText(oe.getStatusText());
		// With a discount, both price views show total minus discount, and the struck-through line
		// shows the full total. For example, a total of 300 with a discount of 20 shows 280 twice
		// and "多多价：300". Without a discount, the total and the pay price are shown separately.
		if (order.getMobileDiscount() > 0) {
			priceTitleView.setText("手机专享：");
			priceLabelView.setText("手机专享：");

			priceView.setText(order.getTotalPrice() - order.getMobileDiscount()
					+ "");

			payView.setText(order.getTotalPrice() - order.getMobileDiscount()
					+ "");
			originalPriceView.getPaint().setAntiAlias(true);// 抗锯齿
			originalPriceView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG
							| Paint.ANTI_ALIAS_FLAG);
			originalPriceView.setText("多多价：" + order.getTotalPrice());
			saveLayout.setVisibility(View.VISIBLE);
		} else {
			priceView.setText(order.getTotalPrice() + "");
			payView.setText(order.getPayPrice() + "");
			saveLayout.setVisibility(View.GONE);
			priceTitleView.setText("订单总价：");
			priceLabelView.setText("应付金额：");
		}

		// Set true once the current time reaches the start of the check-in date, parsed in the
		// default time zone. Statuses 1 and 2 use it to drop the refund button, and status 2 uses
		// it to offer a review.
		boolean notShowUserReviewButton = false;

		try {
			Date nowDay = new SimpleDateFormat("yyyy-MM-dd").parse(order
					.getCheckInDate());
			if (System.currentTimeMillis() >= nowDay.getTime()) {
				notShowUserReviewButton = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// 不同的订单状态,做不同的显示
		switch (order.getStatus()) {
		case 0:
			// The cancel row is allowed up to ten seconds after midnight of the check-in day. The
			// status color check above allows only one second.
			// A date that does not parse leaves the row as it was.
			try {
				// For example, with the check-in date equal to today, today minus ten seconds is
				// still not later than that date, so the row is shown. The row is hidden once the
				// check-in date is at least one day in the past.
				if (TimeUtil.getToday().getTime() - 10000L <= TimeUtil.stringToDate(
						order.getCheckInDate(), "yyyy-MM-dd").getTime()) {
					cancelLayout.setVisibility(View.VISIBLE);
				} else {
					cancelLayout.setVisibility(View.GONE);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			cancelButton.setVisibility(View.VISIBLE);

			cancelButton.setText("取消");
			break;
		case 1:
			// 已支付后，如果未入住，则显示退款按钮
			if (!notShowUserReviewButton && order.isRefundable()) {
				cancelButton.setVisibility(View.VISIBLE);
				cancelButton.setText("退款");
			} else {
				cancelButton.setVisibility(View.GONE);
			}
			cancelLayout.setVisibility(View.GONE);
			break;

		case 2:
			// The review prompt is shown only after check-in has started and only if there is no
			// review yet. When a return amount exists, the payment label shows that amount instead
			// of the price.
			if (notShowUserReviewButton && order.getReview() == null) {
				reviewButton.setText("立即点评");
				if (order.getReturnAmount() > 0) {
					priceLabelView.setText("点评可返：");
					payView.setText(String.valueOf(order.getReturnAmount()));
				} else {
					couponLayout.setVisibility(View.GONE);
				}
				cancelLayout.setVisibility(View.VISIBLE);
				reviewMode = true;
			} else {
				cancelLayout.setVisibility(View.GONE);
			}
			// 已支付后，如果未入住，则显示退款按钮
			if (notShowUserReviewButton) {
				cancelButton.setVisibility(View.GONE);
			} else if (order.isRefundable()) {
				cancelButton.setVisibility(View.VISIBLE);
				cancelButton.setText("退款");
			} else {
				cancelButton.setVisibility(View.GONE);
			}
			break;

		case 3:
			cancelLayout.setVisibility(View.GONE);
			break;

		case 4:
			cancelLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// Runs after the status switch so that it overrides any button the switch made visible.
		if (fromFlag == 2 || refunded) {
			cancelButton.setVisibility(View.GONE);
		}

		// The phone row and bottom bar are shown only for statuses 1, 2 and 4. Otherwise the phone
		// row keeps its space and the bottom bar collapses.
		if (order.getStatus() == 2
				|| order.getStatus() == 1
				|| order.getStatus() == 4) {
			phoneLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			phoneLayout.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.GONE);
		}

		StringBuilder sb = new StringBuilder();

		// 订单详情头部信息，订单号／订单时间，酒店名称
		sb.append(getResources().getString(R.string.txt_order_id)).append(
				oe.getOrderId()).append("\n");
		sb.append(getResources().getString(R.string.txt_order_time)).append(
				oe.getOrderTime());

		orderInfoView.setText(sb.toString());
		hotelNameView.setText(he.getName());

		StringBuilder descBuilder = new StringBuilder();
		// Takes the part after the first dash (index 1) of the stay date, so that value must
		// contain at least one dash.
		descBuilder
				.append(getResources().getString(R.string.txt_order_nights))
				.append(oe.getStayDate().split("-")[1])
				.append("\n")
				.append(getResources().getString(R.string.txt_hotel_address))
				.append(he.getAddress());
		roomInfoView.setText(descBuilder.toString());

		// 订单详情，入住时间／离店时间／订房间数／预订房型／特殊需求
		sb = new StringBuilder();

		sb.append(getResources().getString(R.string.txt_check_in_time)).append(
				oe.getCheckInDate());
		sb.append("\n");
		sb.append(getResources().getString(R.string.txt_check_out_time))
				.append(oe.getCheckOutDate());
		sb.append("\n");
		sb.append(getResources().getString(R.string.txt_room_count)).append(
				oe.getRoomCount());
		sb.append("\n");
		sb.append(getResources().getString(R.string.txt_room_category))
				.append(oe.getRoomType());
		sb.append("\n");
		sb.append(getResources().getString(R.string.txt_special_request))
				.append(oe.getRemark());
		// The arrival window line is added only when both ends are non-empty.
		if (oe.getStartArrive() != null && !"".equals(oe.getStartArrive())
				&& oe.getEndArrive() != null
				&& !"".equals(oe.getEndArrive())) {
			sb.append("\n");
			sb.append(getResources().getString(R.string.txt_finial_arrive_time))
					.append(oe.getStartArrive()).append(" 到 ")
					.append(oe.getEndArrive());
		}

		orderDetailView.setText(sb.toString());

		detailContentLayout.setVisibility(View.VISIBLE);

		// 如果已有点评
		if (oe.getReview() != null) {
			ratingLayout.setVisibility(View.VISIBLE);
			ratingDetailLayout.setVisibility(View.VISIBLE);
			// The cast drops the fraction, so 87.9 shows as "满意度:87%". The creation time must have
			// at least ten characters for the date cut.
			ratingPercentView.setText("满意度:"
					+ (int) oe.getReview().getSatisfaction() + "%");
			ratingDateView.setText(oe.getReview().getCreateTime()
					.substring(0, 10));
			ratingTextView.setText(TimeUtil.getTimeDelta(oe.getReview()
					.getCommentTime()));
		} else {
			ratingLayout.setVisibility(View.GONE);
			ratingDetailLayout.setVisibility(View.GONE);
		}

		// 订单备注memo
		String memo = he.getMemo();
		if (!TextUtils.isEmpty(memo)) {
			memoLayout.setVisibility(View.VISIBLE);
			memoView.setText(memo);
		} else {
			memoLayout.setVisibility(View.GONE);
		}

		// 套餐包
		List<OrderEntity> subOrders = oe.getSubOrders();
		if (subOrders != null && subOrders.size() > 0) {
			// Only the first sub-order of type hotelPkg is used. The loop stops there even when
			// that sub-order has no items, and in that case the adapter keeps its old list.
			for (OrderEntity subOrder : subOrders) {
				if ("hotelPkg".equals(subOrder.getPkgType())) {
					List itemList = subOrder.getPkgItems();
					if (itemList != null && itemList.size() > 0) {
						// The adapter is created only once. Later refreshes pass the new item
						// list to it and call notifyDataSetChanged.
						if (pkgAdapter != null) {
							pkgAdapter.setT(itemList);
							pkgAdapter.notifyDataSetChanged();
						} else {
							pkgAdapter = new HotelPkgAdapter();
							pkgAdapter.setContext(context).setT(itemList);
							packageListView.setAdapter(pkgAdapter);
						}
					}
					break;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for request code 111 sends the refund request. It sends the
		// member id, the order id and the adStatus extra from the result to hotel/userOrderRefund,
		// and RefundCallback handles the reply.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 111:
				String adStatus = data
						.getStringExtra("cn.dorteza.yddstation.adStatus");

				HttpClient httpClient = new HttpClient();
				Map<String, String> params = new HashMap<String, String>();
				params.put("memberId", YddSharePreference.getMemberId(context));
				params.put("orderId", orderId);
				params.put("adStatus", adStatus);

				String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/userOrderRefund");
				httpClient.request(url, new RefundCallback(this));

				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back press, not on key repeats. RESULT_OK is set before finish so
		// that the caller can tell a refund happened. The method returns false for every key,
		// including back.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (refunded) {
				setResult(RESULT_OK);
			}
			finish();
			whenFinish();
		}
		return false;
	}
}
