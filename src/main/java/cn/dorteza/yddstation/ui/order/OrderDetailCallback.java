/*
 * Handles the order-detail reply for the package order screen. onStart shows detail.detailLayout
 * and both outcomes hide it again. A successful reply first stores the hotel phone and renders the
 * order with its hotel. It then writes the order to MyOrderDB and adds the hotel to HotelDB only
 * when that hotel is not cached yet.
 */
package cn.dorteza.yddstation.ui.order;

import android.view.View;

import cn.dorteza.yddstation.db.HotelDB;
import cn.dorteza.yddstation.db.MyOrderDB;
import cn.dorteza.yddstation.model.bean.OrderDetailBean;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.utils.CustomToast;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reply of hotel/getOrderDetail for the package order: shows it and caches order and hotel for
 * offline use; the loading layout shows while the request runs.
 */
class OrderDetailCallback implements HttpEventListener {
	private final MyPkgOrderDetail detail;

	OrderDetailCallback(MyPkgOrderDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onStart() {
		detail.detailLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(JSONObject data) {
		detail.detailLayout.setVisibility(View.INVISIBLE);
		OrderDetailBean bean = new Gson().fromJson(data.toString(), OrderDetailBean.class);
		// A reply without a result object returns with no toast at all; a failed result shows the
		// server's own error message.
		if (bean.getResult() == null || !bean.getResult().isSuccess()) {
			if (bean.getResult() != null) {
				CustomToast.showShortText(detail, bean.getResult().getErrorMsg());
			}
			return;
		}
		detail.hotelPhone = bean.getHotel().getPhone();
		detail.showOrder(bean.getOrder(), bean.getHotel());
		MyOrderDB orderDB = new MyOrderDB(detail);
		// The order is upserted by its id, so a repeated load refreshes the cached row instead of
		// inserting a second one.
		if (orderDB.isExistOrderWithId(bean.getOrder().getOrderId())) {
			orderDB.updateOrderDetail(bean.getOrder());
		} else {
			orderDB.insertsnsDict(bean.getOrder());
		}
		HotelDB hotelDB = new HotelDB(detail);
		// A hotel already in the database is left as it is, so its stored details are not
		// refreshed by this reply.
		if (!hotelDB.isExistHotelWithId(bean.getHotel().getHotelId())) {
			hotelDB.insertsnsDict(bean.getHotel());
		}
	}

	@Override
	public void onFailure() {
		detail.detailLayout.setVisibility(View.INVISIBLE);
		CustomToast.showShortText(detail, "获取订单详情失败");
	}
}
