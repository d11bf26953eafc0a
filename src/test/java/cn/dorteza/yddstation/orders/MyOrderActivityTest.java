package cn.dorteza.yddstation.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.ui.order.MyOrderActivity;
import cn.dorteza.yddstation.ui.order.MyOrderDetails;
import cn.dorteza.yddstation.ui.user.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderActivityTest extends OrdersCase {

	@Test
	public void asksLoginThenListsUnpaidOrdersAndKeepsThemOffline() {
		YddStationApplicaotion.memberId = null;
		MyOrderActivity a = start(MyOrderActivity.class, new Intent().putExtra("cn.dorteza.yddstation.status", "1"));
		assertEquals("点击登录~", text(a, R.id.on_nodate_text));
		click(a, R.id.on_nodate);
		Intent login = nextStarted(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		login();
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		final ListView list = (ListView) a.findViewById(android.R.id.list);
		waitRows(list, 3);
		assertEquals("[西湖边客栈-大床房 待支付]", rows(list).toString());
		assertEquals("1", BackendServer.store().last("hotel/getUserOrders").params.get("status"));

		int row = 1; // the pull-to-refresh header comes first
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent detail = nextStarted(a);
		assertEquals(MyOrderDetails.class.getName(), detail.getComponent().getClassName());
		assertEquals("30001", ((OrderEntity) detail.getSerializableExtra("cn.dorteza.yddstation.myorder")).getOrderId());

		// cancelled on the detail: the list reloads and the order leaves the unpaid tab
		BackendServer.store().orders.get("30001").addProperty("status", 3);
		shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).isEmpty();
			}
		});
		// a pull down asks page 1 again
		BackendServer.store().orders.get("30001").addProperty("status", 0);
		pullDown(a.findViewById(R.id.myorder_refresh_list));
		waitRows(list, 3);
		assertEquals("[西湖边客栈-大床房 待支付]", rows(list).toString());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MyOrderActivity offline = start(MyOrderActivity.class);
		assertEquals("[西湖边客栈-大床房 待支付]", rows((ListView) offline.findViewById(android.R.id.list)).toString());
	}

	static void pullDown(View v) {
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); // a frame lays out the header
		float[] ys = {100, 150, 200, 400, 400};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, ys[i], 0));
		}
	}

	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof OrderEntity) {
				View v = list.getAdapter().getView(i, null, list);
				out.add(((TextView) v.findViewById(R.id.my_order_name)).getText() + " "
						+ ((TextView) v.findViewById(R.id.my_order_status)).getText());
			}
		}
		return out;
	}
}
