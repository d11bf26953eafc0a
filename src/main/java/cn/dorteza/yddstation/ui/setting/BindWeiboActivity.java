/*
 * Lets the user bind or unbind a Sina Weibo account and share the app. The label showing the
 * binding state is redrawn on every onStart, after an authorization attempt and after unbinding.
 * Tapping the Weibo row opens a share/unbind menu when a usable token exists, and otherwise starts
 * SSO authorization. The SsoHandler created for that is kept in a field because onActivityResult
 * has to forward the returned result to it.
 */
package cn.dorteza.yddstation.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.share.sinaweibo.AccessTokenKeeper;
import cn.dorteza.yddstation.share.sinaweibo.AuthDialogListener;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.Toolbar;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 绑定新浪微博
 *
 */
public class BindWeiboActivity extends BaseActivity {
	RelativeLayout sina_weibo_layout; 
	TextView sina_bangding;

	 /** 微博 Web 授权接口类，提供登录等功能  */
    private SsoHandler mSsoHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_weibo);
		mContext = this;
		initView();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, so the label follows whatever uid and token are
		// stored at that moment.
		showEmailBindState();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
        //重要：发起 SSO 登陆的Activity必须重写onActivityResults
        if (mSsoHandler != null) {
        	// Before any authorization attempt the handler is null and results are ignored. An
        	// exception from the callback is only printed, which leaves the label unchanged.
        	try {
        		mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			} catch (Exception e) {
				// 授权回调出现异常，只打印
				e.printStackTrace();
			}
        	
        }
	}
	
	private void initView(){
		Toolbar toolbar = Toolbar.create(mContext);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(false);
		toolbar.back();
		toolbar.setTitleText(getResources().getString(R.string.bind_account_number));
		sina_weibo_layout = (RelativeLayout) findViewById(R.id.sina_weibo_layout);
		sina_weibo_layout.setOnClickListener(this);
		sina_bangding = (TextView) findViewById(R.id.sina_bangding);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sina_weibo_layout:
			Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mContext);
			// A token counts as usable only when it is non-empty and its expiry time in
			// milliseconds is later than now. An expired token falls through to a fresh
			// authorization.
			if (!TextUtils.isEmpty(accessToken.getToken()) && accessToken.getExpiresTime() > System.currentTimeMillis()) {
				// 已有有效token，显示分享、取消绑定选项
				showShareDialog(0);
			} else {
				// 弹出sina微博认证框
				WeiboAuth mWeiboAuth = new WeiboAuth(mContext, "YOUR_WEIBO_APP_KEY", 
			                "http://www.travelapp.example/",
			                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
				// Stored in the field so that onActivityResult can pass the SSO result back to
				// this handler.
				mSsoHandler = new SsoHandler(BindWeiboActivity.this, mWeiboAuth);
				mSsoHandler.authorize(new AuthDialogListener() {
					@Override
					public void onSuccess(){
						// 显示绑定成功
						CustomToast.showShortText(mContext, "绑定微博成功");
						showEmailBindState();
					}
					// The label is refreshed on failure as well, so it keeps showing the state
					// that is actually stored.
					@Override
					public void onFail() {
						super.onFail();
						showEmailBindState();
					}
				});
			}
			break;
		default:
			break;
		}
	}
	/** 显示微博绑定状态*/
	private void showEmailBindState(){
		String strUid = YddSharePreference.getWeiboUid(mContext);
		// A stored uid alone marks the account as bound. Only when the uid is empty does the
		// token's presence and expiry decide.
		if(!TextUtils.isEmpty(strUid)){
			sina_bangding.setText(getResources().getString(R.string.already_bind_email));
		}else{
			Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mContext);
			if (TextUtils.isEmpty(accessToken.getToken()) || accessToken.getExpiresTime() <= System.currentTimeMillis()) {
				sina_bangding.setText(R.string.not_bind_email);
			} else {
				sina_bangding.setText(R.string.already_bind_email);	
			}
		}
		
	}
	/** 显示分享、取消绑定 dialog*/
	private void showShareDialog(final int shareflag){
		// Items are indexed by position: 0 shares and 1 unbinds. Each action runs only when
		// shareflag is 0, which is the only value passed in from onClick.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择");
		String[] dialogcontent = new String[]{getResources().getString(R.string.share_weibo),
										getResources().getString(R.string.cancel_bind)};
		builder.setItems(dialogcontent, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				switch (which) {
				case 0:
					// 分享
					intent.putExtra("cn.dorteza.yddstation.shareContent", "推荐云行旅行网的云行驿站移动应用，低价住宿齐聚一堂，免费客栈排队求抢，赶快来下载试一试看吧～http://www.travelapp.example/hotel/events/cellphone.html");
					intent.putExtra("cn.dorteza.yddstation.shareImgUrl", "http://img.travelapp.example/images/events/20130829/app_share.jpg");
					// The share text and image extras are set before this check, but the target
					// activity and the flag extra are added, and the activity started, only for
					// shareflag 0.
					if (shareflag == 0) {
						intent.setClass(mContext, SinaShareActivity.class);
						intent.putExtra("cn.dorteza.yddstation.shareflag", 0);
						startActivity(intent);
					}
					break;
				case 1:
					// 取消绑定
					if (shareflag == 0) {
						// Both the token and the uid are reset because showEmailBindState treats
						// either one as proof of binding.
						AccessTokenKeeper.clear(mContext);
						YddSharePreference.putWeiboUid(mContext, "");
						showEmailBindState();
					}
					break;
				default:
					break;
				}
			}
		});
		builder.create().show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the other settings screens, every back event finishes this one, repeats included.
		// Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			whenFinish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
