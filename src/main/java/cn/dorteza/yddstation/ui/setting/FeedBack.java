/*
 * Collects a feedback message with an optional phone number and email and sends it to the feedback
 * endpoint. submitFeedback checks the message and the network, shows a progress dialog, then
 * issues a GET with the member id, the inputs, the app type and the version. The callbacks dismiss
 * the dialog and then either clear the form or report a busy network. The toolbar back button, the
 * back key and any touch on the form all close the soft keyboard.
 */
package cn.dorteza.yddstation.ui.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.AjaxParams;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.pay.alipay.BaseHelper;
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.Toolbar;

/**
 * 意见反馈
 * 
 */
public class FeedBack extends BaseActivity {
	private LinearLayout feedback_xml; // 反馈信息
	private EditText feedback_edittext, telephone_number, email_edittext; // 填写输入框中信息
	private Button btn_feedback; // 提交按钮

	/**
	 * Created for each submission and dismissed by whichever callback runs.
	 */
	private ProgressDialog mProgress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		mContext = this;
		Toolbar toolbar = Toolbar.create(mContext);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(false);
		toolbar.setTitleText("意见反馈");
		// Wired to this activity's onClick rather than using toolbar.back(), so the
		// left_btn_layout case closes the keyboard before finishing.
		toolbar.left_btn_layout.setOnClickListener(this);
		feedback_xml = (LinearLayout) findViewById(R.id.feedback_xml);
		feedback_edittext = (EditText) findViewById(R.id.feedback_edittext);
		telephone_number = (EditText) findViewById(R.id.telephone_number);
		email_edittext = (EditText) findViewById(R.id.email_edittext);
		btn_feedback = (Button) findViewById(R.id.btn_feedback);
		btn_feedback.setOnClickListener(this);
		feedback_xml.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				closeKeyboard();
				// Returning false leaves the touch unconsumed, so the views inside the form still
				// receive it.
				return false;
			}
		});
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn_layout:
			closeKeyboard();
			finish();
			whenFinish();
			break;
		case R.id.btn_feedback:
			submitFeedback();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交反馈
	 */
	private void submitFeedback() {
		String textContent = feedback_edittext.getText().toString().trim();
		// Only the message is required. Whitespace-only input trims to empty and is rejected
		// before any network check, while phone and email may be left blank.
		if ("".equals(textContent)) {
			CustomToast.showShortText(mContext, R.string.feedback_empty_remind);
			return;
		} else {
			// 判断是否连接网路
			boolean result = checkNetwork();
			if (!result) {
				CustomToast.showShortText(mContext, R.string.system_network_error);
				return;
			} else {
				mProgress = BaseHelper.showProgress(mContext, null, "正在提交", false, true);
				FinalHttp fh = new FinalHttp();
				AjaxParams params = new AjaxParams();
				params.put("memberId", YddStationApplicaotion.memberId);
				params.put("feedback", feedback_edittext.getText().toString()
						.trim());
				params.put("mobile", telephone_number.getText().toString()
						.trim()); // 手机号
				params.put("email", email_edittext.getText().toString().trim()); // 邮箱
				params.put("appType", Constant.APP_TYPE); // 应用程序的类型
				try {
					// If the package info cannot be read, the version parameter is left out and
					// the request is still sent.
					params.put("version", String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				String url = Constant.FEEDBACK_URL;
				// Any result the callback reports as a success is treated as accepted, and the
				// response text t is not inspected.
				fh.get(url, params, new AjaxCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String t) {
						closeKeyboard();
						sbumitClearElement();
						CustomToast.showShortText(mContext, "反馈成功");
						if (mProgress != null) {
							mProgress.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// On failure the inputs are kept, so the user can resubmit without
						// retyping.
						closeKeyboard();
						CustomToast.showShortText(mContext, R.string.system_network_busy);
						if (mProgress != null) {
							mProgress.dismiss();
						}
					}

				});
			}
		}
	}

	/**
	 * 提交后清除对应的元素值
	 */
	private void sbumitClearElement() {
		feedback_edittext.setText("");
		telephone_number.setText("");
		email_edittext.setText("");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press closes the keyboard and finishes the screen. Every key returns
		// false without reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			closeKeyboard();
			finish();
			whenFinish();
		}
		return false;
	}

}
