package cn.dorteza.yddstation.ui.order;

import android.app.Activity;
import android.view.View;

/**
 * Title back button: like the back key, reports RESULT_OK once a refund was made here.
 */
class BackClickListener implements View.OnClickListener {
	private final MyPkgOrderDetail detail;

	BackClickListener(MyPkgOrderDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		if (detail.refunded) {
			detail.setResult(Activity.RESULT_OK);
		}
		detail.finish();
		detail.whenFinish();
	}
}
