/*
 * Builds a payment screen from the intent's order, hotel name and pay flag, with three payment
 * rows that start disabled. onCreate sends the availability check. Its successful reply sets the
 * order's prepay to the server amount minus any bill discount, shows that amount and enables the
 * rows. A tap on an enabled row calls pay with a type code. pay parses the payment plugin's reply
 * and opens the result screen with the updated order only on a matching success.
 */
package cn.dorteza.yddstation.ui.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.bean.AvailBeforePayBean;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.model.entity.UpompEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.pay.alipay.BaseHelper;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.Toolbar;

import billing.PayPlugin;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择支付方式：支付宝、银联、微信。先向服务器确认订单仍可支付并取应付金额（含账单优惠），
 * 再交给支付插件；插件应答码 0000 且订单号相符才算支付成功，进入支付结果页。
 */
public class SelectPayBankActivity extends BaseActivity {
	/** Finished by OrderResultActivity once the payment is done. */
	public static SelectPayBankActivity instance = null;

	/**
	 * Its prepay is overwritten by the availability reply, and the order is then passed on to the
	 * result screen.
	 */
	private OrderEntity orderEntity;
	/**
	 * 2 hides the Alipay and WeChat rows and makes the UnionPay row pay as type 4; any other
	 * value, including the default 0, keeps all three rows.
	 */
	private int payFlag;
	private View alipay_layout, unionpay_layout, wxpay_layout;
	private TextView txt_order_total, order_surplus_pay;
	/**
	 * Opened in the check's onStart and dismissed in both of its outcomes.
	 */
	private ProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pay_bank);
		mContext = this;
		instance = this;
		// The order extra must be present, because checkAvailable reads its id straight away.
		orderEntity = (OrderEntity) getIntent().getSerializableExtra("cn.dorteza.yddstation.order");
		payFlag = getIntent().getIntExtra("cn.dorteza.payflag", 0);

		Toolbar toolbar = Toolbar.create(mContext);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(false);
		toolbar.back();
		toolbar.setTitleText("在线支付");

		((TextView) findViewById(R.id.order_hotel_name)).setText(getIntent().getStringExtra(
				"cn.dorteza.yddstation.hotelname"));
		txt_order_total = (TextView) findViewById(R.id.txt_order_total);
		order_surplus_pay = (TextView) findViewById(R.id.order_surplus_pay);
		alipay_layout = findViewById(R.id.alipay_layout);
		unionpay_layout = findViewById(R.id.unionpay_layout);
		wxpay_layout = findViewById(R.id.wxpay_layout);
		// the UnionPay 62-card deduction holds only when paying by UnionPay
		if (payFlag == 2) {
			alipay_layout.setVisibility(View.GONE);
			wxpay_layout.setVisibility(View.GONE);
		}
		// Only a successful check enables the rows, so after a failed check they stay disabled for
		// the life of this screen.
		for (View v : new View[] { alipay_layout, unionpay_layout, wxpay_layout }) {
			v.setOnClickListener(this);
			v.setEnabled(false);
		}
		checkAvailable();
	}

	/** hotel/checkAvailableBeforePay: the order can still be paid, and how much. */
	private void checkAvailable() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", orderEntity.getOrderId());
		// reqid is optional and may be any extra type; it is sent as its toString form only when
		// the caller supplied it.
		Object reqid = getIntent().getExtras().get("cn.dorteza.reqid");
		if (reqid != null) {
			map.put("reqid", reqid.toString());
		}
		new FinalHttp().get(ApiSignatureUtil.getHotelAPIUrl(map, Constant.TYPE_CHECKAVAI),
				new AjaxCallBack<String>() {
					@Override
					protected void onStart() {
						mProgress = BaseHelper.showProgress(mContext, null, "请稍后", false, true);
					}

					@Override
					protected void onSuccess(String t) {
						mProgress.dismiss();
						AvailBeforePayBean bean = new Gson().fromJson(t, AvailBeforePayBean.class);
						// A null bean (an empty body) or a missing result gets the generic text,
						// while a failed result shows the server's message; in every case the rows
						// stay disabled.
						if (bean == null || bean.getResult() == null || !bean.getResult().isSuccess()) {
							CustomToast.showShortText(mContext, bean == null || bean.getResult() == null ? "获取信息失败，请重新尝试"
									: bean.getResult().getErrorMsg());
							return;
						}
						// Example: a prepay of 300 with a bill discount of 50 stores 250; a
						// discount larger than the prepay is clamped to 0 instead of going
						// negative.
						int discount = bean.getOrderBill() == null ? 0 : bean.getOrderBill().getDiscountMoney();
						// what is paid, handed on to the result screen as the order's prepay
						orderEntity.setPrepay(Math.max(0, bean.getPrepay() - discount));
						txt_order_total.setText(String.valueOf(orderEntity.getPrepay()));
						// The remainder line is written only for a positive remainder; otherwise
						// the view keeps its layout text.
						if (bean.getRemain() > 0) {
							order_surplus_pay.setText("（剩余 " + bean.getRemain() + "元 到店支付）");
						}
						alipay_layout.setEnabled(true);
						unionpay_layout.setEnabled(true);
						wxpay_layout.setEnabled(true);
					}

					@Override
					protected void onFailure(Throwable t, int errorNo, String strMsg) {
						mProgress.dismiss();
						CustomToast.showShortText(mContext, "获取信息失败，请重新尝试");
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// the rows are enabled once the server has confirmed the order can be paid
		if (!v.isEnabled()) {
			return;
		}
		switch (v.getId()) {
		case R.id.alipay_layout:
			pay(1);
			break;
		case R.id.unionpay_layout:
			// Under payFlag 2 the UnionPay row reports type 4, the variant with the card
			// deduction; otherwise it reports 2.
			pay(payFlag == 2 ? 4 : 2);
			break;
		case R.id.wxpay_layout:
			pay(3);
			break;
		default:
			break;
		}
	}

	/** payType: 1 Alipay, 2 UnionPay, 3 WeChat, 4 UnionPay with the 62-card deduction. */
	private void pay(int payType) {
		// The plugin's string reply is encoded as UTF-8 and parsed by UpompParser; an exception
		// from the call, the encoding or the parse shows the failure toast and opens nothing.
		UpompEntity reply;
		try {
			reply = new UpompParser().parse(new ByteArrayInputStream(
					PayPlugin.pay(orderEntity.getOrderId()).getBytes("UTF-8")));
		} catch (Exception e) {
			CustomToast.showShortText(mContext, "支付失败，请稍后重试");
			return;
		}
		// The response code must match and the merchant order id must be this order's, so a reply
		// for any other order is refused.
		if (!"0000".equals(reply.getRespCode()) || !orderEntity.getOrderId().equals(reply.getMerchantOrderId())) {
			CustomToast.showShortText(mContext, "支付未完成");
			return;
		}
		Intent intent = new Intent(mContext, OrderResultActivity.class);
		// All of this screen's intent extras are copied first; the puts that follow replace the
		// order entry with the copy holding the updated prepay.
		intent.putExtras(getIntent());
		intent.putExtra("cn.dorteza.yddstation.order", orderEntity);
		intent.putExtra("cn.dorteza.yddstation.payType", payType);
		intent.putExtra("cn.dorteza.yddstation.orderId", orderEntity.getOrderId());
		startActivity(intent);
		// This screen is not finished here; the result reaches the caller only when the screen
		// later finishes.
		setResult(RESULT_OK);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// instance is set on every create, so a newer screen replaces an older one; it is cleared
		// only while it still points to this screen.
		if (instance == this) {
			instance = null;
		}
	}
}
