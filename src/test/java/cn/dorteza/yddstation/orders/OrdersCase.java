package cn.dorteza.yddstation.orders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.ui.order.MyOrderDetails;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the order and review tests: member 10001 logged in, detail screens loaded. */
abstract class OrdersCase extends AppCase {

	static void login() {
		YddStationApplicaotion.memberId = "10001";
		YddSharePreference.putMemberId(RuntimeEnvironment.getApplication(), "10001");
	}

	static Intent order(String orderId) {
		return new Intent().putExtra("cn.dorteza.yddstation.orderId", orderId);
	}

	/** The order detail started with an order id, once it shows the order. */
	static ActivityController<MyOrderDetails> detail(Intent intent) {
		final ActivityController<MyOrderDetails> c = Robolectric.buildActivity(MyOrderDetails.class, intent).setup();
		shown(c.get(), R.id.order_details_layout);
		return c;
	}

	static void shown(final android.app.Activity a, final int id) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(id).getVisibility() == View.VISIBLE;
			}
		});
	}

	static boolean visible(android.app.Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void waitRows(final ListView list, final int rows) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= rows;
			}
		});
	}

	/** Presses OK on the dialog that shows and returns its message. */
	static String confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(d).getMessage().toString();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return message;
	}

	static int status(String orderId) {
		return BackendServer.store().orders.get(orderId).get("status").getAsInt();
	}

	static void waitFinishing(final android.app.Activity a) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}
}
