/*
 * Handles the coupon binding reply: it closes the recharge screen's progress dialog on every
 * outcome, clears the code field on success and otherwise maps the server's error code to a toast
 * text.
 */
package cn.dorteza.yddstation.ui.user;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.utils.CustomToast;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reply of hotel/bindingDodoCoupon for the recharge screen.
 */
public class CouponBindCallback implements HttpEventListener {
	private final RechargeCouponActivity activity;

	CouponBindCallback(RechargeCouponActivity activity) {
		this.activity = activity;
	}

	/**
	 * The failure text for a binding reply: 126 no such user, 127 no such coupon, 128 expired.
	 */
	public static String failureText(Result result) {
		if ("126".equals(result.getErrorCode())) {
			return "充值失败，用户不存在";
		} else if ("127".equals(result.getErrorCode())) {
			return "充值失败，优惠券不存在";
		} else if ("128".equals(result.getErrorCode())) {
			return "充值失败，优惠券已过期";
		}
		// Any other code, or a null one, gets this generic text; e.g. "127" picks the
		// missing-coupon text, while "130" lands here.
		return "充值失败";
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(JSONObject data) {
		activity.progressDialog.dismiss();
		Result result = new Gson().fromJson(data.toString(), Result.class).getResult();
		if (result != null && result.isSuccess()) {
			activity.couponInput.setText("");
			CustomToast.showShortText(activity, "充值成功");
		} else if (result != null) {
			CustomToast.showShortText(activity, failureText(result));
		}
	}

	@Override
	public void onFailure() {
		activity.progressDialog.dismiss();
		CustomToast.showShortText(activity, "充值失败，请稍后再试");
	}
}
