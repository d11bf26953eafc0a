package cn.dorteza.yddstation.booking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import backend.BackendServer;
import billing.PayPlugin;
import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.OrderDetail;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.TimeUtil;

import com.google.gson.Gson;

import static org.robolectric.Shadows.shadowOf;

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

	static void login(String memberId) {
		YddStationApplicaotion.memberId = memberId;
		YddSharePreference.putMemberId(RuntimeEnvironment.getApplication(), memberId);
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

	static int calls(String pathEnd) {
		int n = 0;
		synchronized (BackendServer.store().requests) {
			for (BackendServer.Call c : BackendServer.store().requests) {
				n += c.path.endsWith(pathEnd) ? 1 : 0;
			}
		}
		return n;
	}

	/** Waits for a call to the endpoint beyond the given count and returns its parameters. */
	static Map<String, String> callAfter(final String pathEnd, final int count) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return calls(pathEnd) > count;
			}
		});
		return BackendServer.store().last(pathEnd).params;
	}

	static void waitToast(final String text) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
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

	static void waitShown(final View v) {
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

	static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks row `which` of the list dialog shown last. */
	static void pick(int which) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(which);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
