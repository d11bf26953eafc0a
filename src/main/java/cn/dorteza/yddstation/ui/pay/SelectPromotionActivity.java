/*
 * Lets the user choose one promotion for an order and return it to the caller. onCreate reads the
 * order's place, price, id, current choice and privilege bean from the intent, and init builds the
 * two pager pages. init also starts an asynchronous fetch of the member's usable coupons and shows
 * the event privileges found in the bean. Binding a typed coupon code runs rechargeDoDoTicket,
 * then getUserCoupon, which reloads the list and closes the progress dialog that
 * rechargeDoDoTicket opened. Picking an event row or a coupon row sets a RESULT_OK intent and
 * finishes the activity.
 */
package cn.dorteza.yddstation.ui.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.PagerViewAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.bean.MyDoDoTicketListBean;
import cn.dorteza.yddstation.model.bean.OrderPrivileageBean;
import cn.dorteza.yddstation.model.entity.HotelOrderPrivileageEntity;
import cn.dorteza.yddstation.model.entity.MyDoDoTicketItemEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.pay.alipay.BaseHelper;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.calendar.DpTransferPxUtils;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.ScrowllListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择多多券
 *
 */
public class SelectPromotionActivity extends BaseActivity {
	/**
	 * Lets the user pick one promotion for the order and hands it back through setResult. The
	 * "cn.dorteza.payflag" extra says which kind was picked: 1 is a coupon, 2 is the UnionPay
	 * reduction and 3 is the instant reduction. Page 0 holds the event list and page 1 holds
	 * coupon entry.
	 */
	private View v_coupon, v_activities;
	private ViewPager changer;
	private PagerViewAdapter adapter;
	private List<View> views;
	private TextView dodo_coupon, activities;
	private LinearLayout anim_line;
	private LinearLayout select_cancle, reduction_layout, bypay_layout;
	/**
	 * position is the tab index setCurrentTab last applied and starts at 0. payFlag is the
	 * caller's current choice and is 0 when no choice was passed in.
	 */
	private int position, payFlag = 0;
	private EditText eidt_conpon;
	private String couponId;
	private TextView btn_use_conpon;
	private ProgressDialog mProgress;
	/**
	 * An int that defaults to 0 when the extra is absent; it is sent to the coupon query as the
	 * "totalMoney" string.
	 */
	private int totalPrice;
	private ScrowllListView coupon_listview;
	private TextView txt_bypay, txt_bypay_desc, txt_reduction,
			txt_reduction_discount, txt_activities, txt_coupon_empty;
	private ImageView union_pay, img_app_discount;
	private String placeId;
	private String orderId;
	private OrderPrivileageBean orderPrivileageBean;
	private HotelOrderPrivileageEntity reductionPrivileageEntity,
			byPayPrivileageEntity;
	/**
	 * Coupon detail id of the caller's current coupon; the adapter compares it with each row to
	 * pre-mark the chosen coupon.
	 */
	private String selectCouponDetailId;
	private RelativeLayout select_layout_group;
	private LoadView load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext must be assigned before init, because setPagerChange converts dp with it and
		// the network callbacks show toasts with it.
		mContext = this;
		setContentView(R.layout.select_promotion);
		placeId = getIntent().getStringExtra("com.dorteza.placeId");
		totalPrice = getIntent().getIntExtra("com.dorteza.totalPrice", 0);

		// The key read here is "cn.dorteza.spayflag". The value 2 pre-marks the UnionPay row in
		// init, and 1 lets the adapter pre-mark the matching coupon row.
		payFlag = getIntent().getIntExtra("cn.dorteza.spayflag", 0);
		orderId = getIntent().getStringExtra("com.dorteza.orderId");
		selectCouponDetailId = getIntent().getStringExtra(
				"cn.dorteza.selectCouponDetailId");
		orderPrivileageBean = (OrderPrivileageBean) getIntent()
				.getSerializableExtra("cn.dorteza.orderPrivileageBean");

		init();
	}

	private void init() {
		v_coupon = LayoutInflater.from(this).inflate(R.layout.dodo_coupon,
				null);
		v_activities = LayoutInflater.from(this).inflate(
				R.layout.dodo_activities, null);
		load = LoadView.create(v_coupon);
		select_layout_group = (RelativeLayout) findViewById(R.id.select_layout_group);
		dodo_coupon = (TextView) findViewById(R.id.dodo_coupon);
		activities = (TextView) findViewById(R.id.activities);
		dodo_coupon.setOnClickListener(this);
		activities.setOnClickListener(this);
		anim_line = (LinearLayout) findViewById(R.id.anim_line);
		changer = (ViewPager) findViewById(R.id.changer);
		select_cancle = (LinearLayout) findViewById(R.id.select_cancle);
		select_cancle.setOnClickListener(this);
		eidt_conpon = (EditText) v_coupon.findViewById(R.id.eidt_conpon);
		btn_use_conpon = (TextView) v_coupon.findViewById(R.id.btn_use_conpon);
		txt_coupon_empty = (TextView) v_coupon
				.findViewById(R.id.txt_coupon_empty);
		// The coupon list is looked up in the events view, so it shows on page 0. The code entry
		// field and the empty-state text are looked up in the coupon view on page 1.
		coupon_listview = (ScrowllListView) v_activities
				.findViewById(R.id.coupon_listview);

		reduction_layout = (LinearLayout) v_activities
				.findViewById(R.id.reduction_layout);
		bypay_layout = (LinearLayout) v_activities
				.findViewById(R.id.bypay_layout);

		txt_bypay = (TextView) v_activities.findViewById(R.id.txt_bypay);
		txt_bypay_desc = (TextView) v_activities
				.findViewById(R.id.txt_bypay_desc);
		txt_reduction = (TextView) v_activities.findViewById(R.id.txt_reduction);
		txt_reduction_discount = (TextView) v_activities
				.findViewById(R.id.txt_reduction_discount);
		txt_activities = (TextView) v_activities
				.findViewById(R.id.txt_activities);
		union_pay = (ImageView) v_activities.findViewById(R.id.union_pay);
		img_app_discount = (ImageView) v_activities
				.findViewById(R.id.img_app_discount);

		// The click listeners are attached before the privilege loop, so the loop can replace them
		// with null for privileges whose status is "0".
		bypay_layout.setOnClickListener(this);
		reduction_layout.setOnClickListener(this);
		btn_use_conpon.setOnClickListener(this);
		// The request runs asynchronously, and its callback only touches coupon_listview, which is
		// already assigned above.
		_initUserCoupon();
		if (orderPrivileageBean != null
				&& orderPrivileageBean.getEventPrivileages() != null
				&& orderPrivileageBean.getEventPrivileages().size() > 0) {
			// Only types 0 and 2 are handled and other types are skipped. If several entries share
			// a type, the last one ends up in the field.
			for (HotelOrderPrivileageEntity privileageEntity : orderPrivileageBean
					.getEventPrivileages()) {
				if (privileageEntity.getType() == 0) {// 立减
					reductionPrivileageEntity = privileageEntity;
					// Status "0" greys the row and removes its click listener, so the row is shown
					// but cannot be chosen.
					if ("0".equals(reductionPrivileageEntity.getStatus())) {
						img_app_discount
								.setImageResource(R.drawable.choose_coupon_i);
						txt_reduction.setTextColor(getResources().getColor(
								R.color.lowgray));
						reduction_layout.setOnClickListener(null);
					}
					reduction_layout.setVisibility(View.VISIBLE);
					int deduct = privileageEntity.getDeduct();
					// A deduct of 5 shows "立减5元". A deduct of 0 hides the discount text entirely.
					if (deduct != 0) {
						txt_reduction_discount.setText(String.format(
								"立减%d元", deduct));
					} else {
						txt_reduction_discount.setVisibility(View.GONE);
					}
				} else if (privileageEntity.getType() == 2) { // 银联支付
					byPayPrivileageEntity = privileageEntity;
					if ("0".equals(byPayPrivileageEntity.getStatus())) {
						union_pay
								.setImageResource(R.drawable.choose_coupon_i);
						txt_bypay.setTextColor(getResources().getColor(
								R.color.lowgray));
						txt_bypay_desc.setTextColor(getResources().getColor(
								R.color.lowgray));
						bypay_layout.setOnClickListener(null);
					}
					bypay_layout.setVisibility(View.VISIBLE);
					int deduct = privileageEntity.getDeduct();
					// When deduct is 0, the layout's own title and description texts stay in
					// place.
					if (deduct != 0) {
						txt_bypay.setText(privileageEntity.getTitle());
						txt_bypay_desc.setText(privileageEntity.getDesc());
					}
					if (payFlag == 2) {
						union_pay
								.setImageResource(R.drawable.choose_coupon_y);
					}
				}
			}
		} else {
			// This runs only when the bean is null or has no event privileges. In that case both
			// event rows keep their layout visibility.
			txt_activities.setText("银联立减活动只限每日首单");
		}

		// The order of adding sets the page indices: v_activities is page 0 and v_coupon is page
		// 1, matching the indices used by setCurrentTab and onClick.
		views = new ArrayList<View>();
		views.add(v_activities);
		views.add(v_coupon);
		adapter = new PagerViewAdapter(views);
		changer.setAdapter(adapter);
		setPagerChange();
		// position is already 0, so this call changes nothing. The first tab's colours and
		// underline come from the layout.
		setCurrentTab(0);
		changer.setCurrentItem(0);
		// 点击外部区域关闭
		select_layout_group.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					finish();
				}
				// Returning false leaves the touch unconsumed. The finish is triggered by the
				// press itself, not by the release.
				return false;
			}
		});
	}

	private void setPagerChange() {
		// The underline is half the screen wide and 3dp tall. For example, a displayWidth of 1080
		// gives a 540px line, one per tab.
		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
				YddStationApplicaotion.displayWidth / 2,
				DpTransferPxUtils.dip2px(mContext, 3.0f));
		anim_line.setLayoutParams(rlp);
		changer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Tab clicks call setCurrentTab before setCurrentItem, so when this callback
				// follows, the position guard turns it into a no-op and the animation does not run
				// twice.
				setCurrentTab(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * 改变页页卡
	 * 
	 * @param current
	 *            当前item
	 */
	public void setCurrentTab(int current) {
		// Reselecting the current tab does nothing, and position is only updated after a switch
		// case has run.
		if (position != current) {
			switch (current) {
			case 0:
				dodo_coupon.setTextColor(getResources().getColor(
						R.color.text_color_g));
				activities.setTextColor(getResources().getColor(
						R.color.calendar_yellow1));
				// RELATIVE_TO_SELF 1.0 is one line width, which is half the screen. So the line
				// slides from the right half back to x 0 over 400ms.
				Animation anim = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f);
				anim.setDuration(400);
				// fillAfter keeps the line drawn at the animation's end offset. The view's layout
				// position itself never moves.
				anim.setFillAfter(true);
				anim.setInterpolator(new LinearInterpolator());
				anim_line.startAnimation(anim);
				break;
			case 1:
				activities.setTextColor(getResources().getColor(
						R.color.text_color_g));
				dodo_coupon.setTextColor(getResources().getColor(
						R.color.calendar_yellow1));
				// This is the mirror of tab 0: the line slides from x 0 to one own width, which is
				// the right half.
				Animation anim2 = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
						1.0f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f);
				anim2.setDuration(400);
				anim2.setFillAfter(true);
				anim2.setInterpolator(new LinearInterpolator());
				anim_line.startAnimation(anim2);
				break;
			}
			position = current;
		}

	}

	@Override
	public void onClick(View v) {
		// Only the two privilege cases put extras into this intent. The other cases leave it
		// unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.select_cancle:
			finish();
			break;
		case R.id.dodo_coupon:
			// The "dodo_coupon" tab opens page 1, the code-entry page, and "activities" opens page
			// 0.
			setCurrentTab(1);
			changer.setCurrentItem(1);
			break;
		case R.id.activities:
			setCurrentTab(0);
			changer.setCurrentItem(0);
			break;
		case R.id.bypay_layout:// 银联立减支付
			union_pay.setImageResource(R.drawable.choose_coupon_y);
			intent.putExtra("cn.dorteza.payflag", 2);
			intent.putExtra("cn.dorteza.currOrderPrivileage",
					byPayPrivileageEntity);
			// The privilege entity may be null if the bean had no type-2 entry. The row is only
			// visible when one was found.
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.reduction_layout:// 立减支付
			img_app_discount.setImageResource(R.drawable.choose_coupon_y);
			intent.putExtra("cn.dorteza.payflag", 3);
			intent.putExtra("cn.dorteza.currOrderPrivileage",
					reductionPrivileageEntity);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_use_conpon:
			couponId = eidt_conpon.getText().toString();
			// An empty code shows a toast and returns early, which also skips super.onClick below.
			if (TextUtils.isEmpty(couponId)) {
				CustomToast.showShortText(mContext, "请输入多多券号");
				return;
			}
			closeKeyboard();
			rechargeDoDoTicket();
			break;
		default:
			break;
		}
		// This runs after every case except the empty-code return, including the ones that have
		// already called finish.
		super.onClick(v);
	}

	/**
	 * This is the first load. Unlike getUserCoupon it does not check the result's success flag,
	 * and it hides the list when no coupons come back. Any parse error is only printed, and the
	 * list is left as it was.
	 */
	private void _initUserCoupon() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberId", YddStationApplicaotion.memberId);
		params.put("placeId", placeId);
		params.put("totalMoney", String.valueOf(totalPrice));
		params.put("orderId", orderId);
		
		String url = ApiSignatureUtil.getHotelAPIUrl(params,
				"hotel/userAvailCoupons");
		System.out.println(url);
		FinalHttp fh = new FinalHttp();
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			protected void onStart() {
			}

			@Override
			protected void onSuccess(String t) {
				Gson gson;
				try {
					gson = new Gson();
					MyDoDoTicketListBean myDoDoTicketListBean = gson.fromJson(t,
							MyDoDoTicketListBean.class);
					if (myDoDoTicketListBean != null
							&& myDoDoTicketListBean.getDodoCoupons() != null
							&& myDoDoTicketListBean.getDodoCoupons().size() > 0) {
						CouponAdapter couponAdapter = new CouponAdapter(
								myDoDoTicketListBean.getDodoCoupons(), mContext);
						coupon_listview.setAdapter(couponAdapter);
					} else {
						coupon_listview.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				t.printStackTrace();
			}
		});
	}
	
	/**
	 * This is only called after a successful binding. It relies on mProgress having been set by
	 * rechargeDoDoTicket, because it dismisses that dialog on both success and failure.
	 */
	private void getUserCoupon() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberId", YddStationApplicaotion.memberId);
		params.put("placeId", placeId);
		params.put("totalMoney", String.valueOf(totalPrice));
		params.put("orderId", orderId);
		
		String url = ApiSignatureUtil.getHotelAPIUrl(params,
				"hotel/userAvailCoupons");
		System.out.println(url);
		FinalHttp fh = new FinalHttp();
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			protected void onStart() {
			}

			@Override
			protected void onSuccess(String t) {
				Gson gson;
				try {
					gson = new Gson();
					MyDoDoTicketListBean myDoDoTicketListBean = gson.fromJson(t,
							MyDoDoTicketListBean.class);
					// A null result object throws here, but the catch below absorbs it, so the
					// dialog is still dismissed.
					if (myDoDoTicketListBean != null
							&& myDoDoTicketListBean.getResult().isSuccess()
							&& myDoDoTicketListBean.getDodoCoupons() != null
							&& myDoDoTicketListBean.getDodoCoupons().size() > 0) {
						if (orderPrivileageBean != null) {
							// The refreshed list is also stored in the bean passed in by the
							// caller.
							orderPrivileageBean.setDodoCoupons(myDoDoTicketListBean.getDodoCoupons());
						}

						if (coupon_listview.getVisibility() == View.GONE) {
							coupon_listview.setVisibility(View.VISIBLE);
						}
						if (txt_coupon_empty.getVisibility() == View.VISIBLE) {
							txt_coupon_empty.setVisibility(View.GONE);
						}
						CouponAdapter couponAdapter = new CouponAdapter(
								myDoDoTicketListBean.getDodoCoupons(), mContext);
						coupon_listview.setAdapter(couponAdapter);

						// After a reload the view returns to page 0, where the coupon list lives.
						setCurrentTab(0);
						changer.setCurrentItem(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The dialog is dismissed even when the response has no coupons. In that case the
				// list is left unchanged.
				mProgress.dismiss();
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				t.printStackTrace();
				mProgress.dismiss();
			}
		});
	}

	/**
	 * 充值多多券
	 */
	private void rechargeDoDoTicket() {
		// The dialog stays open through the follow-up getUserCoupon call on success. It is
		// dismissed here only on the failure paths.
		mProgress = BaseHelper.showProgress(this, null, "正在充值", false, true);
		FinalHttp fh = new FinalHttp();
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberId", YddStationApplicaotion.memberId);
		map.put("couponId", couponId);
		String url = ApiSignatureUtil.getHotelAPIUrl(map,
				"hotel/bindingDodoCoupon");
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String t) {
				Gson gson = new Gson();
				Result result = gson.fromJson(t, Result.class);
				if (result != null && result.getResult().isSuccess()) {
					eidt_conpon.setText("");
					// The input is cleared before the reload, so a second tap on the button hits
					// the empty-code check.
					getUserCoupon();
				} else {
					if (result != null
							&& result.getResult().getErrorCode() != null
							&& !"".equals(result.getResult().getErrorCode())) {
						// When the server sends a non-empty error code, its message is shown and
						// the generic "充值失败" toast follows it.
						CustomToast.showShortText(mContext, result.getResult()
								.getErrorMsg());
					}
					CustomToast.showShortText(mContext, "充值失败");
					mProgress.dismiss();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mProgress.dismiss();
				CustomToast.showShortText(mContext, "充值失败，请稍后再试");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		// Back finishes the activity, and every key returns false without calling the superclass
		// handler.
		return false;
	}

	/**
	 * Binds coupon entries to rows and turns a tap on a usable row into the activity's result.
	 */
	class CouponAdapter extends BaseAdapter {
		class ViewHolder {
			public RelativeLayout coupon_item_layout;
			public TextView coupon_item_text;
			public TextView txt_expiration;
			public ImageView is_check;
		}

		private ArrayList<MyDoDoTicketItemEntity> dodoCoupons;
		private LayoutInflater mInflater;

		public CouponAdapter() {

		}

		public CouponAdapter(ArrayList<MyDoDoTicketItemEntity> dodoCoupons,
				Context context) {
			this.dodoCoupons = dodoCoupons;
			// A null list becomes an empty list, so getCount returns 0 instead of throwing.
			if (this.dodoCoupons == null) {
				this.dodoCoupons = new ArrayList<MyDoDoTicketItemEntity>();
			}
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dodoCoupons.size();
		}

		@Override
		public Object getItem(int position) {
			return dodoCoupons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflated rows cache their child views in a ViewHolder stored as the tag, and
			// recycled rows reuse it.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.coupon_item, null);
				holder = new ViewHolder();
				holder.coupon_item_layout = (RelativeLayout) convertView
						.findViewById(R.id.coupon_item_layout);
				holder.coupon_item_text = (TextView) convertView
						.findViewById(R.id.coupon_item_text);
				holder.txt_expiration = (TextView) convertView
						.findViewById(R.id.txt_expiration);
				holder.is_check = (ImageView) convertView
						.findViewById(R.id.is_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyDoDoTicketItemEntity myDoDoTicketItemEntity = dodoCoupons
					.get(position);
			// The check mark is set only when the caller's current choice is a coupon (payFlag 1)
			// and the row's detail id equals selectCouponDetailId.
			if (payFlag == 1
					&& !TextUtils.isEmpty(selectCouponDetailId)
					&& selectCouponDetailId.equals(myDoDoTicketItemEntity
							.getCouponDetailId())) {
				holder.is_check.setImageResource(R.drawable.choose_coupon_y);
			}
			
			// The final position captured here picks the entity at tap time. Rows with status "0"
			// have this listener replaced with null below.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (dodoCoupons.get(position) instanceof MyDoDoTicketItemEntity) {
						ImageView imageView=(ImageView) view.findViewById(R.id.is_check);
						imageView.setImageResource(R.drawable.choose_coupon_y);
						MyDoDoTicketItemEntity ticketEntity = (MyDoDoTicketItemEntity) dodoCoupons
								.get(position);
						Intent intent = new Intent();
						intent.putExtra("cn.dorteza.currDodoCoupon",
								ticketEntity);
						// The extras are the coupon entity, the bean's coupon privilege (or null
						// when no bean was passed) and payflag 1.
						intent.putExtra("cn.dorteza.currOrderPrivileage",
								orderPrivileageBean == null ? null
										: orderPrivileageBean.getCouponPrivileage());
						intent.putExtra("cn.dorteza.payflag", 1);
						setResult(RESULT_OK, intent);
						finish();
						// whenFinish comes from BaseActivity and runs after finish has been
						// requested.
						whenFinish();
					}

				}
			});
			// Because this comes after the listener is set, an unusable coupon is greyed, marked
			// with the disabled icon and left with no click handler.
			if("0".equals(myDoDoTicketItemEntity.getStatus())){
				holder.is_check.setImageResource(R.drawable.choose_coupon_i);
				holder.txt_expiration.setTextColor(getResources().getColor(
						R.color.lowgray));
				holder.coupon_item_text.setTextColor(getResources().getColor(
						R.color.lowgray));
				convertView.setOnClickListener(null);
			}
			holder.coupon_item_text.setText(myDoDoTicketItemEntity
					.getCouponType());
			holder.txt_expiration.setText("有效期至"
					+ myDoDoTicketItemEntity.getExpiration());
			return convertView;
		}
	}
}
