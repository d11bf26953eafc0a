/*
 * Lets the member bind a recharge coupon code through hotel/bindingDodoCoupon. The code typed so
 * far is kept in the static YddStationApplicaotion.saveRechargeNumber: onStop writes the trimmed
 * text there and onCreate puts it back, so the input survives leaving and reopening the screen.
 * CouponCodeWatcher is given the clear button. A submit tap hides the keyboard, shows a progress
 * dialog and sends memberId and the code, with CouponBindCallback handling the reply.
 */
package cn.dorteza.yddstation.ui.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.network.HttpClient;
import cn.dorteza.yddstation.ui.pay.alipay.BaseHelper;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.ui.pay.CouponCodeWatcher;
import cn.dorteza.yddstation.widget.Toolbar;

import java.util.HashMap;
import java.util.Map;

/*
 * 输入充值多多券界面
 */

public class RechargeCouponActivity extends BaseActivity {
	private Button submitButton;

	EditText couponInput;
	ImageView clearButton;
	/**
	 * Created on each submit and kept in a field so it outlives onClick.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_recharge);

		context = this;

		Toolbar t = Toolbar.create(this);
		t.isShowLeft(true);
		t.isShowRight(false);

		t.setTitleText("充值多多券");
		t.back();

		couponInput = (EditText) findViewById(R.id.coupon_id_text);
		clearButton = (ImageView) findViewById(R.id.coupon_id_textDelete);
		clearButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.coupon_submit);
		submitButton.setOnClickListener(this);

		// Restores the code saved to YddStationApplicaotion.saveRechargeNumber in onStop, so reopening the
		// screen shows the last input with the clear button visible. An empty saved value leaves
		// the field blank.
		if (!TextUtils.isEmpty(YddStationApplicaotion.saveRechargeNumber)) {
			if (!TextUtils.isEmpty(YddStationApplicaotion.saveRechargeNumber)) {
				couponInput.setText(YddStationApplicaotion.saveRechargeNumber);
				if (clearButton.getVisibility() == View.INVISIBLE) {
					clearButton.setVisibility(View.VISIBLE);
				}
			}
		}

		// 注册一个监听器来对文本就行监听
		couponInput.addTextChangedListener(new CouponCodeWatcher(clearButton));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_id_textDelete:

			if (couponInput != null) {
				// Clearing goes through setText, so the attached text watcher also sees the
				// change.
				couponInput.setText("");
			}

			break;
		case R.id.coupon_submit:
			// Blank or whitespace-only input is ignored without any message.
			if (!"".equals(couponInput.getText().toString().trim())) {
				EditText curView = couponInput;
				if (curView != null) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(curView.getWindowToken(), 0);
				}

				progressDialog = BaseHelper.showProgress(this, null, "正在充值", false, true);

				HttpClient client = new HttpClient();
				Map<String, String> params = new HashMap<String, String>();
				params.put("memberId", YddStationApplicaotion.memberId);
				// The code is trimmed again here, so surrounding spaces are never sent.
				params.put("couponId", couponInput.getText().toString().trim());
				client.request(ApiSignatureUtil.getHotelAPIUrl(params, "hotel/bindingDodoCoupon"),
						new CouponBindCallback(this));
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Saves the trimmed input; an empty field stores an empty string, which onCreate treats as
	 * nothing to restore.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		YddStationApplicaotion.saveRechargeNumber = couponInput.getText().toString().trim();
	}
}
