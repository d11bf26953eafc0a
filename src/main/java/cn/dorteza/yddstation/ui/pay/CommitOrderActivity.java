/*
 * Shows an order's amount to prepay, loads the promotions the server offers for that order, and
 * lets the user pick or cancel one before going on to SelectPayBankActivity. onCreate reads the
 * OrderEntity from the launching intent, fills the toolbar and the total, then calls
 * getOrderPrivileages. A chosen promotion comes back through request 113, where payFlag decides
 * how the total and the reduction row are shown. On commit, no promotion goes straight to bank
 * selection; a promotion first fetches a bill in getOrderBill and forwards its reqid. This
 * activity's own intent carries extras that are copied wholesale into each activity it starts.
 */
package cn.dorteza.yddstation.ui.pay;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.model.bean.OrderBillBean;
import cn.dorteza.yddstation.model.bean.OrderPrivileageBean;
import cn.dorteza.yddstation.model.entity.HotelOrderPrivileageEntity;
import cn.dorteza.yddstation.model.entity.MyDoDoTicketItemEntity;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.pay.alipay.BaseHelper;
import cn.dorteza.yddstation.utils.ApiDataUtil;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 提交订单页面
 * 
 */
@SuppressLint("HandlerLeak")
public class CommitOrderActivity extends BaseActivity {
	/**
	 * This is set on every onCreate and cleared when that same activity is destroyed.
	 */
	public static CommitOrderActivity instance = null;
	/**
	 * Source of the prepay amount and the order id used by both server requests and by the
	 * promotion picker.
	 */
	private OrderEntity orderEntity;
	/**
	 * Holds the intent's extras, or a fresh Bundle containing only the payform value when the
	 * intent has none.
	 */
	private Bundle bundle;

	/**
	 * Forwarded to SelectPromotionActivity.
	 */
	private String placeId;// 酒店Id
	private String hotelName;// 酒店名称
	/**
	 * Taken from the second dash-separated part of the order subject, so "Hotel-Deluxe" gives
	 * "Deluxe"; with no dash it stays null.
	 */
	private String roomName;// 房间名称
	private TextView txt_curr_promotion;

	/*提交按钮*/
	private TextView commit_order_btn;
	/*选择优惠栏*/
	private RelativeLayout coupon_option;
	/*取消已選擇的優惠*/
	private ImageView txt_cancle_promotion;
	/*有促销的提示訊息*/
	private TextView txt_order_msg;
	/*選擇的優惠的欄*/
	private RelativeLayout layout_promotion;
	/**
	 * Shown once a promotion is chosen; layout_promotion, the entry row for choosing one, is
	 * always toggled the opposite way.
	 */
	private RelativeLayout selected_promotion_layout;
	/*最下面訂單的總價*/
	private TextView bottom_order_total;
	/*減價多少的金額*/
	private TextView txt_order_reduce_total;
	/**
	 * Hidden when the promotion lookup fails or the server reports no success.
	 */
	private LinearLayout pay_order_layout;
	/*折扣栏或是优惠栏*/
	private RelativeLayout order_reduce_total_layout;

	/**
	 * Shared by both requests; closeProgress dismisses it and sets it to null.
	 */
	private ProgressDialog mProgress = null;

	/**
	 * When coupon and event lists are both present, this bean is put into the intent extras so
	 * later activities receive it.
	 */
	private OrderPrivileageBean orderPrivileageBean;
	/**
	 * Non-null means the commit button goes through getOrderBill instead of opening bank selection
	 * directly.
	 */
	private HotelOrderPrivileageEntity currOrderPrivileage;
	/**
	 * Kept only when payFlag is 1; its id is sent both to the picker for preselection and to the
	 * bill request.
	 */
	private MyDoDoTicketItemEntity currDodoCoupon;

	/**
	 * 0 means no promotion; 1 coupon, 2 fixed deduction, 3 mobile-pay label, as handled in
	 * onActivityResult.
	 */
	int payFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commit_order);
		mContext = CommitOrderActivity.this;
		instance = CommitOrderActivity.this;
		initView();
		orderEntity = (OrderEntity) getIntent().getSerializableExtra(
				"cn.dorteza.yddstation.order");
		bundle = getIntent().getExtras();
		try {
			// A subject without a dash throws ArrayIndexOutOfBoundsException, which is caught,
			// leaving roomName null.
			roomName = orderEntity.getSubject().split("-")[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		int payFrom = getIntent().getIntExtra("cn.dorteza.yddstation.payform", 0);
		TimeUtil.formatDay(orderEntity.getCheckin());
		TimeUtil.formatDay(orderEntity.getCheckout());

		if (bundle != null) {
			placeId = bundle.getString("cn.dorteza.yddstation.placeid");
			hotelName = bundle.getString("cn.dorteza.yddstation.hotelname");
			Toolbar toolbar = Toolbar.create(mContext);
			toolbar.isShowLeft(true);
			toolbar.isShowRight(false);
			toolbar.back();
			toolbar.setTitleText(hotelName);
			bundle.getString("cn.dorteza.yddstation.hoteladdress");
			orderEntity.getRealname();
			bundle.getString("cn.dorteza.yddstation.latestarrive");

			orderEntity.getMobile();
			// 应付金额
			bottom_order_total.setText((orderEntity.getPrepay()) + "");

			// Written into this intent so the room name travels with the extras later copied into
			// the next activity.
			getIntent().putExtra("cn.dorteza.yddstation.roomname", roomName);
			bundle.putInt("cn.dorteza.yddstation.payform", payFrom);
		} else {
			bundle = new Bundle();
			bundle.putInt("cn.dorteza.yddstation.payform", payFrom);
		}

		// Runs last because it needs the order id and the views bound in initView.
		getOrderPrivileages();
	}

	private void initView() {

		/*选择优惠栏*/
		coupon_option = (RelativeLayout) findViewById(R.id.coupon_option);
		txt_curr_promotion = (TextView) findViewById(R.id.txt_curr_promotion);
		txt_cancle_promotion = (ImageView) findViewById(R.id.txt_cancle_promotion);
		layout_promotion = (RelativeLayout) findViewById(R.id.layout_promotion);
		selected_promotion_layout = (RelativeLayout) findViewById(R.id.selected_promotion_layout);
		txt_order_msg = (TextView) findViewById(R.id.txt_order_msg);
		pay_order_layout = (LinearLayout) findViewById(R.id.pay_order_layout);
		order_reduce_total_layout = (RelativeLayout) findViewById(R.id.order_reduce_total_layout);
		bottom_order_total = (TextView) findViewById(R.id.bottom_order_total);
		txt_order_reduce_total = (TextView) findViewById(R.id.txt_order_reduce_total);

		/*提交按钮*/
		commit_order_btn = (TextView) findViewById(R.id.commit_order_btn);
		// All four clickable views share onClick, which dispatches on view id.
		commit_order_btn.setOnClickListener(this);
		selected_promotion_layout.setOnClickListener(this);
		txt_cancle_promotion.setOnClickListener(this);
		coupon_option.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.coupon_option:
			// Both the entry row and the selected row open the picker, so a chosen promotion can
			// be replaced.
			_startSelectPromotionActivity(intent);
			break;
		case R.id.selected_promotion_layout:
			_startSelectPromotionActivity(intent);
			break;
		case R.id.txt_cancle_promotion:
			_cancelPromotion();
			break;
		case R.id.commit_order_btn:

			if (currOrderPrivileage == null) {
				intent = new Intent(mContext, SelectPayBankActivity.class);
				// Without a promotion the pay flag sent onward is 1 rather than the current
				// payFlag.
				getIntent().putExtra("cn.dorteza.payflag", 1);
				intent.putExtras(getIntent());
				// Request 114, the code getOrderBill also uses, so a successful return clears the
				// promotion on either path.
				startActivityForResult(intent, 114);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			} else {
				getOrderBill();
			}

			break;

		default:
			break;
		}
	}

	private void _startSelectPromotionActivity(Intent intent) {
		// The passed-in intent is ignored and replaced here. The mixed com.dorteza and cn.dorteza
		// key prefixes must match what the picker reads.
		intent = new Intent(mContext, SelectPromotionActivity.class);
		intent.putExtra("com.dorteza.totalPrice", orderEntity.getPrepay());
		intent.putExtra("com.dorteza.orderId", orderEntity.getOrderId());
		intent.putExtra("com.dorteza.placeId", placeId);
		intent.putExtra("cn.dorteza.spayflag", payFlag);
		if (currDodoCoupon != null) {
			intent.putExtra("cn.dorteza.selectCouponDetailId",
					currDodoCoupon.getCouponDetailId());
		}
		intent.putExtras(getIntent());
		startActivityForResult(intent, 113);
	}

	/**
	 * 取消优惠
	 */
	private void _cancelPromotion() {
		// Restores the full prepay amount and the entry row, and drops both the chosen privilege
		// and the coupon.
		payFlag = 0;
		bottom_order_total.setText((orderEntity.getPrepay()) + "");
		order_reduce_total_layout.setVisibility(View.GONE);
		selected_promotion_layout.setVisibility(View.GONE);
		layout_promotion.setVisibility(View.VISIBLE);
		currOrderPrivileage = null;
		currDodoCoupon = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared only if no newer instance has replaced it in its own onCreate, so an older
		// instance being destroyed leaves the newer one in place.
		if (instance == this) {
			instance = null;
		}
		try {
			if (mProgress != null) {
				mProgress.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts on the first back press only, ignoring key repeats; every key still returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			whenFinish();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result leaves the current promotion state untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 113:
				if (data != null) {
					payFlag = data.getIntExtra("cn.dorteza.payflag", 0);
					currOrderPrivileage = (HotelOrderPrivileageEntity) data
							.getSerializableExtra("cn.dorteza.currOrderPrivileage");
				}
				selected_promotion_layout.setVisibility(View.VISIBLE);
				layout_promotion.setVisibility(View.GONE);
				// Cleared before the branches so that only mode 1 keeps a coupon.
				currDodoCoupon = null;
				if (payFlag == 1) {
					currDodoCoupon = (MyDoDoTicketItemEntity) data
							.getSerializableExtra("cn.dorteza.currDodoCoupon");
					txt_curr_promotion.setText("优惠券:"
							+ currDodoCoupon.getCouponType());
					/* 优惠券是直减的减免方式 */
					if (orderEntity.getPrepay() >= currDodoCoupon.getMoney()) {
						bottom_order_total.setText((orderEntity.getPrepay() - currDodoCoupon
								.getMoney()) + "");
						txt_order_reduce_total.setText(currDodoCoupon.getMoney()
								+ "");
						order_reduce_total_layout.setVisibility(View.VISIBLE);
					} else {
						/* 如果代金券减免金额大于了房费总额，订单金额为0，减免总额即房费总额 */
						bottom_order_total.setText("0");
						txt_order_reduce_total.setText(orderEntity.getPrepay()
								+ "");
						order_reduce_total_layout.setVisibility(View.VISIBLE);
					}

				} else if (payFlag == 2) {
					// The label shows 0 for a negative deduction, but the arithmetic below uses
					// the raw value.
					txt_curr_promotion.setText(String.format("使用银联62卡支付立减%d元",
							(currOrderPrivileage.getDeduct() >= 0 ? currOrderPrivileage
									.getDeduct() : 0)));
					/* 银联62卡是固定值减免方式 */
					if (orderEntity.getPrepay() > currOrderPrivileage
							.getDeduct()) {
						bottom_order_total.setText((orderEntity.getPrepay() - currOrderPrivileage
								.getDeduct()) + "");
						txt_order_reduce_total
								.setText(currOrderPrivileage.getDeduct() + "");
						order_reduce_total_layout.setVisibility(View.VISIBLE);
					} else {
						/*
						 * 如果优惠券减免金额大于了房费总额，最少额订单金额是1，此处计算相应的减免总额
						 */
						bottom_order_total.setText("1");
						txt_order_reduce_total.setText((orderEntity.getPrepay() - 1)
								+ "");
						order_reduce_total_layout.setVisibility(View.VISIBLE);
					}
				} else if (payFlag == 3) {
					// Mode 3 changes the label, shows the full price and hides the reduction row.
					bottom_order_total.setText((orderEntity.getPrepay()) + "");
					order_reduce_total_layout.setVisibility(View.GONE);
					txt_curr_promotion
							.setText(String.format(
									"手机支付减%d元",
									(currOrderPrivileage.getDeduct() >= 0 ? currOrderPrivileage
											.getDeduct() : 0)));
				}
				break;
			case 114:
				// Returning successfully from bank selection resets all promotion state and
				// display.
				_cancelPromotion();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Setting the field to null makes a second call do nothing; any exception from dismiss is
	 * printed and swallowed.
	 */
	private void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据订单Id获取此订单的可使用优惠
	 */
	private void getOrderPrivileages() {

		// The request takes the order id and the app version name from YddSharePreference; the
		// listener below updates the promotion rows on the UI.
		ApiDataUtil.getOrderPrivileages(
				new ApiDataUtil.GetOrderPrivileagesOnResultListener() {

					@Override
					public void onStart() {
						mProgress = BaseHelper.showProgress(mContext, null,
								"请稍后", false, true);
					}

					@Override
					public void onSuccess(OrderPrivileageBean callbackorderPrivileageBean) {
						orderPrivileageBean = callbackorderPrivileageBean;
						if (orderPrivileageBean != null
								&& orderPrivileageBean.getResult().isSuccess()) {
							if (orderPrivileageBean != null) {
								// If either list is missing, both promotion rows stay hidden and
								// no bean is stored, so the picker cannot be opened.
								if ((orderPrivileageBean.getCouponPrivileage() == null)
										|| (orderPrivileageBean
												.getEventPrivileages() == null)) {
									selected_promotion_layout
											.setVisibility(View.GONE);
									layout_promotion.setVisibility(View.GONE);
								} else {
									getIntent()
											.putExtra(
													"cn.dorteza.orderPrivileageBean",
													orderPrivileageBean);
									selected_promotion_layout
											.setVisibility(View.GONE);
									layout_promotion
											.setVisibility(View.VISIBLE);
								}
							}

						} else {
							if (orderPrivileageBean != null) {
								CustomToast.showShortText(mContext,
										orderPrivileageBean.getResult()
												.getErrorMsg());
							}
							// An unsuccessful result also hides the payment area, leaving the user
							// only the back action.
							orderPrivileageBean = null;
							selected_promotion_layout.setVisibility(View.GONE);
							layout_promotion.setVisibility(View.GONE);
							pay_order_layout.setVisibility(View.GONE);

						}
						// Called on both success branches so the dialog from onStart is always
						// dismissed.
						closeProgress();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						t.printStackTrace();
						CustomToast.showShortText(mContext, "获取信息失败，请重新尝试");
						selected_promotion_layout.setVisibility(View.GONE);
						layout_promotion.setVisibility(View.GONE);
						pay_order_layout.setVisibility(View.GONE);
						closeProgress();
					}

				}, orderEntity.getOrderId(), YddSharePreference.getVersionName(mContext));
	}

	/**
	 * Called only when currOrderPrivileage is set. Sends the order id and privilege type, plus
	 * targetId only for a coupon, to hotel/getOrderBill through a URL built by ApiSignatureUtil.
	 */
	private void getOrderBill() {

		FinalHttp finalHttp = new FinalHttp();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderEntity.getOrderId());
		params.put("type", String.valueOf(currOrderPrivileage.getType()));
		if (currDodoCoupon != null) {
			params.put("targetId", currDodoCoupon.getCouponDetailId());
		}
		String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/getOrderBill");
		System.out.println(url);
		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			protected void onStart() {
				mProgress = BaseHelper.showProgress(mContext, null, "请稍后",
						false, true);
			}

			@Override
			protected void onSuccess(String t) {
				System.out.println(t);
				Gson gson = new Gson();
				// The response is parsed with Gson; bank selection opens only on a successful
				// result, otherwise the user stays here.
				OrderBillBean orderBillBean = gson.fromJson(t,
						OrderBillBean.class);
				if (orderBillBean != null && orderBillBean.getResult().isSuccess()) {
					Intent intent = new Intent(mContext,
							SelectPayBankActivity.class);
					intent.putExtra("cn.dorteza.reqid", orderBillBean.getReqid());
					// Here the real payFlag is forwarded, together with the bill's reqid.
					getIntent().putExtra("cn.dorteza.payflag", payFlag);
					intent.putExtras(getIntent());
					startActivityForResult(intent, 114);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
				closeProgress();
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed bill request only closes the dialog; promotion state is kept.
				t.printStackTrace();
				closeProgress();
			}
		});
	}
}
