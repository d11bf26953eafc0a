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
import cn.dorteza.yddstation.app.YddStationApplication;
import cn.dorteza.yddstation.network.HttpClient;
import cn.dorteza.yddstation.ui.pay.dialog.PayDialogHelper;
import cn.dorteza.yddstation.utils.UrlBuilder;
import cn.dorteza.yddstation.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

/*
 * 输入充值多多券界面
 */

public class RechargeCouponActivity extends BaseActivity {
	private Button submitButton;

	EditText couponInput;
	ImageView clearButton;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_recharge);

		context = this;

		TitleBar t = TitleBar.create(this);
		t.showBack(true);
		t.showRight(false);

		t.setTitle("充值多多券");
		t.apply();

		couponInput = (EditText) findViewById(R.id.coupon_id_text);
		clearButton = (ImageView) findViewById(R.id.coupon_id_textDelete);
		clearButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.coupon_submit);
		submitButton.setOnClickListener(this);

		// Restores the code saved to YddStationApplication.userAgent in onStop, so reopening the
		// screen shows the last input with the clear button visible. An empty saved value leaves
		// the field blank.
		if (!TextUtils.isEmpty(YddStationApplication.userAgent)) {
			if (!TextUtils.isEmpty(YddStationApplication.userAgent)) {
				couponInput.setText(YddStationApplication.userAgent);
				if (clearButton.getVisibility() == View.INVISIBLE) {
					clearButton.setVisibility(View.VISIBLE);
				}
			}
		}

		// 注册一个监听器来对文本就行监听
		couponInput.addTextChangedListener(new CouponTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_id_textDelete:

			if (couponInput != null) {
				couponInput.setText("");
			}

			break;
		case R.id.coupon_submit:
			// Input that is empty after trimming sends nothing. The keyboard is hidden before the
			// progress dialog appears.
			if (!"".equals(couponInput.getText().toString().trim())) {
				EditText curView = couponInput;
				if (curView != null) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(curView.getWindowToken(), 0);
				}

				progressDialog = PayDialogHelper.showProgress(this, "正在充值");

				HttpClient client = new HttpClient();
				Map<String, String> params = new HashMap<String, String>();
				params.put("memberId", YddStationApplication.channelId);
				// The trimmed text is sent, so spaces typed around the code are dropped.
				params.put("couponId", couponInput.getText().toString().trim());
				client.get(UrlBuilder.build(params, "hotel/bindingDodoCoupon"),
						new CouponBindCallback(this));
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Saves the trimmed input on every stop, including an empty one, which leaves nothing to
	 * restore next time.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		YddStationApplication.userAgent = couponInput.getText().toString().trim();
	}
}
