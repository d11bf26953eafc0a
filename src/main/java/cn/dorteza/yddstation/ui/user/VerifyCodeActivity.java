/*
 * Shows a captcha image from the server and returns the code the user types to the calling screen.
 * Image fetches run on new threads using captchaLoader. loadCaptcha downloads and decodes the
 * image into captchaBitmap and signals captchaHandler with message 101. It also stores the
 * JSESSIONID cookie of that response in the BASE_INFO preferences under key_JSESSIONID.
 */
package cn.dorteza.yddstation.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.utils.ApiConfig;
import cn.dorteza.yddstation.utils.CustomToast;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 输入验证码界面
 */

public class VerifyCodeActivity extends BaseActivity {

	// 验证码图片，点击刷新
	ImageView refreshImage;

	// 输入验证码
	private EditText codeInput;
	// 返回
	private RelativeLayout backLayout;
	// 提交
	private Button submitButton;

	/**
	 * The handler receives message 101 once captchaBitmap is set; captchaLoader is one Runnable
	 * reused by every fetch thread.
	 */
	CaptchaHandler captchaHandler = new CaptchaHandler(this);
	Runnable captchaLoader = new CaptchaFetchTask(this);

	/**
	 * Written on a fetch thread before message 101 is sent.
	 */
	Bitmap captchaBitmap;

	// 下载验证码图片并保存会话 ID
	static synchronized void loadCaptcha(VerifyCodeActivity activity) {
		String url = ApiConfig.HOST + "/common/verify_code.jsp?big=1&v=" + Math.random();
		HttpGet get = new HttpGet(url);
		get.setHeader("User-Agent",
				"Mozilla/5.0 (Windows; U; Windows NT 5.1; en-GB; rv:1.9.0.6) Gecko/2009011913 Firefox/3.0.6");
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream content = response.getEntity().getContent();
				activity.captchaBitmap = BitmapFactory.decodeStream(content);
				// The message is sent before the stream is closed; the bitmap is already fully
				// decoded by then.
				activity.captchaHandler.sendEmptyMessage(101);
				content.close();
			}
			List<Cookie> cookies = client.getCookieStore().getCookies();
			for (int i = 0; i < cookies.size(); i++) {
				if ("JSESSIONID".equals(cookies.get(i).getName())) {
					Context context = activity.context;
					String value = cookies.get(i).getValue();
					SharedPreferences.Editor editor = context.getSharedPreferences("BASE_INFO", 0).edit();
					editor.putString("key_JSESSIONID", value);
					editor.commit();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			final Context context = activity.context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CustomToast.showShortText(context, "验证码加载失败，请点击图片重试");
				}
			});
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_code);

		context = this;

		refreshImage = (ImageView) findViewById(R.id.local_pic);
		refreshImage.setOnClickListener(this);
		codeInput = (EditText) findViewById(R.id.verify_code_input);
		backLayout = (RelativeLayout) findViewById(R.id.verify_code_back_rl);
		backLayout.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.verify_code_send);
		submitButton.setOnClickListener(this);

		// Network access must stay off the main thread, so the first captcha is fetched on a new
		// thread.
		Thread at = new Thread(captchaLoader);
		at.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.local_pic:
			// Each tap starts its own fetch. Fetches run one at a time, so the last one to finish
			// sets both the image and the stored session value.
			Thread at = new Thread(captchaLoader);
			at.start();
			break;
		case R.id.verify_code_back_rl:
			finish();
			whenFinish();
			break;
		// An empty code is rejected. Otherwise it is returned to the caller as
		// cn.dorteza.yddstation.verifyCode with RESULT_OK.
		case R.id.verify_code_send:
			String verifyCode = codeInput.getText().toString();
			if (TextUtils.isEmpty(verifyCode)) {
				CustomToast.showShortText(context, (CharSequence) "请输入验证码");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("cn.dorteza.yddstation.verifyCode", verifyCode);
			setResult(RESULT_OK, intent);
			finish();
			whenFinish();
			break;
		default:
			break;
		}
	}
}
