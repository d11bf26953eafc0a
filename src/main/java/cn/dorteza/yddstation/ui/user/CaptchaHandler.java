package cn.dorteza.yddstation.ui.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the captcha picture once loadCaptcha has fetched it (message 101).
 */
class CaptchaHandler extends Handler {
	private final VerifyCodeActivity activity;

	CaptchaHandler(VerifyCodeActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 101) {
			activity.refreshImage.setImageBitmap(activity.captchaBitmap);
		}
	}
}
