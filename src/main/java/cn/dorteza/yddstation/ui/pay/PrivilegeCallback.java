/*
 * Takes only the orderBill object from the privileges reply, stores it on the confirm activity as
 * an OrderBillEntity, then has showOrderBill redraw. The reply's result field is never checked.
 */
package cn.dorteza.yddstation.ui.pay;

import cn.dorteza.yddstation.model.entity.OrderBillEntity;
import cn.dorteza.yddstation.network.HttpEventListener;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reply of hotel/getOrderPrivileages for the confirm screen: its "orderBill" holds the discount.
 */
class PrivilegeCallback implements HttpEventListener {
	private final ConfirmOrderActivity activity;

	PrivilegeCallback(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(JSONObject data) {
		JSONObject bill = data.optJSONObject("orderBill");
		// Without an orderBill, or on a failed request, the activity keeps whatever bill it had
		// and nothing is redrawn.
		if (bill != null) {
			activity.orderBill = new Gson().fromJson(bill.toString(), OrderBillEntity.class);
			activity.showOrderBill();
		}
	}

	@Override
	public void onFailure() {
	}
}
