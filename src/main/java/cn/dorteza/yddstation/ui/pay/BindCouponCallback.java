/*
 * Handles the reply to binding a typed coupon code on the privilege screen. Both outcomes dismiss
 * activity.progressDialog, but this onStart does not open it, so the caller must show it before
 * sending. Success clears the code field, toasts and reloads the lists through a new
 * PrivilegeLoadCallback. A failed result shows CouponBindCallback's text for that result.
 */
package cn.dorteza.yddstation.ui.pay;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.ui.user.CouponBindCallback;
import cn.dorteza.yddstation.utils.CustomToast;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reply of hotel/bindingDodoCoupon on the privilege screen: a bound coupon reloads the lists.
 */
class BindCouponCallback implements HttpEventListener {
	private final SelectPrivilegeActivity activity;

	BindCouponCallback(SelectPrivilegeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(JSONObject data) {
		activity.progressDialog.dismiss();
		Result result = new Gson().fromJson(data.toString(), Result.class).getResult();
		if (result != null && result.isSuccess()) {
			activity.couponCodeInput.setText("");
			CustomToast.showShortText(activity, "充值成功");
			activity.loadPrivileges(new PrivilegeLoadCallback(activity));
		} else if (result != null) {
			CustomToast.showShortText(activity, CouponBindCallback.failureText(result));
		}
	}

	@Override
	public void onFailure() {
		activity.progressDialog.dismiss();
		CustomToast.showShortText(activity, "充值失败，请稍后再试");
	}
}
