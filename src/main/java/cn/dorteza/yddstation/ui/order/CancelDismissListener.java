package cn.dorteza.yddstation.ui.order;

import android.content.DialogInterface;

/**
 * The negative button of the cancel and refund dialogs: closes the dialog.
 */
class CancelDismissListener implements DialogInterface.OnClickListener {

	CancelDismissListener(MyPkgOrderDetail detail) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
