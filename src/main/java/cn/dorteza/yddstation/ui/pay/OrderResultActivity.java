/*
 * Shows the payment-success screen for a hotel order and handles leaving the payment flow.
 * onCreate reads the order, pay type, origin and order id from the launching intent. When both the
 * extras and a serialized order are present, it fills the views at once; otherwise it fetches the
 * order by id and fills them in the network callback. initData also reports the purchase to Google
 * Analytics through onPurchaseCompleted. Every exit closes CommitOrderActivity and
 * SelectPayBankActivity through their static instance fields when they are set, except opening
 * order details with payFrom 0.
 */
package cn.dorteza.yddstation.ui.pay;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.OrderDetail;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.main.CoreActivity;
import cn.dorteza.yddstation.ui.order.MyOrderDetails;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.utils.UIHelper;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OrderResultActivity extends BaseActivity {

    /**
     * Both come from intent extras and default to 0. payType 2 or 4 shows layout_upomp_msg, and
     * payFrom decides what the order-info button does.
     */
    private int payType, payFrom;
    private String orderId;
    /**
     * Set from the intent, or replaced by the fetched order in getOrderDetails. initData and the
     * order-info button both read it.
     */
    private OrderEntity orderEntity;
	private Button btn_order_info, btn_return_home;
	private TextView txt_order_status, txt_order_id, txt_order_total,
					order_hotel_name, order_room_name, txt_order_checkin,
					txt_order_number, txt_retain_time, order_surplus_pay;

    private RelativeLayout layout_upomp_msg;

	/**
	 * Holds all intent extras. initData reads the hotel name, room name and latest arrival time
	 * from it, so those texts come only from the launching intent even when the order is fetched.
	 */
	private Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.order_result);
		// Any exception during setup is printed and swallowed, leaving the screen with whatever
		// views were filled before it was thrown.
		try{
			orderEntity = (OrderEntity) getIntent().getSerializableExtra("cn.dorteza.yddstation.order");
			bundle = getIntent().getExtras();
            payType = getIntent().getIntExtra("cn.dorteza.yddstation.payType", 0);
            payFrom = getIntent().getIntExtra("cn.dorteza.yddstation.payform", 0);
            orderId = getIntent().getStringExtra("cn.dorteza.yddstation.orderId");
			// initView must run before the visibility check and initData, because both use the
			// views it looks up.
			initView();
            if (payType == 2 || payType == 4) {
                layout_upomp_msg.setVisibility(View.VISIBLE);
            }
			// The screen is filled at once only when the extras and the serialized order both
			// exist; otherwise the order is fetched by orderId and initData runs from the
			// callback.
			if(bundle != null && orderEntity != null){
				initData();
			}else{
				getOrderDetails();
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn_layout:
            // Finishes the earlier payment screens held in static instance fields, so they are
            // gone from the stack once this screen closes.
            if (CommitOrderActivity.instance != null) {
                CommitOrderActivity.instance.finish();
            }
            if (SelectPayBankActivity.instance != null) {
                SelectPayBankActivity.instance.finish();
            }
			finish();
			break;
		case R.id.btn_order_info:
            // With payFrom 0 the details screen opens on top and the method returns early, so this
            // screen stays open and whenFinish is skipped. With 1 the payment flow and this screen
            // close. Any other value only reaches whenFinish.
            if(payFrom == 0){
                Intent intent = new Intent(this, MyOrderDetails.class);
                intent.putExtra("cn.dorteza.yddstation.myorder", orderEntity);
                intent.putExtra("cn.dorteza.yddstation.fromFlg", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                return;
            }else if(payFrom == 1){
                if (CommitOrderActivity.instance != null) {
                    CommitOrderActivity.instance.finish();
                }
                if (SelectPayBankActivity.instance != null) {
                    SelectPayBankActivity.instance.finish();
                }
                finish();
            }
			break;
		case R.id.btn_return_home:
            // Every activity in the application's list is finished and the list is cleared, so no
            // finished entries remain in it. CoreActivity is then started with
            // FLAG_ACTIVITY_CLEAR_TOP.
            if (YddStationApplicaotion.activities.size() > 0) {
				for (int i = 0; i < YddStationApplicaotion.activities.size(); i++) {
					YddStationApplicaotion.activities.get(i).finish();
				}
                YddStationApplicaotion.activities.clear();
			}
            if (CommitOrderActivity.instance != null) {
                CommitOrderActivity.instance.finish();
            }
            if (SelectPayBankActivity.instance != null) {
                SelectPayBankActivity.instance.finish();
            }
			UIHelper.jump(mContext, CoreActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			break;
		default:
			break;
		}
		whenFinish();
	}

	private void initView() {
		Toolbar toolbar = Toolbar.create(mContext);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(false);
		toolbar.left_btn_layout.setOnClickListener(this);
		toolbar.setTitleText("支付成功");

		btn_order_info = (Button) findViewById(R.id.btn_order_info);
		btn_order_info.setOnClickListener(this);
		btn_return_home = (Button) findViewById(R.id.btn_return_home);
		btn_return_home.setOnClickListener(this);

        txt_order_status = (TextView) findViewById(R.id.txt_order_status);
        txt_order_id = (TextView) findViewById(R.id.txt_order_id);
        txt_order_total = (TextView) findViewById(R.id.txt_order_total);
        order_hotel_name = (TextView) findViewById(R.id.order_hotel_name);
        order_room_name = (TextView) findViewById(R.id.order_room_name);
        txt_order_checkin = (TextView) findViewById(R.id.txt_order_checkin);
        txt_order_number = (TextView) findViewById(R.id.txt_order_number);
        txt_retain_time = (TextView) findViewById(R.id.txt_retain_time);
        order_surplus_pay = (TextView) findViewById(R.id.order_surplus_pay);

        layout_upomp_msg = (RelativeLayout) findViewById(R.id.layout_upomp_msg);
	}

	private void initData() {

		txt_order_id.setText(orderEntity.getOrderId());
		txt_order_total.setText(String.valueOf(orderEntity.getPrepay()));
		String surplusPay = String.valueOf(orderEntity.getRemain());
		// The remaining-amount line is set only when something is still due at the hotel; with
		// zero or less the view keeps its layout text.
		if(orderEntity.getRemain() > 0){
			SpannableStringBuilder style = new SpannableStringBuilder("（剩余 " + surplusPay + "元 到店支付）");
			ForegroundColorSpan redSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.txt_price));
			// Colours the space and the amount. For surplusPay "120.0" (five characters) the span
			// runs from index 3 to 9, covering the space at 3 and the digits at 4 to 8, and
			// stopping before 元. EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the
			// colour.
			style.setSpan(redSpan, 3, 3 + surplusPay.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			order_surplus_pay.setText(style);
		}
		
		String hotelName = bundle.getString("cn.dorteza.yddstation.hotelname");
		String roomName = bundle.getString("cn.dorteza.yddstation.roomname");
		order_hotel_name.setText(hotelName);
		order_room_name.setText(roomName);

		// Check-in and check-out are each formatted by TimeUtil.formatDay and shown joined with "
		// - ".
		String checkin = TimeUtil.formatDay(orderEntity.getCheckin());
		String checkout = TimeUtil.formatDay(orderEntity.getCheckout());
		txt_order_checkin.setText(checkin + " - " + checkout);
		txt_order_number.setText(String.valueOf(orderEntity.getNumber()));
		
		String latestTime = bundle.getString("cn.dorteza.yddstation.latestarrive");
		txt_retain_time.setText(latestTime);

        // 记录订单支付信息
        double price = orderEntity.getPrepay()-orderEntity.getDeposit();
        // Quantity is nights times rooms, so day 2 and number 1 give 2. The price above is prepay
        // minus deposit, for example 300 minus 0 gives 300.
        long productQuantity = orderEntity.getDay()*orderEntity.getNumber();
        onPurchaseCompleted(orderEntity.getOrderId(), orderEntity.getSubject(), "间", price, productQuantity);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press acts, and held-key repeats are ignored. The method
		// returns false for every key without calling super.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            if (CommitOrderActivity.instance != null) {
                CommitOrderActivity.instance.finish();
            }
            if (SelectPayBankActivity.instance != null) {
                SelectPayBankActivity.instance.finish();
            }
			finish();
			whenFinish();
		}
		return false;
	}

    /**
     * 获取订单详情
     */
    private void getOrderDetails() {
        // Without a network only a toast is shown, and the order views stay unfilled.
        if (checkNetwork()) {
            FinalHttp fh = new FinalHttp();
            Map<String, String> map = new HashMap<String, String>();
            map.put("orderId", orderId);

            // ApiSignatureUtil signs orderId into the request url for the hotel/getOrderDetail
            // endpoint.
            String url = ApiSignatureUtil.getHotelAPIUrl(map, "hotel/getOrderDetail");// 签名
            fh.get(url, new AjaxCallBack<String>() {
                @Override
                protected void onStart() {
                }

                @Override
                protected void onSuccess(String t) {
                    Gson gson = new Gson();
                    OrderDetail orderDetail = gson.fromJson(t, OrderDetail.class);
                    // On success the fetched order replaces orderEntity before initData reads it.
                    // On a failed result the server's error message is toasted, and if Gson
                    // returns null nothing happens.
                    if (orderDetail != null
                            && orderDetail.getResult().isSuccess()) {
                        orderEntity = orderDetail.getOrder();
                        initData();
                    } else if (orderDetail != null) {
                        CustomToast.showShortText(mContext,
                                orderDetail.getResult().getErrorMsg());
                    }
                }

                @Override
                protected void onFailure(Throwable t, int errorNo, String strMsg) {
                    // Network failures are logged and shown as a toast; the fields stay empty.
                    t.printStackTrace();
                    CustomToast.showShortText(mContext,
                            getResources().getString(R.string.system_network_error));
                }
            });
        } else {
            CustomToast.showShortText(mContext,
                    getResources().getString(R.string.system_network_error));
        }
    }
    /**
     * 记录支付完成
     */
    private void onPurchaseCompleted(String transactionid, String productName,
                                     String productCategory, double price, long productQuantity) {
        // The channel name is read from the manifest's application meta-data key UMENG_CHANNEL. It
        // becomes "unknown" only when the package lookup throws NameNotFoundException.
        String channelName = null;
        try {
            channelName = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            channelName = "unknown";
            e.printStackTrace();
        }
        EasyTracker easyTracker = EasyTracker.getInstance(mContext);
        // Sends one transaction with the order id, the channel as affiliation, price as revenue,
        // zero tax and shipping, in CNY.
        easyTracker.send(MapBuilder.createTransaction(transactionid,
                channelName,
                price,
                0.0d,
                0.0d,
                "CNY").build());
        // Then sends one item for the same transaction with unit price price/productQuantity and
        // that quantity. With 300 and 2, each unit is 150.
        easyTracker.send(MapBuilder.createItem(transactionid,
                productName,
                productCategory,
                "Hotel",
                price/productQuantity,
                productQuantity,
                "CNY").build());
    }
}
