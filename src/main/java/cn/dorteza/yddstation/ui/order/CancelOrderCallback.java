/*
 * Handles the reply to the cancel request. The reply body is parsed into a Result wrapper. Only a
 * successful inner result shows the success toast, sets RESULT_OK and closes the detail screen. A
 * failed or missing result falls through to onFailure's retry toast.
 */
package cn.dorteza.yddstation.ui.order;

import android.app.Activity;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.utils.CustomToast;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reply of hotel/cancelOrder: on success the detail closes with RESULT_OK.
 */
class CancelOrderCallback implements HttpEventListener {
	private final MyPkgOrderDetail detail;

	CancelOrderCallback(MyPkgOrderDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(JSONObject data) {
		// The inner result is null when the reply carries none, and the check below then treats
		// that as a failure.
		Result result = new Gson().fromJson(data.toString(), Result.class).getResult();
		if (result != null && result.isSuccess()) {
			CustomToast.showShortText(detail, "订单取消成功");
			detail.setResult(Activity.RESULT_OK);
			detail.finish();
			detail.whenFinish();
		} else {
			onFailure();
		}
	}

	@Override
	public void onFailure() {
		CustomToast.showShortText(detail, "取消失败，请稍后重试");
	}
}
