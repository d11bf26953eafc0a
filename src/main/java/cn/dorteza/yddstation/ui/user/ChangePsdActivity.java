/*
 * Lets a logged-in member change their password from three fields. Each field shows or hides its
 * own clear icon as its text appears or disappears. The submit button runs a chain of local checks
 * and posts the change to the server only when every check passes. The request callback shows a
 * progress dialog on start and dismisses it on both success and failure, and a successful result
 * closes the screen.
 */
package cn.dorteza.yddstation.ui.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.AjaxParams;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.pay.alipay.BaseHelper;
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.MD5;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;

/**
 * @ClassName: ChangePsdActivity
 * @Description: TODO(修改密码)
  */
public class ChangePsdActivity extends BaseActivity{
	
	/**旧密码的EditText*/
	private EditText old_psd_edittext;
	
	/**新密码的EditText*/
	private EditText new_psd_edittext;
	
	/**重复输入密码的EditText*/
	private EditText re_password_edittext;
	
	/**提交修改的按钮*/
	private Button btn_submit_change;
	
	/**清除旧密码的输入框*/
	private ImageView clear_imageview01;
	
	/**清除新密码的输入框*/
	private ImageView clear_imageview02;
	
	/**清除重复输入密码的输入框*/
	private ImageView clear_imageview03;
	
	/**进度框*/
	private ProgressDialog mProgress = null;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_psd);
		// mContext must be set before initView, because Toolbar.create and every later toast and
		// progress dialog use it.
		mContext = this;
		
		initView();
	}

	/** 
	 * @Title: initView
	 * @Description: TODO(初始化UI)
	 */
	private void initView(){
		
		Toolbar toolbar = Toolbar.create(mContext);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(false);
		// The toolbar's back arrow is routed to onClick, which handles it like the hardware back
		// key in onKeyDown.
		toolbar.left_btn_layout.setOnClickListener(this);
		toolbar.setTitleText("修改密码");
		
		old_psd_edittext = (EditText) findViewById(R.id.old_psd_edittext);
		new_psd_edittext = (EditText) findViewById(R.id.new_psd_edittext);
		re_password_edittext = (EditText) findViewById(R.id.re_password_edittext);
		btn_submit_change = (Button) findViewById(R.id.btn_submit_change);
		btn_submit_change.setOnClickListener(this);
		
		clear_imageview01 = (ImageView) findViewById(R.id.clear_imageview01);
		clear_imageview01.setOnClickListener(this);
		
		clear_imageview02 = (ImageView) findViewById(R.id.clear_imageview02);
		clear_imageview02.setOnClickListener(this);
		
		clear_imageview03 = (ImageView) findViewById(R.id.clear_imageview03);
		clear_imageview03.setOnClickListener(this);
		
		// The flags "1", "2" and "3" tie each field to its clear icon; afterTextChanged sends any
		// flag other than "1" or "2" to the third icon.
		editTextListenerAction(old_psd_edittext, "1");
		editTextListenerAction(new_psd_edittext, "2");
		editTextListenerAction(re_password_edittext, "3");
	}
	
	/** 
	 * @Title: editTextListenerAction
	 * @Description: TODO(输入框输入事件处理)
	 */
	private void editTextListenerAction(EditText editText,final String strFlg){
		
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Visibility follows the content after every edit, including the clears done in
				// onClick: typing "a" shows the icon, and deleting it or clearing the field sets
				// INVISIBLE, which keeps the icon's layout space, unlike GONE.
				if (s.toString().length() > 0) {
					
					if ("1".equals(strFlg)) {
						clear_imageview01.setVisibility(View.VISIBLE);
					}else if ("2".equals(strFlg)) {
						clear_imageview02.setVisibility(View.VISIBLE);
					}else {
						clear_imageview03.setVisibility(View.VISIBLE);
					}
				}else{
					
					if ("1".equals(strFlg)) {
						clear_imageview01.setVisibility(View.INVISIBLE);
					}else if ("2".equals(strFlg)) {
						clear_imageview02.setVisibility(View.INVISIBLE);
					}else {
						clear_imageview03.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.left_btn_layout:
			// Hides the soft keyboard, then closes the screen and calls whenFinish after finish,
			// the same order the back-key path in onKeyDown uses.
			closeKeyboard();
			finish();
			whenFinish();
			break;
		case R.id.clear_imageview01:
			if (old_psd_edittext != null) {
				old_psd_edittext.setText("");
			}
			break;
		case R.id.clear_imageview02:
			if (new_psd_edittext != null) {
				new_psd_edittext.setText("");
			}
			break;
		case R.id.clear_imageview03:
			if (re_password_edittext != null) {
				re_password_edittext.setText("");
			}
			break;
		case R.id.btn_submit_change:
			
			String oldpsd = old_psd_edittext.getText().toString();
			String newpsd = new_psd_edittext.getText().toString();
			String reNewpsd = re_password_edittext.getText().toString();
			
			// The checks run in order and only the first failure is reported: old "abc123", new
			// "abc123", confirm "abc123" passes every emptiness, length and match check but is
			// rejected by the last, because the new password equals the old one.
			if (TextUtils.isEmpty(oldpsd)) {
				CustomToast.showShortText(mContext, "请输入原来的密码");
			}else if (oldpsd.length() < 6) {
				CustomToast.showShortText(mContext, "旧密码长度少于6位");
			}else if (TextUtils.isEmpty(newpsd)) {
				CustomToast.showShortText(mContext, "请输入新密码");
			}else if (newpsd.length() < 6) {
				CustomToast.showShortText(mContext, "新密码长度少于6位");
			}else if (TextUtils.isEmpty(reNewpsd)) {
				CustomToast.showShortText(mContext, "请输入确认密码");
			}else if (!newpsd.equals(reNewpsd)) {
				CustomToast.showShortText(mContext, "两次新密码输入不相同");
			}else if (newpsd.equals(oldpsd)) {
				CustomToast.showShortText(mContext, "新密码不能和旧密码相同");
			}else{
				
				changePassword(oldpsd,newpsd);
			}
			
			
			break;

		default:
			break;
		}
	}

	/** 
	 * @Title: changePassword
	 * @Description: TODO(修改密码)
	 */
	private void changePassword(String oldpsd,String password) {
		
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("memberId", YddStationApplicaotion.memberId);
		// The old password is sent as the MD5 digest of its UTF-8 text, together with the
		// application-wide member id.
		params.put("oldPassword", MD5.encrypt(oldpsd,"UTF-8"));
		params.put("newPassword", password);
		
		fh.post(Constant.CHANGE_PSD, params, new AjaxCallBack<String>() {
			@Override
			protected void onStart() {
				// The dialog is kept in mProgress so both callbacks can dismiss it; because it is
				// created here, onSuccess and onFailure rely on onStart having run first.
				mProgress = BaseHelper.showProgress(mContext, null,"正在修改", false, true);
			}
			
			@Override
			protected void onSuccess(String t) {
				
				Gson gson = new Gson();
				Result userInfo = gson.fromJson(t, Result.class);
				// Only the nested result's success flag decides the outcome. On failure, the
				// server's error message is shown, and a body that parses to null shows nothing
				// but still dismisses the dialog.
				if (userInfo != null && userInfo.getResult().isSuccess()) {
					
					CustomToast.showShortText(mContext, "修改成功");
					// finish() closes the screen, but the mProgress.dismiss call below still runs
					// afterwards.
					finish();
				}else if (userInfo != null) {
					
					CustomToast.showShortText(mContext, userInfo.getResult().getErrorMsg());
				}
				
				mProgress.dismiss();
			}
			
			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				
				// On a network failure, the stack trace is logged and a generic busy message is
				// shown; errorNo and strMsg never reach the user.
				t.printStackTrace();
				
				mProgress.dismiss();
				CustomToast.showShortText(mContext, "网络繁忙，请稍后重试");
			}
		});
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//捕捉返回事件按钮
       // Only the first back event, with repeat count 0, closes the screen, so holding the key
       // does not call finish repeatedly; both branches return false.
       if(keyCode == KeyEvent.KEYCODE_BACK ){
    	  if (event.getRepeatCount() == 0) {
    		 this.finish();
    		 whenFinish();
    	  }
    	  
          return false;
       }else{
          return false;
       }
    }
}
