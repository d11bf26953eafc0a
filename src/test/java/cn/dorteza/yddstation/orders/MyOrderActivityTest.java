package cn.dorteza.yddstation.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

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
	public void listsUnpaidOrdersAndOpensOne() {
		YddStationApplicaotion.memberId = null;
		MyOrderActivity a = start(MyOrderActivity.class, new Intent().putExtra("cn.dorteza.yddstation.status", "1"));
		System.out.println("NODATE " + text(a, R.id.on_nodate_text));
		click(a, R.id.on_nodate);
		Intent login = nextStarted(a);
		System.out.println("LOGIN " + login.getComponent());
		login();
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		ListView list = (ListView) a.findViewById(android.R.id.list);
		waitRows(list, 1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			System.out.println("ROW " + i + " " + o);
			if (o instanceof OrderEntity) {
				View v = list.getAdapter().getView(i, null, list);
				System.out.println("ROW " + ((TextView) v.findViewById(R.id.my_order_name)).getText() + " " + ((TextView) v.findViewById(R.id.my_order_status)).getText() + " " + ((TextView) v.findViewById(R.id.my_order_checkin)).getText());
			}
		}
	}
}
