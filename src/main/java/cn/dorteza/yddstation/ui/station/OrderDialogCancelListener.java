package cn.dorteza.yddstation.ui.station;

import android.content.DialogInterface;

/**
 * Cancel on the repeated-order dialog: the form stays as it is.
 */
class OrderDialogCancelListener implements DialogInterface.OnClickListener {

    OrderDialogCancelListener(CreatePkgOrderActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
