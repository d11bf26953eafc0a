package cn.dorteza.yddstation.orders;

import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.order.MyOrderDetails;

/** Helpers of the order and review tests: order extras, detail screens loaded, order states. */
abstract class OrdersCase extends AppCase {

	static Intent order(String orderId) {
		return new Intent().putExtra("cn.dorteza.yddstation.orderId", orderId);
	}

	/** The order detail started with an order id, once it shows the order. */
	static ActivityController<MyOrderDetails> detail(Intent intent) {
		final ActivityController<MyOrderDetails> c = Robolectric.buildActivity(MyOrderDetails.class, intent).setup();
		waitVisible(c.get(), R.id.order_details_layout);
		return c;
	}

	static boolean visible(android.app.Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static int status(String orderId) {
		return BackendServer.store().orders.get(orderId).get("status").getAsInt();
	}
}
