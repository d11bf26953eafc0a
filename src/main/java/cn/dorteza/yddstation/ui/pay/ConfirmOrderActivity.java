/*
 * Shows a hotel order for confirmation and hands it on to payment. onCreate hides the content
 * behind a loading view and sends two requests, each with its own callback object built from this
 * activity. The order-detail request is sent only when the user is logged in; the
 * discount-privilege request is always sent. showOrderDetail fills the hotel, room, stay and
 * contact rows from orderDetail and reveals the content. showOrderBill shows the discount from
 * orderBill and recomputes the amount to pay. The pay button passes the order, the hotel name and,
 * when present, the bill to SelectPayBankActivity.
 */
package cn.dorteza.yddstation.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.bean.OrderDetailBean;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.model.entity.OrderBillEntity;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.network.HttpClient;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ConfirmOrderActivity extends BaseActivity
{

	/**
	 * Hidden in onCreate and shown only by showOrderDetail, so the screen stays blank until an
	 * order detail has been displayed.
	 */
	RelativeLayout contentLayout;
	RelativeLayout discountLayout;
	RelativeLayout couponLayout;

	TextView hotelNameView;

	TextView hotelAddressView;

	TextView roomNameView;

	TextView checkinDateView;

	TextView contactView;

	TextView promptView;

	TextView pointDeductView;

	TextView couponAmountView;

	TextView totalPriceView;

	LinearLayout tipLayout;

	private TextView payButton;

	LoadView loadingDialog;
	private String orderId;

	/**
	 * Both start null; showOrderDetail, showOrderBill and onClick all read them, and nothing in
	 * onCreate assigns them.
	 */
	OrderDetailBean orderDetail;
	OrderBillEntity orderBill;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.act_confirm_order);
		// Null when the starting intent lacks this extra; the privilege request below then leaves
		// orderId out of its parameters.
		orderId = getIntent().getStringExtra("cn.dorteza.yddstation.orderid");
		// setup title bar
		Toolbar titleBar = Toolbar.create(context);
		titleBar.isShowLeft(true);
		titleBar.isShowRight(false);
		titleBar.setTitleText("确认订单");
		titleBar.back();

		contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
		discountLayout = (RelativeLayout) findViewById(R.id.overall_discount_layout);
		couponLayout = (RelativeLayout) findViewById(R.id.coupon_layout);

		hotelNameView = (TextView) findViewById(R.id.hotel_name_textview);
		hotelAddressView = (TextView) findViewById(R.id.hotel_address_textview);
		roomNameView = (TextView) findViewById(R.id.room_name_textview);
		checkinDateView = (TextView) findViewById(R.id.checkin_date_textview);
		contactView = (TextView) findViewById(R.id.contact_textview);
		promptView = (TextView) findViewById(R.id.store_prompt_textview);
		pointDeductView = (TextView) findViewById(R.id.point_deduct_textview);
		couponAmountView = (TextView) findViewById(R.id.coupon_amount_textview);
		totalPriceView = (TextView) findViewById(R.id.total_price_textview);

		tipLayout = (LinearLayout) findViewById(R.id.tip_layout);

		payButton = (TextView) findViewById(R.id.pay_button_textview);
		payButton.setOnClickListener(this);

		// setup loading dialog
		loadingDialog = LoadView.create(this);
		loadingDialog.onLoad();
		contentLayout.setVisibility(View.GONE);

		// get order detail
		if (!isLoggedIn())
		{
			CustomToast.showShortText(context, getResources().getString(R.string.message_login_first));
			// Closes the loading view without revealing contentLayout, so the screen stays empty
			// apart from the title bar.
			loadingDialog.onloadFinish();
		}
		else
		{
			HttpClient client = new HttpClient();
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderId", orderId);
			client.request(ApiSignatureUtil.getHotelAPIUrl(params, "hotel/getOrderDetail"), new OrderDetailCallback(this));
		}

		// get user discount privileges
		HttpClient client = new HttpClient();
		// This request is built whether or not the user is logged in; keys whose values are empty
		// are left out rather than sent blank.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(orderId))
		{
			params.put("orderId", orderId);
		}
		String version = YddSharePreference.getVersionName(context);
		if (!TextUtils.isEmpty(version))
		{
			params.put("version", version);
		}
		String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/getOrderPrivileages");
		System.out.println(url);
		client.request(url, new PrivilegeCallback(this));
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		switch (view.getId())
		{
		case R.id.pay_button_textview:
			Intent intent = new Intent(context, SelectPayBankActivity.class);
			// The bill extra is added only when a bill has been stored; otherwise
			// SelectPayBankActivity receives the order without it.
			if (orderBill != null)
				intent.putExtra("cn.dorteza.latestOrderBill", orderBill);
			intent.putExtra("cn.dorteza.yddstation.order", orderDetail.getOrder());
			// Passes null as the hotel name when the detail has no hotel.
			intent.putExtra("cn.dorteza.yddstation.hotelname", orderDetail.getHotel() != null ? orderDetail.getHotel().getName() : null);
			startActivityForResult(intent, 114);
			overridePendingTransition(R.anim.anim_new_back_in, R.anim.anim_new_back_out);
			break;

		default:
			break;
		}
	}

	/** 显示订单详情 **/
	void showOrderDetail()
	{
		// Does nothing when no detail is stored. Otherwise the loading view closes and the content
		// appears even if the hotel or order is null, leaving those rows with their layout
		// defaults.
		if (orderDetail != null)
		{
			HotelEntity hotel = orderDetail.getHotel();
			if (hotel != null)
			{
				hotelNameView.setText(hotel.getName());
				hotelAddressView.setText(hotel.getAddress());
				if (!TextUtils.isEmpty(hotel.getPrompt()))
				{
					tipLayout.setVisibility(View.VISIBLE);
					// The prompt is framed by a leading asterisk and a fixed suffix string; with
					// no prompt, the whole tip row is hidden.
					promptView.setText("*" + hotel.getPrompt() + getResources().getString(R.string.store_prompt_suffix));
				}
				else
				{
					tipLayout.setVisibility(View.GONE);
				}
			}
			OrderEntity order = orderDetail.getOrder();
			if (order != null)
			{
				roomNameView.setText(order.getRoomName());
				String checkinDate = TimeUtil.formatDay(order.getCheckinDate());
				// Joins the formatted check-in day with the night count, e.g. a 3-night stay reads
				// "<day>入住  (住3晚)".
				checkinDateView.setText(checkinDate + "入住  (住" + order.getNights() + "晚)");
				contactView.setText(order.getContactName() + "," + order.getContactPhone());
				if (order.getCouponMoney() > 0)
				{
					// The remainder is kept, e.g. 1550 shows as "15.5". This row is
					// only ever made visible, never hidden again.
					couponAmountView.setText(BigDecimal.valueOf(order.getCouponMoney()).movePointLeft(2).stripTrailingZeros().toPlainString());
					couponLayout.setVisibility(View.VISIBLE);
				}
				// The two callbacks may arrive in either order, and both write totalPriceView, so
				// the last one to run wins. Here the difference is clamped at zero, as in
				// showOrderBill.
				if (orderBill != null)
				{
					totalPriceView.setText(String.valueOf(Math.max(order.getTotalPrice() - orderBill.getDiscountMoney(), 0)));
				}
				else
				{
					totalPriceView.setText(String.valueOf(order.getTotalPrice()));
				}
			}
			loadingDialog.onloadFinish();
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 显示优惠抵扣及应付金额 **/
	void showOrderBill()
	{
		// Without a bill, the discount row keeps its layout visibility and the total stays as
		// showOrderDetail set it.
		if (orderBill != null)
		{
			pointDeductView.setText(String.valueOf(orderBill.getDiscountMoney()));
			discountLayout.setVisibility(View.VISIBLE);
			if (orderBill != null && orderDetail != null && orderDetail.getOrder() != null)
			{
				// The total is recomputed only when the order is already present. For example, a
				// total of 300 with a discount of 50 gives 250, and a discount of 350 gives 0
				// rather than -50.
				int payMoney = orderDetail.getOrder().getTotalPrice() - orderBill.getDiscountMoney();
				totalPriceView.setText(String.valueOf(payMoney > 0 ? payMoney : 0));
			}
		}
	}

}
