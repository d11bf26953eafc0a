package cn.dorteza.yddstation.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
		ListView list = (ListView) a.findViewById(android.R.id.list);
		waitRows(list, 3);
		assertEquals("[西湖边客栈-大床房 待支付]", rows(list).toString());
		assertEquals("1", backend.BackendServer.store().last("hotel/getUserOrders").params.get("status"));

		int row = 1; // the pull-to-refresh header comes first
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent detail = nextStarted(a);
		assertEquals(MyOrderDetails.class.getName(), detail.getComponent().getClassName());
		assertEquals("30001", ((OrderEntity) detail.getSerializableExtra("cn.dorteza.yddstation.myorder")).getOrderId());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MyOrderActivity offline = start(MyOrderActivity.class);
		assertEquals("[西湖边客栈-大床房 待支付]", rows((ListView) offline.findViewById(android.R.id.list)).toString());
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
