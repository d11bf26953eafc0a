/*
 * Shows a share panel for the WXEntity passed in the intent and sends it to Weibo, QQ, QQ zone or
 * WeChat. onCreate reads the entity and builds the share text and image URL. initAction wires the
 * tappable rows to onClick, which dispatches by view id either to SinaShareActivity or to
 * ShareManager. Closing goes through onFinish, which hides the share_top view and finishes 100 ms
 * later; onResume shows that view again 400 ms after resuming. onDestroy releases the QQ zone
 * share object that ShareManager holds in a static field.
 */
package cn.dorteza.yddstation.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.ui.setting.SinaShareActivity;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.ShareManager;
import cn.dorteza.yddstation.wxapi.WXEntity;

import com.tencent.tauth.UiError;

public class ShareActivity extends BaseActivity {

	private TextView share_cancle;
	private RelativeLayout share_content, share_weibo, share_wechat_session;
	private RelativeLayout share_wechat_timeline;
	private Handler handler = new Handler();
	/**
	 * shareContent is the entity's share text with its web URL appended; both values are forwarded
	 * only to SinaShareActivity.
	 */
	private String shareImgUrl, shareContent;// 默认分享可变量
	private WXEntity wxEntity;
	/**
	 * Fallback image, used only for QQ zone when the entity has neither wxImg nor shareImgUrl.
	 */
	private String defaultUrl = "http://img.station-share.example/images/events/20130829/app_share.jpg";
	/**
	 * The share_top view: shown after a delay in onResume and hidden in onFinish just before the
	 * activity closes.
	 */
	private View v;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share_layout);
		wxEntity = (WXEntity) getIntent().getSerializableExtra(
				"cn.dorteza.yddstation.wx");
		// Without an entity there is nothing to share, so the activity finishes; finish only
		// schedules the close, so initAction still runs afterwards.
		if (null != wxEntity) {
			this.shareContent = wxEntity.getShareContent() + wxEntity.getWxWebUrl();
			this.shareImgUrl = wxEntity.getShareImgUrl();
		} else {
			this.finish();
		}

		initAction();
	
	}

	/**
	 * 初始化Action
	 */
	private void initAction() {
		share_content = (RelativeLayout) findViewById(R.id.share_content);
		share_cancle = (TextView) findViewById(R.id.share_cancle);
		share_weibo = (RelativeLayout) findViewById(R.id.share_weibo);
		share_wechat_session = (RelativeLayout) findViewById(R.id.share_wechat_session);
		share_wechat_timeline = (RelativeLayout) findViewById(R.id.share_wechat_timeline);
		v = findViewById(R.id.share_top);

		share_cancle.setOnClickListener(this);
		share_weibo.setOnClickListener(this);
		share_wechat_session.setOnClickListener(this);
		share_wechat_timeline.setOnClickListener(this);
		findViewById(R.id.share_qq_zone).setOnClickListener(this);
		findViewById(R.id.share_qq).setOnClickListener(this);

		// A touch that starts on the content area closes the panel; returning false lets the event
		// continue to other handlers.
		share_content.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					onFinish();
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_weibo:
			Intent shareSina = new Intent(mContext, SinaShareActivity.class);
			shareSina.putExtra("cn.dorteza.yddstation.shareContent",
					shareContent);
			shareSina
					.putExtra("cn.dorteza.yddstation.shareImgUrl", shareImgUrl);
			startActivity(shareSina);
			onFinish();
			break;
		case R.id.share_qq:
			// Each QQ outcome shows a toast and closes the panel, except onError, which does so
			// only when the error carries a non-empty message; otherwise the panel stays open.
			ShareManager.shareQQ(this, wxEntity,
					new ShareManager.QQShareListener() {
						
						@Override
						public void onError(UiError e) {
							if(e!=null && !TextUtils.isEmpty(e.errorMessage)){
								CustomToast.makeToast(mContext, e.errorMessage);
								onFinish();
							}
						}
						
						@Override
						public void onComplete(Object response) {
							CustomToast.makeToast(mContext, "已分享至QQ");
							onFinish();
						}
						
						@Override
						public void onCancel() {
							CustomToast.makeToast(mContext, "取消分享");
							onFinish();
						}
					});
			break;
		case R.id.share_wechat_session:
			// The second argument is true here for a chat session and false below for the
			// timeline; neither WeChat branch closes the panel.
			ShareManager.shareWechat(ShareActivity.this, true, wxEntity, true);
			break;
		case R.id.share_wechat_timeline:
			ShareManager.shareWechat(ShareActivity.this, false, wxEntity, true);
			break;
		case R.id.share_qq_zone:
			// Picks the QQ zone image. If wxImg is exactly "" and shareImgUrl is present,
			// shareImgUrl is copied over; if both are null or empty, defaultUrl is used; in every
			// other case wxImg is kept as it is.
			if("".equals(wxEntity.getWxImg()) && !TextUtils.isEmpty(wxEntity.getShareImgUrl()))
				wxEntity.setWxImg(wxEntity.getShareImgUrl());
			else if(TextUtils.isEmpty(wxEntity.getWxImg()) && TextUtils.isEmpty(wxEntity.getShareImgUrl()))
				wxEntity.setWxImg(defaultUrl);
			ShareManager.shareQzone(ShareActivity.this, wxEntity,new ShareManager.QQShareListener() {
				
				@Override
				public void onError(UiError e) {
					if(e!=null && !TextUtils.isEmpty(e.errorMessage)){
						CustomToast.makeToast(mContext, e.errorMessage);
						onFinish();
					}
				}
				
				@Override
				public void onComplete(Object response) {
					CustomToast.makeToast(mContext, "已分享至QQ空间");
					onFinish();
				}
				
				@Override
				public void onCancel() {
					CustomToast.makeToast(mContext, "取消分享");
					onFinish();
				}
			});
			break;
		case R.id.share_cancle:
			onFinish();
			break;
		}
		// Runs after the switch for every click, including ids that the switch does not list.
		super.onClick(view);
	}
	
	@Override
	protected void onResume() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				v.setVisibility(View.VISIBLE);
			}
		}, 400);
		super.onResume();
	}

	/**
	 * 退出页面 停止动画
	 * 
	 */
	private void onFinish() {
		// Hiding the view first and finishing 100 ms later gives the panel time to disappear
		// before the activity closes.
		v.setVisibility(View.GONE);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();

			}
		}, 100);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through onFinish so the panel hides before closing; super.onKeyDown is
		// never called, for any key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			onFinish();
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the static QQ zone share and clears the reference, so the next call to this
		// handler finds it null.
		if(ShareManager.mQzoneShare!=null){
			ShareManager.mQzoneShare.releaseResource();
			ShareManager.mQzoneShare=null;
		}
	}
}
