package cn.dorteza.yddstation.ui.station;

import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.utils.TimeUtil;

import java.text.ParseException;

/**
 * The new dates have rooms: they are shown and kept as the stay dates, and the count choices and
 * price follow the new reply.
 */
class DateChangeAvailCallback implements RoomAvailCallback {

    private final CreatePkgOrderActivity activity;

    DateChangeAvailCallback(CreatePkgOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomAvail() {
        activity.checkinText.setText(TimeUtil.formatDay(activity.checkin));
        activity.checkoutText.setText(TimeUtil.formatDay(activity.checkout));
        YddSharePreference.putDefaultCheckIn(activity, activity.checkin);
        YddSharePreference.putDefaultCheckOut(activity, activity.checkout);
        try {
            activity.nightsText.setText(TimeUtil.dateDiff(activity.checkin, activity.checkout) + "晚");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        activity.updateRoomCountItems();
        activity.priceText.setText(String.valueOf(activity.availRoom.getPrice()));
    }
}
