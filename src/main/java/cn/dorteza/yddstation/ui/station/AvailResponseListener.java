/*
 * Checks a proposed date range before it is committed. The listener carries the proposed check-in
 * and check-out dates. Only a successful reply with no full night writes availRoom, checkin and
 * checkout to the activity together and then runs the RoomAvailCallback. So the caller acts only
 * on accepted dates. A shortage or an unparsable reply opens a two-button dialog. A failed request
 * only shows a toast. In both of those cases the activity's earlier dates and availability stay as
 * they were.
 */
package cn.dorteza.yddstation.ui.station;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.AvailRoomEntity;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.utils.CustomToast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

/**
 * Reply of hotel/room/avail for the given dates. With rooms for every night the reply and the
 * dates become the activity's and the callback runs; otherwise the dates stay and a dialog offers
 * to leave or to pick other dates.
 */
class AvailResponseListener implements HttpEventListener {

    private final CreatePkgOrderActivity activity;
    private final String checkin;
    private final String checkout;
    private final RoomAvailCallback callback;

    AvailResponseListener(CreatePkgOrderActivity activity, String checkin, String checkout,
                          RoomAvailCallback callback) {
        this.activity = activity;
        this.checkin = checkin;
        this.checkout = checkout;
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(JSONObject data) {
        AvailRoomEntity availRoom = null;
        try {
            // Parse errors are logged and fall through to the shortage dialog, just like a full
            // room.
            availRoom = new Gson().fromJson(data.toString(), AvailRoomEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (availRoom != null && availRoom.getResult() != null && availRoom.getResult().isSuccess()
                && availRoom.roomful() == null) {
            // All three fields are set before the callback runs, so the callback sees dates and
            // rooms that belong together.
            activity.availRoom = availRoom;
            activity.checkin = checkin;
            activity.checkout = checkout;
            callback.onRoomAvail();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("您所选的日期房量不足");
            // The positive button finishes the whole order screen, not just the dialog.
            builder.setPositiveButton(R.string.dialog_view_otherroom, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            // The negative button only closes the dialog and leaves the form open to pick other
            // dates.
            builder.setNegativeButton(R.string.dialog_rechoice_checkdate, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void onFailure() {
        // A network failure shows no dialog and runs no callback.
        CustomToast.showShortText(activity, R.string.system_network_busy);
    }
}
