/*
 * Redeems a promo code for a mobile number. The submit button checks the network and both inputs,
 * shows an in-page progress layout, and sends a signed GET to the hotel coupon endpoint. When a
 * successful response carries a member id, that id becomes the current member in the application
 * and in shared preferences, along with the entered number. Every request outcome ends in
 * showCouponDialog, where a non-empty amount string means success and an empty one means the code
 * was rejected or the request failed.
 */
package cn.dorteza.yddstation.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.bean.CouponBean;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.main.CoreActivity;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.NetUtils;
import cn.dorteza.yddstation.utils.StringUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: CouponCode
 * @Description: TODO(输入优惠码)
  */
public class CouponCode extends BaseActivity implements View.OnClickListener{

	/**去首页的文字*/
	private TextView jump_home_page;
	
	/**优惠码输入框*/
	private EditText coupon_code;
	
	/**手机号输入框*/
	private EditText telephone_number;
	
	/**提交优惠码*/
	private Button submit_coupon_code;
	
	/**优惠码提交后的dialog*/
	private Dialog couponCodeDialog;
	
	/**跳转到主页布局*/
	private FrameLayout jump_home_page_layout;
	
	/**提示信息布局*/
	private RelativeLayout submit_coupon_code_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_code);
		mContext = this;
		
		// initControl must run before controlAction, because controlAction sets text on
		// jump_home_page, which is only found there.
		initControl();
		controlAction();
	}

	/** 
	 * @Title: initControl
	 * @Description: TODO(初始化UI)
	 */
	private void initControl(){
		
		jump_home_page = (TextView) findViewById(R.id.jump_home_page);
		coupon_code = (EditText) findViewById(R.id.coupon_code);
		telephone_number = (EditText) findViewById(R.id.telephone_number);
		submit_coupon_code = (Button) findViewById(R.id.submit_coupon_code);
		submit_coupon_code.setOnClickListener(this);
		jump_home_page_layout = (FrameLayout) findViewById(R.id.jump_home_page_layout);
		jump_home_page_layout.setOnClickListener(this);
		submit_coupon_code_layout = (RelativeLayout) findViewById(R.id.submit_coupon_code_layout);
	}
	
	/** 
	 * @Title: controlAction
	 * @Description: TODO(逻辑处理)
	 */
	private void controlAction(){
		
		initJumpHomePageText();
	}
	
	/** 
	 * @Title: initJumpHomePageText
	 * @Description: TODO(初始化前往首页的文字)
	 */
	private void initJumpHomePageText(){ 
		
		Drawable drawable= getResources().getDrawable(R.drawable.list_item_pointor);
		if (drawable == null) return;
		// Bounds are set to the drawable's intrinsic size, since an ImageSpan draws a drawable
		// with empty bounds at zero size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());  
		SpannableString spannable = new SpannableString("前往首页[smile]");   
		ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
		// The "[smile]" placeholder after the four-character label is covered by the arrow image:
		// the span runs from index 4 to 4 + 7 = 11, so only the image shows after the label.
		int index = "前往首页".length();
		spannable.setSpan(span, index,index+"[smile]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		jump_home_page.setText(spannable);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.jump_home_page_layout:
			
			// Opens CoreActivity with a fade and finishes this screen, so pressing back does not
			// return here.
			Intent intent = new Intent(this,CoreActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
			break;
		case R.id.submit_coupon_code:
			
			// The keyboard is closed before validation, so it is hidden even when a toast reports
			// bad input.
			closeKeyboard();
			submitCouponCode();
			break;

		default:
			break;
		}
	}
	
	/** 
	 * @Title: submitCouponCode
	 * @Description: TODO(提交优惠码)
	 */
	private void submitCouponCode(){
		
		if (!checkNetwork()) {
			CustomToast.showShortText(mContext,R.string.system_network_error);
			return;
		}
		
		final String strTelNumber = telephone_number.getText().toString().trim();
		String strCouponCode = coupon_code.getText().toString().trim();
		
		// Both inputs are trimmed, so a code made only of spaces counts as empty. The code is
		// checked before the phone number, and the number must also pass StringUtils.isMobile.
		if ("".equals(strCouponCode)) {
			CustomToast.showShortText(mContext, "请输入优惠码");
		}else if ("".equals(strTelNumber)) {
			CustomToast.showShortText(mContext, "请输入手机号码");
		}else if (!StringUtils.isMobile(strTelNumber)){
			CustomToast.showShortText(mContext, "请输入正确的手机号码");
		}else {
			
			// Shows the progress layout; both onSuccess and onFailure set it back to INVISIBLE.
			submit_coupon_code_layout.setVisibility(View.VISIBLE);
			FinalHttp fh = new FinalHttp();
			Map<String, String> map = new HashMap<String, String>();
			map.put("deviceUuid", NetUtils.getUuid(mContext));
			map.put("appType", Constant.APP_TYPE);
			map.put("mobile", strTelNumber);
			map.put("promoCode", strCouponCode);
			// The parameters go to ApiSignatureUtil, which builds the full signed URL for the
			// endpoint, so the request is a GET with no body.
			String url = ApiSignatureUtil.getHotelAPIUrl(map, "hotel/sendCouponWithRegister");
			fh.get(url,new AjaxCallBack<String>() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onSuccess(String t) {
					
					Gson gson = new Gson();
					CouponBean entity = gson.fromJson(t, CouponBean.class);
					if (entity != null && entity.getResult().isSuccess()) {
						
						// String.valueOf turns the amount into the non-empty string that
						// showCouponDialog reads as success.
						showCouponDialog(String.valueOf(entity.getAppCoupon().getUserMoney()));
						
						// The member is switched only when the response carries a mid: the name
						// and email are blanked and the entered number is saved, so the stored
						// profile matches this mobile account.
						if (!TextUtils.isEmpty(entity.getAppCoupon().getMid())) {
							
							YddStationApplicaotion.memberId = entity.getAppCoupon().getMid();
							YddSharePreference.putMemberId(mContext, entity.getAppCoupon().getMid());
							YddSharePreference.putUserName(mContext, "");
							YddSharePreference.putUserEmail(mContext, "");
							YddSharePreference.putUserMobile(mContext, strTelNumber);
						}
					}else{
						
						// A response that is unsuccessful or fails to parse is shown the same way
						// as an unknown code.
						showCouponDialog("");
					}
					
					submit_coupon_code_layout.setVisibility(View.INVISIBLE);
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					
					// A network failure also shows "优惠码不存在", because showCouponDialog only tells
					// success from everything else.
					showCouponDialog("");
					submit_coupon_code_layout.setVisibility(View.INVISIBLE);
				}
			});
		}
	}
	
	/** 
	 * @Title: showCouponDialog
	 * @Description: TODO(弹出包含提示信息的dialog)
	 */
	private void showCouponDialog(final String strCouponMoney){
		
		// Callbacks can arrive after the activity has started finishing, so no dialog is built for
		// a closing screen.
		if (isFinishing()) return;
		couponCodeDialog = new Dialog(this);
		// The feature request comes before show(). The content is set after show(), and the window
		// is then widened to the display width with a transparent background, so only the layout
		// itself is visible.
		couponCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		couponCodeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		couponCodeDialog.setCanceledOnTouchOutside(false);
		couponCodeDialog.setCancelable(false);
		couponCodeDialog.show();
		couponCodeDialog.setContentView(R.layout.coupon_code_dialog);
		WindowManager.LayoutParams lp = couponCodeDialog.getWindow().getAttributes();
		lp.width = YddStationApplicaotion.displayWidth;
		couponCodeDialog.getWindow().setAttributes(lp);
		if (!"".equals(strCouponMoney)) {
			
			((TextView)couponCodeDialog.findViewById(R.id.coupon_code_message_text)).setText("成功获取"+strCouponMoney+"元代金券");
		}else{
			((TextView)couponCodeDialog.findViewById(R.id.coupon_code_message_text)).setText("优惠码不存在");
		}
		
		((ImageView)couponCodeDialog.findViewById(R.id.close_coupon_dialog)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				couponCodeDialog.dismiss();
				// After a successful redemption, closing the dialog also empties both fields so
				// the form starts fresh.
				if (!"".equals(strCouponMoney)) {
					telephone_number.setText("");
					coupon_code.setText("");
				}
			}
		});
		
		final Button confirmBtn = (Button)couponCodeDialog.findViewById(R.id.btn_jump_homepage);
		if (!"".equals(strCouponMoney)) {
			confirmBtn.setText("立即预定");
		}else{
			
			confirmBtn.setText("确定");
		}
		
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The branch reads the label set above: "确定" (failure) only dismisses the dialog,
				// while "立即预定" (success) opens CoreActivity and finishes this screen.
				if (!"确定".equals(confirmBtn.getText().toString().trim())) {
					Intent intent = new Intent(CouponCode.this,CoreActivity.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
				}else{
					
					couponCodeDialog.dismiss();
				}
			}
		});
	}
}
