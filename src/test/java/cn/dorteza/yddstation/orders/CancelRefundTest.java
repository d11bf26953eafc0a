/*
 * Drives the order detail's cancel button down its two branches. An unpaid order is cancelled
 * after a confirmation. A paid order asks for a refund and starts RefundReasonActivity, and the
 * reason screen's result is handed back to the detail. Each branch then checks the stored status
 * in BackendServer's store and the result code the detail leaves.
 */
package cn.dorteza.yddstation.orders;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.order.MyOrderDetails;
import cn.dorteza.yddstation.ui.order.RefundReasonActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CancelRefundTest extends OrdersCase {

	@Test
	public void cancelsUnpaidOrderAndRefundsPaidOneWithAReason() {
		login("10001");
		MyOrderDetails unpaid = detail(order("30001")).get();
		click(unpaid, R.id.btn_cancel_order);
		assertEquals("你确认要取消该订单？", confirm());
		// Cancelling an unpaid order finishes the detail with RESULT_OK, and the stored status
		// becomes 3.
		waitFinishing(unpaid);
		assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(unpaid).getResultCode());
		assertEquals(3, status("30001"));

		final MyOrderDetails paid = detail(order("30002")).get();
		click(paid, R.id.btn_cancel_order);
		assertEquals("你确认要退款？", confirm());
		// For a paid order the confirmation starts the reason screen instead of finishing. The
		// same intent is passed back to receiveResult later so the reply matches this request.
		Intent reasons = nextStarted(paid);
		RefundReasonActivity r = start(RefundReasonActivity.class, reasons);
		ListView list = (ListView) r.findViewById(R.id.sift_listview);
		// Rows arrive asynchronously, so five are awaited before indexing. Row 1 should read 订错日期,
		// and tapping it sets RESULT_OK on the reason screen.
		waitRowsAtLeast(list, 5);
		assertEquals("订错日期", ((TextView) list.getChildAt(1).findViewById(R.id.sift_name)).getText().toString());
		list.getChildAt(1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());

		shadowOf(paid).receiveResult(reasons, Activity.RESULT_OK, shadowOf(r).getResultIntent());
		// The refund request completes asynchronously, so this polls the status label for 已退款. The
		// store then holds status 4 and adStatus 2 from the picked reason.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "已退款".equals(text(paid, R.id.txt_order_status));
			}
		});
		assertEquals(4, status("30002"));
		assertEquals("2", BackendServer.store().last("hotel/userOrderRefund").params.get("adStatus"));
		assertFalse(visible(paid, R.id.btn_cancel_order));
		// Leaving with the back key after the refund still reports RESULT_OK to the caller.
		paid.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
	}
}
