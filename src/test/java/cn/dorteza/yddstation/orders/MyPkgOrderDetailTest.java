package cn.dorteza.yddstation.orders;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.concurrent.Callable;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.order.MyPkgOrderDetail;

public class MyPkgOrderDetailTest extends OrdersCase {

	@Test
	public void showsPackageOrder() {
		login();
		for (String id : new String[]{"30007", "30001", "30003"}) {
			final MyPkgOrderDetail a = start(MyPkgOrderDetail.class, order(id));
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return a.findViewById(R.id.order_info_detail_contents_layout).getVisibility() == View.VISIBLE;
				}
			});
			ListView items = (ListView) a.findViewById(R.id.my_hotel_packagesList);
			System.out.println("PKG " + id + " status=" + text(a, R.id.my_hotel_priceText) + " cancel=" + vis(a, R.id.activity_order_cancel_btn) + text(a, R.id.activity_order_cancel_btn)
					+ " payrow=" + vis(a, R.id.activity_order_cancel_layout) + text(a, R.id.order_review_btn) + " " + text(a, R.id.order_pay_price_label) + text(a, R.id.order_payment_view)
					+ " loading=" + vis(a, R.id.order_info_details_layout)
					+ "\n " + text(a, R.id.info_order_header_id) + "\n " + text(a, R.id.info_hotel_name) + "\n " + text(a, R.id.info_hotel_room_desc) + "\n " + text(a, R.id.info_order_details)
					+ "\n items=" + (items.getAdapter() == null ? 0 : items.getAdapter().getCount()));
		}
	}

	static boolean vis(android.app.Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
