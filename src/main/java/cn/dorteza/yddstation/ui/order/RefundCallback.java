/*
 * Owns the refund request's progress dialog: onStart opens it and stores it in
 * detail.progressDialog, and both outcomes dismiss it. A successful result marks the order
 * refunded, toasts and calls loadOrderDetail to fetch the order again. A failed result and a
 * failed request show the same retry toast.
 */
package cn.dorteza.yddstation.ui.order;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.ui.pay.alipay.BaseHelper;
import cn.dorteza.yddstation.utils.CustomToast;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reply of hotel/userOrderRefund: on success marks the order refunded and reloads it.
 */
class RefundCallback implements HttpEventListener {
	private final MyPkgOrderDetail detail;

	RefundCallback(MyPkgOrderDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onStart() {
		detail.progressDialog = BaseHelper.showProgress(detail, null, "正在退款", false, true);
	}

	@Override
	public void onSuccess(JSONObject data) {
		detail.progressDialog.dismiss();
		Result result = new Gson().fromJson(data.toString(), Result.class).getResult();
		if (result != null && result.isSuccess()) {
			// markRefunded runs before the reload is started, so the refunded state is set even if
			// the reload fails.
			MyPkgOrderDetail.markRefunded(detail);
			CustomToast.showShortText(detail, "退款成功！");
			detail.loadOrderDetail();
		} else {
			CustomToast.showShortText(detail, "退款失败，请稍后重试");
		}
	}

	@Override
	public void onFailure() {
		detail.progressDialog.dismiss();
		CustomToast.showShortText(detail, "退款失败，请稍后重试");
	}
}
