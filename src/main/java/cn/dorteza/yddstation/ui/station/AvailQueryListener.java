/*
 * First step of submitting the package order. onStart opens the progress dialog and stores it in
 * activity.progressDialog. A successful reply with no full room calls createOrder and leaves that
 * dialog open for the next listener. Every other outcome shows a toast and closes the dialog
 * through the shared CreateOrderListener.dismissProgress.
 */
package cn.dorteza.yddstation.ui.station;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.AvailRoomEntity;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.ui.pay.alipay.BaseHelper;
import cn.dorteza.yddstation.utils.CustomToast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

/**
 * Availability check on submit. Rooms still free lead on to createOrder, whose reply closes the
 * progress dialog opened here; errorCode "13" shows the server's message.
 */
class AvailQueryListener implements HttpEventListener {

    private final CreatePkgOrderActivity activity;

    AvailQueryListener(CreatePkgOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.progressDialog = BaseHelper.showProgress(activity, null, "正在提交订单", false, true);
    }

    @Override
    public void onSuccess(JSONObject data) {
        AvailRoomEntity availRoom = null;
        try {
            // A malformed body is logged and then handled as a failed check instead of being
            // thrown.
            availRoom = new Gson().fromJson(data.toString(), AvailRoomEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // roomful() returning null is the only case that counts as free; any non-null value is a
        // shortage, even when the result succeeded.
        if (availRoom != null && availRoom.getResult() != null && availRoom.getResult().isSuccess()
                && availRoom.roomful() == null) {
            activity.createOrder();
            return;
        }
        if (availRoom != null && availRoom.getResult() != null
                && "13".equals(availRoom.getResult().getErrorCode())) {
            CustomToast.showShortText(activity, availRoom.getResult().getErrorMsg());
        } else {
            // Every other outcome, including a parse error or a missing result, shows the generic
            // busy text.
            CustomToast.showShortText(activity, R.string.system_network_busy);
        }
        // Only the failure paths close the dialog here; the success path has already returned so
        // that createOrder's listener can close it.
        CreateOrderListener.dismissProgress(activity);
    }

    @Override
    public void onFailure() {
        CustomToast.showShortText(activity, "提交失败");
        CreateOrderListener.dismissProgress(activity);
    }
}
