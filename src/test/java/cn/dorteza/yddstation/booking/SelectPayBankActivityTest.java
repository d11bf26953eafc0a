/*
 * Drives the pay-method screen as the order form opens it: with an order plus hotel, room and
 * arrival-window extras. It checks that the screen moves on to the result screen only once billing
 * reports the order paid. The first test fails a payment with billing unpaid, then pays with
 * PayPlugin switched to paid, and follows the result screen into the order details. The second
 * opens an order the backend cannot accept for payment and expects a tap on the Alipay row to
 * start nothing.
 */
package cn.dorteza.yddstation.booking;

import android.content.Intent;
import android.view.View;

import org.junit.Test;


import billing.PayPlugin;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.ui.pay.OrderResultActivity;
import cn.dorteza.yddstation.ui.pay.SelectPayBankActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SelectPayBankActivityTest extends BookingCase {

	/** The pay screen as the order form opens it. */
	private static SelectPayBankActivity payScreen(OrderEntity o) {
		return start(SelectPayBankActivity.class, new Intent()
				.putExtra("cn.dorteza.yddstation.order", o).putExtra("cn.dorteza.yddstation.payform", 0)
				.putExtra("cn.dorteza.yddstation.hotelname", "胡同四合院")
				.putExtra("cn.dorteza.yddstation.roomname", "四合院大床")
				.putExtra("cn.dorteza.yddstation.latestarrive", "12:00 到 18:00"));
	}

	@Test
	public void paysOnlyWhenBillingAnswersPaid() throws Exception {
		login("10001");
		OrderEntity o = newOrder("5001", 10);
		SelectPayBankActivity a = payScreen(o);
		waitEnabled(a.findViewById(R.id.unionpay_layout)); // the server says it can be paid
		// The amount shown is the order's prepay, not its total.
		assertEquals(String.valueOf(o.getPrepay()), text(a, R.id.txt_order_total));

		click(a, R.id.alipay_layout);
		// With billing unpaid, the Alipay tap only raises the unfinished-payment toast: no screen
		// starts and the stored order keeps status 0.
		waitToast("支付未完成");
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(0, order(o.getOrderId()).getStatus());

		// The paid flag is switched on before the second tap on the same screen, so the earlier
		// failed attempt must leave the screen usable.
		PayPlugin.setPaidForTest(true);
		click(a, R.id.unionpay_layout);
		Intent done = nextStarted(a);
		// The UnionPay row hands the result screen payType 2, and for that pay type the result
		// screen shows the layout_upomp_msg block.
		assertEquals(2, done.getIntExtra("cn.dorteza.yddstation.payType", 0));
		OrderResultActivity r = start(OrderResultActivity.class, done);
		assertEquals("支付成功", text(r, R.id.title_text));
		assertEquals(o.getOrderId(), text(r, R.id.txt_order_id));
		assertEquals("四合院大床", text(r, R.id.order_room_name));
		assertEquals("12:00 到 18:00", text(r, R.id.txt_retain_time));
		assertEquals(View.VISIBLE, r.findViewById(R.id.layout_upomp_msg).getVisibility());
		click(r, R.id.btn_order_info);
		Intent info = nextStarted(r);
		assertEquals(2, info.getIntExtra("cn.dorteza.yddstation.fromFlg", 0)); // no cancel or refund there
		assertEquals(o.getOrderId(), ((OrderEntity) info.getSerializableExtra("cn.dorteza.yddstation.myorder")).getOrderId());
	}

	@Test
	public void paidOrderCannotBePaid() throws Exception {
		login("10001");
		// Billing answers paid here too, so only the server's verdict on the stored order 30002
		// can keep the screen from paying.
		PayPlugin.setPaidForTest(true);
		SelectPayBankActivity paid = payScreen(order("30002"));
		waitToast("订单不能支付");
		assertFalse(paid.findViewById(R.id.alipay_layout).isEnabled());
		click(paid, R.id.alipay_layout);
		assertNull(shadowOf(paid).getNextStartedActivity());
	}
}
