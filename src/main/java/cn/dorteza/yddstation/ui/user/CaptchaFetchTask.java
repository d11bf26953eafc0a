package cn.dorteza.yddstation.ui.user;

/**
 * Fetches a new captcha off the main thread.
 */
class CaptchaFetchTask implements Runnable {
	private final VerifyCodeActivity activity;

	CaptchaFetchTask(VerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		VerifyCodeActivity.loadCaptcha(activity);
	}
}
