package cn.dorteza.yddstation.orders;

import android.view.View;

import org.junit.Test;

import java.util.concurrent.Callable;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.order.MyOrderDetails;

public class MyOrderDetailsTest extends OrdersCase {

	@Test
	public void buttonsFollowStatus() {
		login();
		for (String id : new String[]{"30001", "30002", "30003", "30004", "30005", "30006", "30007", "30009"}) {
			final MyOrderDetails a = start(MyOrderDetails.class, order(id));
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return a.findViewById(R.id.order_details_layout).getVisibility() == View.VISIBLE;
				}
			});
			System.out.println("DETAIL " + id + " status=" + text(a, R.id.txt_order_status)
					+ " cancel=" + vis(a, R.id.btn_cancel_order) + ":" + text(a, R.id.btn_cancel_order)
					+ " pay=" + vis(a, R.id.pay_order_layout) + ":" + text(a, R.id.pay_btn)
					+ " total=" + text(a, R.id.txt_order_total) + " bottom=" + text(a, R.id.bottom_order_total)
					+ "\n  " + text(a, R.id.order_details_textview0101) + "\n  " + text(a, R.id.order_details_textview0201)
					+ "\n  " + text(a, R.id.order_details_textview03) + "\n  comment=" + vis(a, R.id.comment_content_layout) + " " + text(a, R.id.comment_degree_o));
		}
	}

	static boolean vis(MyOrderDetails a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
