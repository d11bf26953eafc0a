/*
 * Drives the pay form for order 30001, whose total is 288 before any promotion. A bound coupon or
 * the 62-card promotion is chosen on SelectPromotionActivity, and its result intent is fed back
 * with receiveResult. The tests then check the totals the form shows and the getOrderBill request
 * that committing sends before SelectPayBankActivity opens. Child screens are started by hand from
 * the intent the form launched. Every test but the last logs in as member 10001 instead of
 * BookingCase's guest.
 */
package cn.dorteza.yddstation.booking;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import billing.PayPlugin;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.MyDoDoTicketItemEntity;
import cn.dorteza.yddstation.ui.filtrate.CouponListActivity;
import cn.dorteza.yddstation.ui.pay.CommitOrderActivity;
import cn.dorteza.yddstation.ui.pay.OrderResultActivity;
import cn.dorteza.yddstation.ui.pay.SelectPayBankActivity;
import cn.dorteza.yddstation.ui.pay.SelectPromotionActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommitOrderActivityTest extends BookingCase {

	/** The pay form once the order's privileges came: the promotion row shows before, without them. */
	private static CommitOrderActivity form(Intent in) {
		final CommitOrderActivity a = start(CommitOrderActivity.class, in);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The privileges reply is awaited through this extra on the form's own intent. The
				// promotion row can already show before it arrives.
				return a.getIntent().hasExtra("cn.dorteza.orderPrivileageBean");
			}
		});
		return a;
	}

	private static SelectPromotionActivity promotions(Intent in) {
		SelectPromotionActivity p = start(SelectPromotionActivity.class, in);
		// Choosing dodo_coupon shows the coupon list and the code field that bind uses.
		click(p, R.id.dodo_coupon);
		return p;
	}

	private static void bind(SelectPromotionActivity p, String code) {
		// An empty code is refused at once with a toast; any other code goes to the server first.
		type(p, R.id.eidt_conpon, code);
		click(p, R.id.btn_use_conpon);
	}

	@Test
	public void commitsOrderWithBoundCoupon() throws Exception {
		login("10001");
		CommitOrderActivity a = form(new Intent()
				.putExtra("cn.dorteza.yddstation.order", order("30001")).putExtra("cn.dorteza.yddstation.payform", 0)
				.putExtra("cn.dorteza.yddstation.placeid", "330100").putExtra("cn.dorteza.yddstation.hotelname", "西湖边客栈"));
		waitEnabled(a.findViewById(R.id.layout_promotion));
		// 288 is the order's total before any promotion.
		assertEquals("288", text(a, R.id.bottom_order_total));
		click(a, R.id.coupon_option);
		Intent in = nextStarted(a);
		SelectPromotionActivity p = promotions(in);
		ListView coupons = (ListView) p.findViewById(R.id.coupon_listview);
		// The row count before binding is kept, so the wait afterwards asks for one row more: the
		// coupon DODO50 adds.
		int rows = waitRowsAtLeast(coupons, 1);
		bind(p, "DODO50");
		waitRowsAtLeast(coupons, rows + 1);
		// Choosing row 0 returns payflag 1 in the result intent.
		coupons.getAdapter().getView(0, null, coupons).performClick();
		assertEquals(1, shadowOf(p).getResultIntent().getIntExtra("cn.dorteza.payflag", 0));

		shadowOf(a).receiveResult(in, Activity.RESULT_OK, shadowOf(p).getResultIntent());
		// The 50 coupon takes 288 down to 238.
		assertEquals("优惠券:50元", text(a, R.id.txt_curr_promotion));
		assertEquals("238", text(a, R.id.bottom_order_total));
		// Counting getOrderBill calls before the click lets callAfter pick out the request this
		// commit sends.
		int bills = calls("hotel/getOrderBill");
		click(a, R.id.commit_order_btn);
		Intent pay = nextStarted(a);
		Map<String, String> bill = callAfter("hotel/getOrderBill", bills);
		// Type 1 with targetId 601 carries the coupon. 601 is also the coupon detail id that
		// couponListReturnsChosenCoupon reads.
		assertEquals("1", bill.get("type"));
		assertEquals("601", bill.get("targetId"));
		assertEquals(SelectPayBankActivity.class.getName(), pay.getComponent().getClassName());
		assertNotNull(pay.getStringExtra("cn.dorteza.reqid"));

		// switching to the 62-card promotion drops the coupon from the bill
		click(a, R.id.selected_promotion_layout);
		in = nextStarted(a);
		// The same form is reused: the second pick replaces the coupon with the 62-card promotion.
		p = start(SelectPromotionActivity.class, in);
		click(p, R.id.bypay_layout);
		shadowOf(a).receiveResult(in, Activity.RESULT_OK, shadowOf(p).getResultIntent());
		bills = calls("hotel/getOrderBill");
		click(a, R.id.commit_order_btn);
		bill = callAfter("hotel/getOrderBill", bills);
		// Type 2 is sent with no targetId.
		assertEquals("2", bill.get("type"));
		assertNull(bill.get("targetId"));
	}

	@Test
	public void unionPayPromotionLeavesOnlyUnionPay() throws Exception {
		login("10001");
		CommitOrderActivity a = form(new Intent()
				.putExtra("cn.dorteza.yddstation.order", order("30001")).putExtra("cn.dorteza.yddstation.payform", 0)
				.putExtra("cn.dorteza.yddstation.hotelname", "西湖边客栈"));
		waitEnabled(a.findViewById(R.id.layout_promotion));
		click(a, R.id.coupon_option);
		Intent in = nextStarted(a);
		SelectPromotionActivity p = start(SelectPromotionActivity.class, in);
		click(p, R.id.bypay_layout);
		shadowOf(a).receiveResult(in, Activity.RESULT_OK, shadowOf(p).getResultIntent());
		assertEquals("使用银联62卡支付立减5元", text(a, R.id.txt_curr_promotion));
		// The 62-card promotion takes 5 off, so 288 becomes 283.
		assertEquals("283", text(a, R.id.bottom_order_total));

		click(a, R.id.commit_order_btn);
		SelectPayBankActivity pay = start(SelectPayBankActivity.class, nextStarted(a));
		waitEnabled(pay.findViewById(R.id.unionpay_layout));
		assertEquals("283", text(pay, R.id.txt_order_total)); // the server's bill
		// With this promotion the pay page hides both other pay options.
		assertEquals(View.GONE, pay.findViewById(R.id.alipay_layout).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.wxpay_layout).getVisibility());
		// PayPlugin is made to report success; BookingCase's @After sets it back to unpaid.
		PayPlugin.setPaidForTest(true);
		click(pay, R.id.unionpay_layout);
		Intent done = nextStarted(pay);
		// The UnionPay option hands pay type 4 to the result page.
		assertEquals(4, done.getIntExtra("cn.dorteza.yddstation.payType", 0));
		assertEquals("283", text(start(OrderResultActivity.class, done), R.id.txt_order_total)); // what was paid
	}

	@Test
	public void couponCodeErrors() throws Exception {
		login("10001");
		// The extras are those the pay form would pass: place, total and order.
		SelectPromotionActivity p = promotions(new Intent().putExtra("com.dorteza.placeId", "330100")
				.putExtra("com.dorteza.totalPrice", 288).putExtra("com.dorteza.orderId", "30001"));
		bind(p, "");
		// The empty code's toast shows without a server call, so it is read without waiting.
		assertEquals("请输入多多券号", ShadowToast.getTextOfLatestToast());
		bind(p, "NOSUCH");
		waitToast("充值失败");
		// The unknown code raises both the generic failure toast and the server's message;
		// showedToast searches all toasts shown, not only the last.
		assertTrue(ShadowToast.showedToast("优惠券不存在"));
	}

	/** Nothing in the app opens the coupon list; it works when started with its caller's extras. */
	@Test
	public void couponListReturnsChosenCoupon() {
		login("10001");
		// totalPrice is passed as a string here, whereas the promotion screen above gets it as an
		// int.
		CouponListActivity c = start(CouponListActivity.class, new Intent()
				.putExtra("com.dorteza.placeId", "330100").putExtra("com.dorteza.totalPrice", "288"));
		ListView list = (ListView) c.findViewById(R.id.sift_listview);
		waitRowsAtLeast(list, 1);
		list.getAdapter().getView(0, null, list).performClick();
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		MyDoDoTicketItemEntity coupon = (MyDoDoTicketItemEntity) shadowOf(c).getResultIntent()
				.getSerializableExtra("cn.dorteza.yddstation.coupon");
		// The first listed coupon has detail id 601.
		assertEquals("601", coupon.getCouponDetailId());
	}
}
