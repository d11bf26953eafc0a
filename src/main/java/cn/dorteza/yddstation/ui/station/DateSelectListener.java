/*
 * Opens the date picker once the day-booking flag has been fetched, handing it the activity's
 * current check-in and check-out and the flag; the picker's answer returns to the activity's
 * onActivityResult under request code 101.
 */
package cn.dorteza.yddstation.ui.station;

import android.content.Intent;

import cn.dorteza.yddstation.model.DaybookingBean;
import cn.dorteza.yddstation.utils.ApiDataUtil;

/**
 * With the day-booking flag known, opens the date picker (request 101) on the activity's dates.
 */
class DateSelectListener implements ApiDataUtil.GetDaybookingOnResultListener {

    private final CreatePkgOrderActivity activity;

    DateSelectListener(CreatePkgOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DaybookingBean daybookingBean) {
        Intent i = new Intent(activity, SelectDateActivity.class);
        i.putExtra("check.in.time", activity.checkin);
        i.putExtra("check.out.time", activity.checkout);
        i.putExtra("cn.dorteza.isDayBooking", daybookingBean.isDayBooking());
        activity.startActivityForResult(i, 101);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // A failed fetch only prints the trace, so the picker does not open.
        t.printStackTrace();
    }
}
