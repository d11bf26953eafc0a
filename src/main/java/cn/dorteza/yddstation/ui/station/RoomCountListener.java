package cn.dorteza.yddstation.ui.station;

import android.content.DialogInterface;

/**
 * Picked count (option i is i + 1 beds or rooms); the price is asked again for it.
 */
class RoomCountListener implements DialogInterface.OnClickListener {

    private final CreatePkgOrderActivity activity;

    RoomCountListener(CreatePkgOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.roomCountText.setText(activity.roomCountItems[which]);
        activity.roomCount = which + 1;
        activity.queryAvail(new InitAvailCallback(activity));
    }
}
