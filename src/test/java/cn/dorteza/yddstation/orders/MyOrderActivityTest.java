/*
 * Covers the order list. Without a member id it shows a login prompt. After login it loads the
 * orders for the status given in the intent, opens a row's detail, reloads after a cancel, reloads
 * on a pull down and still shows rows with no network. The second test pages 14 orders at 13 a
 * page, then shows an account with no orders. drag feeds a scripted touch gesture to the
 * pull-to-refresh view, and rows renders each OrderEntity item as "name status", skipping all
 * other adapter items.
 */
package cn.dorteza.yddstation.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.ui.order.MyOrderActivity;
import cn.dorteza.yddstation.ui.order.MyOrderDetails;
import cn.dorteza.yddstation.ui.user.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderActivityTest extends OrdersCase {

	@Test
	public void asksLoginThenListsUnpaidOrdersAndKeepsThemOffline() {
		// With no member id the empty-state view reads 点击登录~, and tapping it starts LoginActivity.
		YddStationApplicaotion.memberId = null;
		final MyOrderActivity a = start(MyOrderActivity.class, new Intent().putExtra("cn.dorteza.yddstation.status", "1"));
		assertEquals("点击登录~", text(a, R.id.on_nodate_text));
		click(a, R.id.on_nodate);
		Intent login = nextStarted(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		login("10001");
		// Logging in and returning RESULT_OK for the login intent makes the list load. The request
		// carries status 1 from the start intent's extra.
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		final ListView list = (ListView) a.findViewById(android.R.id.list);
		// Three adapter items are awaited although only one is an order; rows() leaves out the
		// items that are not orders.
		waitRowsAtLeast(list, 3);
		assertEquals("[西湖边客栈-大床房 待支付]", rows(list).toString());
		assertEquals("1", BackendServer.store().last("hotel/getUserOrders").params.get("status"));

		int row = 1; // the pull-to-refresh header comes first
		// The click uses a view built by the adapter at position 1. It starts the detail with the
		// first order as a serializable extra.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent detail = nextStarted(a);
		assertEquals(MyOrderDetails.class.getName(), detail.getComponent().getClassName());
		assertEquals("30001", ((OrderEntity) detail.getSerializableExtra("cn.dorteza.yddstation.myorder")).getOrderId());

		// cancelled on the detail the row opened: the list reloads and the order leaves the unpaid tab
		MyOrderDetails d = detail(detail).get();
		click(d, R.id.btn_cancel_order);
		confirm();
		waitFinishing(d);
		// The detail's own result code is relayed back to the list, as the framework would do.
		shadowOf(a).receiveResult(detail, shadowOf(d).getResultCode(), null);
		waitUntil(new Callable<Boolean>() { // the reload's reply, not the emptied list it starts with
			public Boolean call() {
				return rows(list).isEmpty() && "你还没有订单，赶快去下单哦~".equals(text(a, R.id.on_nodate_text));
			}
		});
		// a pull down asks page 1 again
		BackendServer.store().orders.get("30001").addProperty("status", 0);
		// The store's copy of 30001 was set back to status 0, so the reloaded page 1 lists it
		// again. The drag presses at y 100, moves down to 400 and lifts there.
		drag(a.findViewById(R.id.myorder_refresh_list), 100, 150, 200, 400, 400);
		waitRowsAtLeast(list, 3);
		assertEquals("[西湖边客栈-大床房 待支付]", rows(list).toString());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the active network removed, a new screen still shows the row from the earlier load.
		// A pull down then ends without staying in the refreshing state.
		shadowOf(cm).setActiveNetworkInfo(null);
		MyOrderActivity offline = start(MyOrderActivity.class);
		assertEquals("[西湖边客栈-大床房 待支付]", rows((ListView) offline.findViewById(android.R.id.list)).toString());
		drag(offline.findViewById(R.id.myorder_refresh_list), 100, 150, 200, 400, 400); // a pull down offline ends
		assertFalse(((PullToRefreshListView) offline.findViewById(R.id.myorder_refresh_list)).isRefreshing());
	}

	@Test
	public void pagesAllOrdersToTheEndOrShowsNone() {
		login("10001");
		for (int i = 0; i < 6; i++) { // 14 orders: more than a page of 13
			// Each copy of 30004 gets the id "3010" + i, so 30100 to 30105, and is stored under
			// that id. That makes 14 orders in all.
			JsonObject o = BackendServer.store().orders.get("30004").deepCopy();
			o.addProperty("orderId", "3010" + i);
			BackendServer.store().orders.put("3010" + i, o);
		}
		MyOrderActivity a = start(MyOrderActivity.class);
		final ListView list = (ListView) a.findViewById(android.R.id.list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is null until the first reply arrives. The first page holds 13 order
				// rows.
				return list.getAdapter() != null && rows(list).size() == 13;
			}
		});
		PullToRefreshListView refresh = (PullToRefreshListView) a.findViewById(R.id.myorder_refresh_list);
		// Mode BOTH allows pulling from either end while pages remain. After the last page the
		// mode drops to PULL_FROM_START.
		assertEquals(Mode.BOTH, refresh.getMode());
		for (int i = 0; i < 10; i++) { // to the last row
			list.scrollListBy(400);
		}
		// At the list's end the drag goes upward, from y 400 to 100. That requests page 2 and adds
		// the 14th row.
		drag(refresh, 400, 350, 300, 100, 100);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() == 14;
			}
		});
		assertEquals("2", BackendServer.store().last("hotel/getUserOrders").params.get("pageIndex"));
		assertEquals(Mode.PULL_FROM_START, refresh.getMode()); // the end: no more pulling up

		// Setting the member id to 10002 and starting a new screen leads to the no-orders text.
		YddStationApplicaotion.memberId = "10002";
		final MyOrderActivity none = start(MyOrderActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "你还没有订单，赶快去下单哦~".equals(text(none, R.id.on_nodate_text));
			}
		});
	}

	/** A finger down at ys[0], moving through ys, lifted at the last. */
	static void drag(View v, float... ys) {
		idleFor(100); // a frame lays out the header
		for (int i = 0; i < ys.length; i++) {
			// The first point is ACTION_DOWN, the last ACTION_UP and the rest ACTION_MOVE, 50 ms
			// apart in event time at x 100. For 100, 150, 200, 400, 400 that gives down at 100,
			// moves at 150, 200 and 400, and up at 400.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, action, 100, ys[i], 0));
		}
	}

	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// This walks the adapter, not the visible children, so rows off screen count too. getView
		// with a null convertView builds a fresh view for each item.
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
