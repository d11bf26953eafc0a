/*
 * Shows an advertisement passed in the com.ydd.adlink extra. init loads it as HTML in the WebView
 * when it does not start with http. Otherwise it hands the link to another app through an
 * ACTION_VIEW intent. A toast is shown when the extra is missing or empty.
 */
package cn.dorteza.yddstation.ui.station;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.Toolbar;

public class YddAdWebViewActivity extends BaseActivity
{

	private WebView web_open_link;
	private String linkUrl;
	private LinearLayout web_view_load;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydd_ad_webview);
		mContext = this;
		if(getIntent() != null){
			linkUrl = getIntent().getStringExtra("com.ydd.adlink");
		}
		init();
	}

	private void init()
	{
		Toolbar tool = Toolbar.create(mContext);
		tool.isShowLeft(true);
		tool.isShowRight(false);
		tool.back();
		
		web_view_load = (LinearLayout) findViewById(R.id.web_view_load);
		web_open_link = (WebView) findViewById(R.id.web_open_link);
		
		if(TextUtils.isEmpty(linkUrl)){
			CustomToast.showShortText(mContext, R.string.adlink_not_exist);
		}else {
			web_open_link.setVerticalScrollBarEnabled(false);
			web_open_link.setHorizontalScrollBarEnabled(false);
			web_open_link.requestFocus();
			web_view_load.setVisibility(View.VISIBLE);
			// The check matches both http and https links. Any other text, including other
			// schemes, is loaded as HTML markup with no base URL.
			if(!linkUrl.startsWith("http")){
				web_open_link.loadDataWithBaseURL(null, linkUrl,"text/html", "utf-8", null);
			}else {
				openBrowser(linkUrl);
			}
			// The loading view is hidden in the same call that showed it, right after the load is
			// started.
			web_view_load.setVisibility(View.GONE);
			web_open_link.setVisibility(View.VISIBLE);
		}
	}
	
	private void openBrowser(String linkUrl){
        Uri uri = Uri.parse(linkUrl);
        Intent it  = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
	}

	/**
	 * Back finishes the screen and then still passes the key to the parent.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			whenFinish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
