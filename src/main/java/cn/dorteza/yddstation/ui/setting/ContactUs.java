/*
 * Shows the about screen with the app version and three tappable rows. The rows open the website
 * in a browser, hand a prepared share payload to ShareActivity, or open the dialer. onClick
 * dispatches on the tapped view's id after the base class has handled the click.
 */
package cn.dorteza.yddstation.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.ui.share.ShareActivity;
import cn.dorteza.yddstation.widget.Toolbar;
import cn.dorteza.yddstation.wxapi.WXEntity;

public class ContactUs extends BaseActivity {
	private RelativeLayout dorteza_link_layout,share_layout,phone_layout; // 主页链接、分享、电话
	private TextView  hotel_app_version;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);
		initView();
	}
	
	private void initView(){
		mContext = this;
		Toolbar toolbar = Toolbar.create(mContext);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(false);
		toolbar.back();
		toolbar.setTitleText("关于我们");
		dorteza_link_layout = (RelativeLayout) findViewById(R.id.dorteza_link_layout);
		dorteza_link_layout.setOnClickListener(this);
		share_layout = (RelativeLayout) findViewById(R.id.share_layout);
		share_layout.setOnClickListener(this);
		phone_layout = (RelativeLayout) findViewById(R.id.phone_layout);
		phone_layout.setOnClickListener(this);
		// The label is prefixed with V, so a stored version name of 2.1 shows as V2.1.
		hotel_app_version = (TextView) findViewById(R.id.hotel_app_version);
		//手机届面上显示版本号
		hotel_app_version.setText("V"+YddSharePreference.getVersionName(mContext));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Handles the toolbar's left button when its click arrives here, finishing the screen
		// without calling whenFinish.
		case R.id.left_btn_layout:
			finish();
			break;
		case R.id.dorteza_link_layout:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.travelapp.example/?utm_source=app&utm_medium=android&utm_campaign=contactUs")));
			break;
		case R.id.share_layout:
			Intent intent = new Intent(mContext, ShareActivity.class);
			// The WXEntity carries every text, link and image the share screen needs as a single
			// extra. The image field is left empty, while a remote image URL is supplied
			// separately.
			WXEntity wx = new WXEntity();
			wx.setWxDesc("推荐云行旅行网的云行驿站移动应用，低价住宿齐聚一堂，免费客栈排队求抢，赶快来下载试一试看吧～");
			wx.setWxText(String.format("来自%s", YddSharePreference.getAppName(mContext)));
			wx.setWxTitle(YddSharePreference.getAppName(mContext));
			wx.setWxWebUrl("http://www.travelapp.example/hotel/events/cellphone.html");
			wx.setWxImg("");
			wx.setShareImgUrl("http://img.travelapp.example/images/events/20130829/app_share.jpg");
			wx.setShareContent("推荐云行旅行网的云行客栈移动应用，低价住宿齐聚一堂，免费客栈排队求抢，赶快来下载试一试看吧～");
			intent.putExtra("cn.dorteza.yddstation.wx", wx);
			startActivity(intent);
			break;
		case R.id.phone_layout:
			// 启动拨号页面，设置号码
			try {
				// ACTION_DIAL only fills in the number in the dialer, and the user still has to
				// place the call. A device with no dialer throws, and that exception is caught and
				// printed.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ "4000000000")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes the screen. Every key returns false without reaching
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			whenFinish();
		}
		return false;
	}

}
