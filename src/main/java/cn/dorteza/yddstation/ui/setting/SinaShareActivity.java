/*
 * Lets the user edit text received in the launching intent and post it, with an image address from
 * the same intent, to Sina Weibo. A click on the share button posts at once when the stored access
 * token exists and is unexpired; otherwise it starts SSO authorization through SsoHandler, whose
 * result comes back via onActivityResult, and posts on success. shareSinaWeibo shortens the text,
 * checks the stored token again and sends the status with FinalHttp, closing the screen on
 * success.
 */
package cn.dorteza.yddstation.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.AjaxParams;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.share.sinaweibo.AccessTokenKeeper;
import cn.dorteza.yddstation.share.sinaweibo.AuthDialogListener;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.Toolbar;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class SinaShareActivity extends BaseActivity {
	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能 */
	public static Oauth2AccessToken accessToken;
	/**
	 * Created only when authorization is needed; onActivityResult forwards results only while it
	 * is non-null.
	 */
	private SsoHandler mSsoHandler;
	private WeiboAuth mWeiboAuth;

	private EditText sinacontent_edittext;
	private RelativeLayout btn_sinashare;
	private String shareContent, shareImgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sina_share);
		// mContext is set before initView and the SDK setup use it.
		mContext = this;
		initView();
		// sdk初始化
		mWeiboAuth = new WeiboAuth(mContext, "YOUR_WEIBO_APP_KEY",
				"http://redirect.example/",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
		// 获得值
		shareContent = getIntent().getStringExtra("cn.dorteza.yddstation.shareContent");
		shareImgUrl = getIntent().getStringExtra("cn.dorteza.yddstation.shareImgUrl");
		
		sinacontent_edittext.setText(shareContent);
		sinacontent_edittext.requestFocus();
	}

	private void initView() {
		Toolbar toolbar = Toolbar.create(mContext);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(false);
		toolbar.back();
		toolbar.setTitleText("新浪微博分享");

		sinacontent_edittext = (EditText) findViewById(R.id.sinacontent_edittext);
		btn_sinashare = (RelativeLayout) findViewById(R.id.btn_sinashare);
		btn_sinashare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_sinashare:
			// A token counts as valid only if it exists, has a non-empty value and expires later
			// than now.
			Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(mContext);
			if (token != null
					&& !TextUtils.isEmpty(token.getToken())
					&& (token.getExpiresTime() > System
							.currentTimeMillis())) {
				String content = sinacontent_edittext.getText()
						.toString();
				shareSinaWeibo(content);
			} else {
				mSsoHandler = new SsoHandler(SinaShareActivity.this,
						mWeiboAuth);
				// After authorization succeeds the text is read again, so edits made meanwhile are
				// posted.
				mSsoHandler.authorize(new AuthDialogListener() {
					@Override
					public void onSuccess() {
						String content = sinacontent_edittext.getText()
								.toString();
						shareSinaWeibo(content);
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发布文字微博
	 * 
	 * @param feed
	 */
	private void shareSinaWeibo(String feed) {
		// Null or empty text posts nothing and shows no message.
		if (feed != null && !"".equals(feed)) {
			// Text over 140 characters keeps its first 136 plus three dots: a 200-character text
			// becomes 139 characters.
			if (feed.length() > 140) {
				String cutWord = feed.substring(0, 136);
				feed = cutWord + "...";
			}
			// The token is read again here, so posting after SSO only happens if a valid token is
			// stored by this point; otherwise a toast reports it missing or expired.
			Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(mContext);
			if (token != null
					&& !TextUtils.isEmpty(token.getToken())
					&& (token.getExpiresTime() > System
							.currentTimeMillis())) {

				FinalHttp fh = new FinalHttp();
				AjaxParams params = new AjaxParams();
				// The request sends the app key as source, the token, the text as status and the
				// image address as url.
				params.put("source", "YOUR_WEIBO_APP_KEY");
				params.put("access_token", token.getToken());
				params.put("status", feed);
				params.put("url", shareImgUrl);
				fh.post("https://api.weibo.com/2/statuses/upload_url_text.json",
						params, new AjaxCallBack<Object>() {
							@Override
							protected void onStart() {

							}

							@Override
							protected void onSuccess(Object t) {
								CustomToast.showShortText(mContext, "已分享到新浪微博");
								SinaShareActivity.this.finish();
							}

							@Override
							protected void onFailure(Throwable t, int errorNo,
									String strMsg) {
								t.printStackTrace();
								CustomToast.showShortText(mContext, "分享失败");
							}
						});
			} else {
				CustomToast.makeToast(mContext,
						"无token,或者已经过期");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		// 重要：发起 SSO 登陆的Activity 必须重写 onActivityResults
		if (mSsoHandler != null) {
			try {
				// Exceptions from the SDK callback are caught and logged so they do not escape the
				// activity callback.
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, not its repeats, finishes the activity and then calls
		// whenFinish; every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			whenFinish();
		}
		return false;
	}
}
