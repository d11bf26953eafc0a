/*
 * Covers the package order detail. It shows the contents layout rather than the details layout,
 * along with the hotel, nights, address and a list of package items. A refund goes through a
 * confirmation, the refund-reason screen and a result carrying an adStatus extra. Offline, with no
 * earlier load, the screen only toasts 加载失败.
 */
package cn.dorteza.yddstation.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.order.MyPkgOrderDetail;
import cn.dorteza.yddstation.ui.order.RefundReasonActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MyPkgOrderDetailTest extends OrdersCase {

	@Test
	public void showsPackageOrderAndRefundsIt() {
		login("10001");
		final MyPkgOrderDetail a = start(MyPkgOrderDetail.class, order("30007"));
		// The order loads asynchronously, so the contents layout is awaited; the details layout
		// stays hidden for this order.
		waitVisible(a, R.id.order_info_detail_contents_layout);
		assertFalse(visible(a, R.id.order_info_details_layout));
		assertEquals("西湖边客栈", text(a, R.id.info_hotel_name));
		assertEquals("入住晚数：2\n地址：杭州市西湖区北山街12号", text(a, R.id.info_hotel_room_desc));
		assertEquals("已支付", text(a, R.id.my_hotel_priceText));
		ListView items = (ListView) a.findViewById(R.id.my_hotel_packagesList);
		// The order has two package items. Item 1's name is read from a view built by the adapter.
		assertEquals(2, items.getAdapter().getCount());
		TextView item = (TextView) items.getAdapter().getView(1, null, items).findViewById(R.id.pkg_item_name);
		assertEquals("西湖游船", item.getText().toString());

		assertEquals("退款", text(a, R.id.activity_order_cancel_btn));
		click(a, R.id.activity_order_cancel_btn);
		assertEquals("你确认要退款？", confirm());
		Intent reasons = nextStarted(a);
		assertEquals(RefundReasonActivity.class.getName(), reasons.getComponent().getClassName());
		// The reason screen is not run. Its reply is given directly with adStatus 1, together with
		// the started intent, so the result reaches this request.
		shadowOf(a).receiveResult(reasons, Activity.RESULT_OK, new Intent().putExtra("cn.dorteza.yddstation.adStatus", "1"));
		// This polls the price label for 已退款. Afterwards the store holds status 4 and the refund
		// button is hidden.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "已退款".equals(text(a, R.id.my_hotel_priceText));
			}
		});
		assertEquals(4, status("30007"));
		assertFalse(visible(a, R.id.activity_order_cancel_btn));
		// Tapping the left header layout after the refund leaves with RESULT_OK.
		click(a, R.id.left_btn_layout);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void offlineWithNothingCachedSaysSo() {
		login("10001");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network and no earlier load of 30007, starting the screen toasts 加载失败.
		shadowOf(cm).setActiveNetworkInfo(null);
		start(MyPkgOrderDetail.class, order("30007"));
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
	}
}
