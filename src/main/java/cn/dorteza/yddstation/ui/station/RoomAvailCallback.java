package cn.dorteza.yddstation.ui.station;

/**
 * What CreatePkgOrderActivity does once an availability reply with rooms for the asked dates has
 * been stored in its availRoom, checkin and checkout.
 */
interface RoomAvailCallback {

    void onRoomAvail();
}
