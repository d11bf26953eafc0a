/*
 * Dialog button handler that hands its order detail screen to the static
 * MyPkgOrderDetail.cancelOrder helper; it does not check which button was pressed.
 */
package cn.dorteza.yddstation.ui.order;

import android.content.DialogInterface;

/**
 * Cancellation confirmed: sends hotel/cancelOrder.
 */
class CancelConfirmListener implements DialogInterface.OnClickListener {
	private final MyPkgOrderDetail detail;

	CancelConfirmListener(MyPkgOrderDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyPkgOrderDetail.cancelOrder(detail);
	}
}
