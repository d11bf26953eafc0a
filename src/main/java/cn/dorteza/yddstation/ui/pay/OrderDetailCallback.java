/*
 * Handles the order-detail reply on the confirm screen. A successful bean is stored as
 * activity.orderDetail and drawn by showOrderDetail, and this listener leaves the loading dialog
 * alone on that path. A failed result or a failed request ends the loading dialog and shows a
 * toast.
 */
package cn.dorteza.yddstation.ui.pay;

import cn.dorteza.yddstation.model.bean.OrderDetailBean;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.utils.CustomToast;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reply of hotel/getOrderDetail for the confirm screen.
 */
class OrderDetailCallback implements HttpEventListener {
	private final ConfirmOrderActivity activity;

	OrderDetailCallback(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(JSONObject data) {
		OrderDetailBean bean = new Gson().fromJson(data.toString(), OrderDetailBean.class);
		if (bean.getResult() != null && bean.getResult().isSuccess()) {
			activity.orderDetail = bean;
			activity.showOrderDetail();
		} else {
			activity.loadingDialog.onloadFinish();
			// With no result object there is no server message, so the generic text is used
			// instead.
			CustomToast.showShortText(activity, bean.getResult() != null
					? bean.getResult().getErrorMsg() : "获取订单失败");
		}
	}

	@Override
	public void onFailure() {
		activity.loadingDialog.onloadFinish();
		CustomToast.showShortText(activity, "获取订单失败，请稍后重试");
	}
}
