package cn.dorteza.yddstation.booking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import billing.PayPlugin;
import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.model.OrderDetail;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.TimeUtil;

import com.google.gson.Gson;

/** Helpers of the booking and payment tests: a guest with no member id, the server's replies, dialogs. */
abstract class BookingCase extends AppCase {

	@Before
	public void guest() {
		login(null);
	}

	@After
	public void unpaid() {
		PayPlugin.setPaidForTest(false);
	}

	/** A signed API reply as the app's bean, e.g. api(HotelRoomListBean.class, "hotel/roomList", "hotelId", id). */
	static <T> T api(Class<T> type, String name, String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		URL url = new URL(ApiSignatureUtil.getHotelAPIUrl(p, name));
		return new Gson().fromJson(new InputStreamReader(url.openStream(), "UTF-8"), type);
	}

	static String hotel(int n) {
		return String.format("H%031d", n);
	}

	/** A new unpaid order of member 10001 for the room, stay days in..in+1. */
	static OrderEntity newOrder(String roomId, int in) throws Exception {
		return api(OrderDetail.class, "hotel/createOrder", "roomId", roomId, "realname", "小明", "mobile", "13800138000",
				"checkin", TimeUtil.findDay(in), "checkout", TimeUtil.findDay(in + 1), "memberId", "10001",
				"token", UUID.randomUUID().toString()).getOrder();
	}

	static OrderEntity order(String orderId) throws Exception {
		return api(OrderDetail.class, "hotel/getOrderDetail", "orderId", orderId).getOrder();
	}

	/** Waits until the view's text is non-empty and not `old`; answers it. */
	static String waitText(final Activity a, final int id, final String old) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, id).length() > 0 && !text(a, id).equals(old);
			}
		});
		return text(a, id);
	}

	/** Waits until the view is visible and enabled. */
	static void waitEnabled(final View v) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return v.getVisibility() == View.VISIBLE && v.isEnabled();
			}
		});
	}

	/** The message dialog shown last, waiting for it (progress dialogs do not count). */
	static AlertDialog waitDialog() {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Object d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && !(d instanceof ProgressDialog);
			}
		});
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}
}
