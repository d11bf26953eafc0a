package cn.dorteza.yddstation.ui.station;

import android.content.DialogInterface;

/**
 * "Pay now" on the repeated-order dialog: pays the unpaid order the server returned.
 */
class OrderDialogConfirmListener implements DialogInterface.OnClickListener {

    private final CreatePkgOrderActivity activity;

    OrderDialogConfirmListener(CreatePkgOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CreateOrderListener.pay(activity);
    }
}
