/*
 * Screen where a user enters a mobile number or email to recover a password. onClick handles back,
 * clearing the field and submit; a non-empty entry is sent by findBackPsd as an emailOrMobile GET
 * to the FIND_PSD endpoint. The response is parsed with Gson into Result, and the user sees either
 * a success toast and the screen closing, or the server's error message. The text watcher shows
 * the clear icon only while the field has text.
 */
package cn.dorteza.yddstation.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.AjaxParams;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.setting.AssistCenter;
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.StringUtils;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;

public class FindPasswordActivity extends BaseActivity {

	// 手机号或邮箱
	private EditText user_mobile_or_email;

	// 清空按钮
	private ImageView clear_imageview;

	// 提交
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);
		mContext = this;
		initView();
	}

	private void initView() {

		Toolbar toolbar = Toolbar.create(mContext);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(true);
		toolbar.setRight(R.drawable.assist_icon);
		// The left button is routed to this activity's onClick, which closes the keyboard before
		// finishing.
		toolbar.left_btn_layout.setOnClickListener(this);
		toolbar.setTitleText("找回密码");
		toolbar.right_btn_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindPasswordActivity.this,
				        AssistCenter.class);
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});

		user_mobile_or_email = (EditText) findViewById(R.id.user_mobile_or_email);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		// Submit and clear share the onClick switch below, and the id decides the action.
		btn_submit.setOnClickListener(this);
		clear_imageview = (ImageView) findViewById(R.id.clear_imageview);
		clear_imageview.setOnClickListener(this);

		user_mobile_or_email.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			        int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			        int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The icon is INVISIBLE rather than GONE, so it keeps its space in the layout.
				if (s.toString().length() > 0) {
					clear_imageview.setVisibility(View.VISIBLE);
				} else {
					clear_imageview.setVisibility(View.INVISIBLE);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the view id chooses the local action.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.left_btn_layout :
				closeKeyboard();
				finish();
				whenFinish();
				break;
			case R.id.clear_imageview :
				user_mobile_or_email.setText("");
				break;
			case R.id.btn_submit :
				String phoneOremail = user_mobile_or_email.getText()
				        .toString();
				// Empty input shows a prompt and sends no request.
				if (TextUtils.isEmpty(phoneOremail)) {
					CustomToast.showShortText(mContext, "请输入手机号或邮箱");
				} else if (StringUtils.isMobile(phoneOremail)
				        && StringUtils.isEmail(phoneOremail)) {

				} else {
					findBackPsd(phoneOremail);
				}
				break;

			default :
				break;
		}
	}

	// 找回密码
	private void findBackPsd(String phoneOrEmail) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// The raw text goes out under one parameter name, and the server decides whether it is a
		// mobile number or an email.
		params.put("emailOrMobile", phoneOrEmail);
		fh.get(Constant.FIND_PSD, params, new AjaxCallBack<String>() {

			@Override
			protected void onStart() {
			}

			@Override
			protected void onSuccess(String t) {
				Gson gson = new Gson();
				Result userInfo = gson.fromJson(t, Result.class);
				// Success closes the screen; a failed result shows the server's error text
				// instead.
				if (userInfo != null && userInfo.getResult().isSuccess()) {
					CustomToast.showShortText(mContext, "找回成功，请注意查收邮件或手机信息");
					finish();
				} else {
					// A null parse result falls back to a generic busy-network message.
					CustomToast.showShortText(mContext, userInfo != null
					        ? userInfo.getResult().getErrorMsg()
					        : "网络繁忙，请稍后重试");
				}
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				// Transport failures show the same generic message as an unparsable response.
				t.printStackTrace();
				CustomToast.showShortText(mContext, "网络繁忙，请稍后重试");
			}
		});
	}

}
