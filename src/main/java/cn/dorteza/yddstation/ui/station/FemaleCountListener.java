/*
 * Stores the female guest count picked in the dialog on the activity and shows that option's
 * label.
 */
package cn.dorteza.yddstation.ui.station;

import android.content.DialogInterface;

/**
 * Picked number of female guests (option i is i guests).
 */
class FemaleCountListener implements DialogInterface.OnClickListener {

    private final CreatePkgOrderActivity activity;

    FemaleCountListener(CreatePkgOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which must be a valid index of personCountItems, since it indexes it directly below.
        activity.femaleCount = which;
        activity.femaleCountText.setText(activity.personCountItems[which]);
    }
}
