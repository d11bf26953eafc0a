/*
 * Positive button of the refund dialog. It starts the reason screen for a result from the detail
 * activity, so the reply goes back to that activity and not to this listener.
 */
package cn.dorteza.yddstation.ui.order;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Refund confirmed: the reason is picked on RefundReasonActivity (request 111).
 */
class RefundConfirmListener implements DialogInterface.OnClickListener {
	private final MyPkgOrderDetail detail;

	RefundConfirmListener(MyPkgOrderDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		detail.startActivityForResult(new Intent(detail, RefundReasonActivity.class), 111);
	}
}
