/*
 * Stores the male guest count picked in the dialog on the activity and shows that option's label.
 */
package cn.dorteza.yddstation.ui.station;

import android.content.DialogInterface;

/**
 * Picked number of male guests (option i is i guests).
 */
class MaleCountListener implements DialogInterface.OnClickListener {

    private final CreatePkgOrderActivity activity;

    MaleCountListener(CreatePkgOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which must be a valid index of personCountItems, used directly below.
        activity.maleCount = which;
        activity.maleCountText.setText(activity.personCountItems[which]);
    }
}
