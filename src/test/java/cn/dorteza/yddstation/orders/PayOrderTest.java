/*
 * Walks an unpaid order from its detail through CommitOrderActivity and SelectPayBankActivity to
 * payment. The first Alipay tap, with PayPlugin not marked paid, toasts 支付未完成 and leaves the
 * stored status at 0. After setPaidForTest(true) and markPaid in the store, the tap starts
 * OrderResultActivity, and the detail shows 已支付 once it is brought back through its lifecycle. The
 * @After resets the paid flag, which is set through a static call and would otherwise carry into
 * later tests.
 */
package cn.dorteza.yddstation.orders;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;
import billing.PayPlugin;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.ui.order.MyOrderDetails;
import cn.dorteza.yddstation.ui.pay.CommitOrderActivity;
import cn.dorteza.yddstation.ui.pay.OrderResultActivity;
import cn.dorteza.yddstation.ui.pay.SelectPayBankActivity;

import static org.junit.Assert.assertEquals;

public class PayOrderTest extends OrdersCase {

	@After
	public void unpaid() {
		PayPlugin.setPaidForTest(false);
	}

	@Test
	public void paysUnpaidOrderFromItsDetail() {
		login("10001");
		ActivityController<MyOrderDetails> c = detail(order("30001"));
		click(c.get(), R.id.pay_btn);
		Intent commit = nextStarted(c.get());
		assertEquals(CommitOrderActivity.class.getName(), commit.getComponent().getClassName());
		// The detail passes the order as a serializable extra and its arrival window as a separate
		// string extra.
		assertEquals("30001", ((OrderEntity) commit.getSerializableExtra("cn.dorteza.yddstation.order")).getOrderId());
		assertEquals("14:00 到 18:00", commit.getStringExtra("cn.dorteza.yddstation.latestarrive"));

		CommitOrderActivity co = start(CommitOrderActivity.class, commit);
		assertEquals("288", text(co, R.id.bottom_order_total));
		// Commit is tapped only after the store has logged a hotel/getOrderPrivileages request.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return BackendServer.store().last("hotel/getOrderPrivileages") != null;
			}
		});
		click(co, R.id.commit_order_btn);
		final SelectPayBankActivity bank = start(SelectPayBankActivity.class, nextStarted(co));
		assertEquals("西湖边客栈", text(bank, R.id.order_hotel_name));
		// The Alipay option is tapped only once it is enabled.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return bank.findViewById(R.id.alipay_layout).isEnabled();
			}
		});
		assertEquals("288", text(bank, R.id.txt_order_total));
		click(bank, R.id.alipay_layout);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertEquals(0, status("30001"));

		PayPlugin.setPaidForTest(true);
		// Both steps are set before the second tap: the plugin reports paid, and the store's order
		// is marked paid.
		BackendServer.store().markPaid("30001");
		click(bank, R.id.alipay_layout);
		assertEquals(OrderResultActivity.class.getName(), nextStarted(bank).getComponent().getClassName());
		// This runs the detail through pause, stop, restart, start and resume; the status label
		// then changes to 已支付.
		c.pause().stop().restart().start().resume();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "已支付".equals(text(c.get(), R.id.txt_order_status));
			}
		});
	}
}
