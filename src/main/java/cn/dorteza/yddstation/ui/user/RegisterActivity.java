/*
 * Lets a user register with a login name (a mobile number or an email) and a password, and can
 * link a third-party login whose details arrive as Intent extras. Tapping submit runs local
 * checks, then checkUserName asks the server whether the name is free, and only its success
 * callback starts userRegister. A successful registration saves the returned user data through
 * YddSharePreference, copies the member id into the application's static field, sets it as the
 * JPush alias and finishes with RESULT_OK. Each field has a clear icon that is shown only while
 * that field holds text.
 */
package cn.dorteza.yddstation.ui.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.bean.UserBean;
import cn.dorteza.yddstation.model.entity.UserEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.AjaxParams;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.pay.alipay.BaseHelper;
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.MD5;
import cn.dorteza.yddstation.utils.NetUtils;
import cn.dorteza.yddstation.utils.StringUtils;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;

import java.util.Set;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

	private EditText account_edittext, password_edittext;
	private Button btn_submit_register;
	
	private ImageView clear_imageview01,clear_imageview02;
	/**
	 * Created in userRegister's onStart and dismissed in its onSuccess and onFailure callbacks.
	 */
	private ProgressDialog mProgress = null;

    /**
     * These four values come from Intent extras in initView and are sent to the server only when
     * loginType is non-empty.
     */
    private String uid;
    private String access_token;
    private String url;
    private String loginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// mContext must be set before initView, because the toolbar, the toasts and the network
		// callbacks all use it.
		mContext=this;
		initView();
	}
	private void initView() {
		Toolbar toolbar = Toolbar.create(mContext);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(false);
		// The activity itself is the listener for the toolbar back area, the submit button and
		// both clear icons, and onClick tells them apart by view id.
		toolbar.left_btn_layout.setOnClickListener(this);
		toolbar.setTitleText(getResources().getString(R.string.free_register));
		
		
		account_edittext = (EditText) findViewById(R.id.account_edittext);
		password_edittext = (EditText) findViewById(R.id.password_edittext);
		btn_submit_register = (Button) findViewById(R.id.btn_submit_register);
		btn_submit_register.setOnClickListener(this);
		
		clear_imageview01 = (ImageView)findViewById(R.id.clear_imageview01);
		clear_imageview01.setOnClickListener(this);
		clear_imageview02 = (ImageView)findViewById(R.id.clear_imageview02);
		clear_imageview02.setOnClickListener(this);
		
		// The flag tells the shared watcher which clear icon to toggle: "1" for the account field,
		// "2" for the password field.
		editTextListenerAction(account_edittext,"1");
		editTextListenerAction(password_edittext,"2");

        // A missing extra yields null, and userRegister then leaves out every third-party
        // parameter because TextUtils.isEmpty(null) is true.
        uid = getIntent().getStringExtra("com.dorteza.uid");
        access_token = getIntent().getStringExtra("com.dorteza.access_token");
        loginType = getIntent().getStringExtra("com.dorteza.logintype");
        url = getIntent().getStringExtra("com.dorteza.image");
	}
	
	private void editTextListenerAction(EditText editText,final String strFlg) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, for example typing "a" shows the icon and deleting it
				// hides it again; INVISIBLE keeps the icon's layout space, so the field does not
				// shift.
				if(s.toString().length() > 0){
					if("1".equals(strFlg)){
						clear_imageview01.setVisibility(View.VISIBLE);
					}else if("2".equals(strFlg)){
						clear_imageview02.setVisibility(View.VISIBLE);
					}
				}else{
					if("1".equals(strFlg)){
						clear_imageview01.setVisibility(View.INVISIBLE);
					}else if("2".equals(strFlg)){
						clear_imageview02.setVisibility(View.INVISIBLE);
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
			closeKeyboard();
			finish();
			whenFinish();
			break;
			
		case R.id.clear_imageview01:
			if(account_edittext != null){
				// Clearing the text also fires the watcher above, which hides this icon.
				account_edittext.setText("");
			}
			break;
		case R.id.clear_imageview02:
			if(password_edittext != null){
				password_edittext.setText("");
			}
			break;
			
		case R.id.btn_submit_register:
			String account = account_edittext.getText().toString();
			String password = password_edittext.getText().toString();
			
			// The checks run in order (empty name, mobile or email format, empty password,
			// length), and the first one that fails shows a toast and returns, so no request is
			// sent.
			if (TextUtils.isEmpty(account)) {
				CustomToast.showShortText(mContext, "请输入登录名");
				return;
			}
			if (!StringUtils.isMobile(account) && !StringUtils.isEmail(account)) {
				CustomToast.showShortText(mContext, "输入的不是合法的邮箱或手机号");
				return;
			}
			if (TextUtils.isEmpty(password)) {
				CustomToast.showShortText(mContext, "请输入密码");
				return;
			}
			// Counts characters, so "12345" is rejected and "123456" passes.
			if (password.length() < 6) {
				CustomToast.showShortText(mContext, "密码长度不小于六位");
				return;
			}
			
			// The name check is asynchronous, and registration starts from its success callback,
			// not here.
			checkUserName(account,password);
			
			break;
		default:
			break;
		}	
	}
	
	
	private void userRegister(final String account, final String password) {
		FinalHttp finalHttp = new FinalHttp();
		
		AjaxParams params = new AjaxParams();
		// The login name is always sent under the "email" key, even when it is a mobile number.
		params.put("email",account);
		params.put("password",password);
		params.put("regType","ANDROID");
		params.put("deviceUuid", NetUtils.getUuid(mContext));
		params.put("appType",Constant.APP_TYPE);
        // Third-party fields are added only for a third-party sign-up, and avatarUrl only when an
        // image URL was also passed in.
        if(!TextUtils.isEmpty(loginType)){
            params.put("thirdPartyType",loginType);
            params.put("openUuid", uid);
            params.put("access_token", access_token);
            if(!TextUtils.isEmpty(url)){
                params.put("avatarUrl", url);
            }
        }
		
		finalHttp.post(Constant.USER_REGISTER_V2, params,new AjaxCallBack<String>() {

			@Override
			protected void onStart() {
				mProgress = BaseHelper.showProgress(
						mContext, null, "正在注册", false,true);
			}

			@Override
			protected void onSuccess(String t) {

				// The dialog is dismissed before parsing, so it closes whether or not the
				// registration succeeded.
				mProgress.dismiss();
				Gson gson = new Gson();
				UserBean userBean = gson.fromJson(t, UserBean.class);
				// Success needs a parsed bean, a success flag in its result and a user object; any
				// other response goes to the error branch.
				if (userBean != null && userBean.getResult().isSuccess() && userBean.getUser() != null) {
					UserEntity userEntity = userBean.getUser();
					YddSharePreference.putMemberId(mContext,userEntity.getMemberId());
					YddSharePreference.putUserName(mContext,userEntity.getName());
					YddSharePreference.putUserEmail(mContext, userEntity.getEmail());
					YddSharePreference.putUserMobile(mContext,userEntity.getMobile());
					// Only the MD5 digest of the password is stored, not the typed text.
					if (!TextUtils.isEmpty(password)) {
						YddSharePreference.putUserPassword(mContext,MD5.encrypt(password, "UTF-8"));
					}
					if (!TextUtils.isEmpty(account)) {
						YddSharePreference.putUserAccount(mContext, account);
					}
					YddSharePreference.putUserContent(mContext,"userPhotopath_m", userEntity.getPhotopath_m());
					YddSharePreference.putUserContent(mContext,"userPhotopath_s", userEntity.getPhotopath_s());
					if(userBean.getUserinfoAnalyse()!=null){
						YddSharePreference.putContent(mContext,"userinfo", userBean.getUserinfoAnalyse());
					}
					if(userBean.getAccesstoken() != null){
						YddSharePreference.putContent(mContext,"userinfo",userBean.getAccesstoken());
					}
					// Puts the member id in a static field on the application class, where other
					// code can read it.
					YddStationApplicaotion.memberId=userEntity.getMemberId();
					// 注册推送
					if(JPushInterface.isPushStopped(mContext)){
						JPushInterface.resumePush(mContext);
					}
					JPushInterface.setAlias(mContext,userEntity.getMemberId(), new TagAliasCallback() {
						@Override
						public void gotResult(int arg0, String arg1,Set<String> arg2) {
						}
					});
					CustomToast.showShortText(mContext, "注册成功");
					hideSoftInput(account_edittext);
					// The activity finishes with RESULT_OK only here; on any failure it stays open
					// so the user can retry.
					setResult(RESULT_OK);
					finish();
				} else {
					// A server message is shown only when it is non-empty; otherwise the dialog
					// just closes without a toast.
					if(userBean != null && userBean.getResult() != null && !"".equals(userBean.getResult().getErrorMsg())){
						CustomToast.showShortText(mContext, userBean.getResult().getErrorMsg());
					}
				}
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				t.printStackTrace();
				Log.i(TAG, strMsg.toString());
				// On a network failure the dialog closes and a generic toast appears, and the user
				// can tap submit again.
				mProgress.dismiss();
				CustomToast.showShortText(mContext, "网络繁忙，请稍后重试");
			}
		});
	}
	
	private void hideSoftInput(EditText et_keyword){
		if( et_keyword != null){
			// Uses the field's window token to hide the keyboard; a null field is skipped.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(et_keyword.getWindowToken(), 0);  
		}
	}
	
	private void checkUserName(final String account,final String password) {
		FinalHttp finalHttp = new FinalHttp();

		AjaxParams params = new AjaxParams();
		// The name goes under "emailOrMobile", matching the two formats that onClick accepts.
		params.put("emailOrMobile",account);
		
		finalHttp.get(Constant.CHECK_USER_NAME, params,new AjaxCallBack<String>() {

			@Override
			protected void onStart() {
				closeKeyboard();
			}

			@Override
			protected void onSuccess(String t) {

				Gson gson = new Gson();
				Result result = gson.fromJson(t,Result.class);
				// If the name is accepted, the same account and password go straight to
				// userRegister; otherwise the server's error text, or a generic message when
				// nothing was parsed, is shown as a long toast.
				if (result != null && result.getResult().isSuccess()) {
					userRegister(account,password);
				} else {
					CustomToast.showLongText(mContext, result != null ? result.getResult().getErrorMsg()
							: "网络繁忙，请稍后重试");
				}
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				t.printStackTrace();
				Log.i(TAG, strMsg.toString());
				CustomToast.showShortText(mContext, "网络繁忙，请稍后重试");
			}
		});
	}
	
	
	@Override
	protected void onDestroy() {
		// If the application's mTencent object is set, it is logged out before the activity is
		// destroyed.
		if(YddStationApplicaotion.mTencent!=null){
			YddStationApplicaotion.mTencent.logout(mContext);
		}
        super.onDestroy();
	}
	
}
