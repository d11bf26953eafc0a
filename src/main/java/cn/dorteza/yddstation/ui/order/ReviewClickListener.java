package cn.dorteza.yddstation.ui.order;

import android.content.Intent;
import android.view.View;

import cn.dorteza.yddstation.ui.setting.AssistCenter;

/**
 * Title call button: opens the help center with the service phone, as the room order detail does.
 */
class ReviewClickListener implements View.OnClickListener {
	private final MyPkgOrderDetail detail;

	ReviewClickListener(MyPkgOrderDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		detail.startActivity(new Intent(detail, AssistCenter.class));
	}
}
