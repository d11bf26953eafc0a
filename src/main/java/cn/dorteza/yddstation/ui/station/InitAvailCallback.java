package cn.dorteza.yddstation.ui.station;

/**
 * First availability reply, or one after a count change: fills the order form.
 */
class InitAvailCallback implements RoomAvailCallback {

    private final CreatePkgOrderActivity activity;

    InitAvailCallback(CreatePkgOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomAvail() {
        activity.showAvailRoom();
    }
}
