/*
 * Checks the status text and buttons the order detail shows for each stored order, and that an
 * order opened once is shown again offline. status and buttons flatten the screen into one string:
 * the status label, the cancel or refund text or "-", then the pay button text with its amount or
 * "-". day formats today plus an offset in the pattern the screen prints.
 */
package cn.dorteza.yddstation.orders;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.order.MyOrderDetails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderDetailsTest extends OrdersCase {

	@Test
	public void showsOrderWithTheButtonsItsStatusAllows() {
		login("10001");
		MyOrderDetails a = detail(order("30001")).get();
		assertEquals("待支付", text(a, R.id.txt_order_status));
		assertEquals("西湖边客栈", text(a, R.id.order_details_textview02));
		// The check-in and check-out dates are compared through day(), so the expected text
		// follows today's date.
		assertEquals("入住日期：" + day(3) + "\n离店日期：" + day(4) + "\n房间数：1\n入住人：小明\n手机号码：13800138000\n最晚到店：14:00 到 18:00",
				text(a, R.id.order_details_textview03));
		// For an unpaid order the pay half joins the title, with 应付金额： removed, to
		// bottom_order_total, which gives 288.
		assertEquals("取消 去支付 288", buttons(a));

		assertEquals("已支付 退款 -", status(detail(order("30002")).get()));
		assertEquals("已确认 - 立即点评 点评可返：20", status(detail(order("30003")).get()));
		assertEquals("已取消 - -", status(detail(order("30004")).get()));
		MyOrderDetails reviewed = detail(order("30006")).get();
		// Order 30006 shows no buttons, but it does show a satisfaction line of 90%.
		assertEquals("已确认 - -", status(reviewed));
		assertEquals("满意度:90%", text(reviewed, R.id.comment_degree_o));
		// coming from the payment result, no cancel or refund
		assertEquals("已支付 - -", status(detail(order("30002").putExtra("cn.dorteza.yddstation.fromFlg", 2)).get()));
	}

	@Test
	public void showsTheCachedOrderOffline() {
		login("10001");
		detail(order("30001")); // caches the order and its hotel
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, this second open can only show what the first open left behind.
		shadowOf(cm).setActiveNetworkInfo(null);
		MyOrderDetails a = detail(order("30001")).get();
		assertEquals("待支付 西湖边客栈", text(a, R.id.txt_order_status) + " " + text(a, R.id.order_details_textview02));
	}

	static String status(MyOrderDetails a) {
		return text(a, R.id.txt_order_status) + " " + buttons(a);
	}

	/** The cancel or refund button, then the pay or review button with the amount below it. */
	static String buttons(MyOrderDetails a) {
		// Each half reads "-" unless its view is VISIBLE, so INVISIBLE and GONE look the same
		// here.
		return (visible(a, R.id.btn_cancel_order) ? text(a, R.id.btn_cancel_order) : "-") + " "
				+ (visible(a, R.id.pay_order_layout) ? text(a, R.id.pay_btn) + " " + text(a, R.id.txt_order_title).replace("应付金额：", "")
				+ text(a, R.id.bottom_order_total) : "-");
	}

	static String day(int offset) {
		// Calendar.add rolls the month and year over. For example, the 30th of a 31-day month plus
		// 3 days is the 2nd of the next month.
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DAY_OF_MONTH, offset);
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
