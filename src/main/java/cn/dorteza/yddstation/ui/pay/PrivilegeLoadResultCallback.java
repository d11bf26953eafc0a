/*
 * Parses the privileges reply and passes the bean to the listener given at construction only when
 * its result succeeded. What happens to the data is left to that listener. A failed or missing
 * result is handled exactly like a failed request.
 */
package cn.dorteza.yddstation.ui.pay;

import cn.dorteza.yddstation.model.bean.OrderPrivileageBean;
import cn.dorteza.yddstation.network.HttpEventListener;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reply of hotel/getHotelOrderPrivileages ({result, eventPrivileages, dodoCoupons}).
 */
class PrivilegeLoadResultCallback implements HttpEventListener {
	private final SelectPrivilegeActivity activity;
	private final PrivilegeLoadListener listener;

	PrivilegeLoadResultCallback(SelectPrivilegeActivity activity, PrivilegeLoadListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(JSONObject data) {
		OrderPrivileageBean bean = new Gson().fromJson(data.toString(), OrderPrivileageBean.class);
		if (bean.getResult() != null && bean.getResult().isSuccess()) {
			listener.onPrivilegesLoaded(bean);
		} else {
			onFailure();
		}
	}

	@Override
	public void onFailure() {
		// Failure puts the activity's loading dialog into its no-data state with a retry message
		// instead of showing a toast.
		activity.loadingDialog.onNoDate("获取优惠失败，请稍后重试");
	}
}
