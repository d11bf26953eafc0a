package cn.dorteza.yddstation.orders;

import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.entity.OrderEntity;

/** Helpers of the order and review tests: a logged-in member 10001, lists that wait for rows. */
abstract class OrdersCase extends AppCase {

	static void login() {
		YddStationApplicaotion.memberId = "10001";
		YddSharePreference.putMemberId(RuntimeEnvironment.getApplication(), "10001");
	}

	static void waitRows(final ListView list, final int rows) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= rows;
			}
		});
	}

	static Intent order(String orderId) {
		return new Intent().putExtra("cn.dorteza.yddstation.orderId", orderId);
	}

	static int status(String orderId) {
		return BackendServer.store().orders.get(orderId).get("status").getAsInt();
	}
}
