/*
 * Tests the package booking form. It opens for package 501, or 502 for beds, with two nights saved
 * as the default dates. The tests change the dates and room count, check the bed package's gender
 * rule, check the order the server creates, and check the prompt when the same stay is booked
 * again while unpaid. Each server request is checked by counting its calls first and then reading
 * the parameters of the next one.
 */
package cn.dorteza.yddstation.booking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.ui.pay.SelectPayBankActivity;
import cn.dorteza.yddstation.ui.station.CreatePkgOrderActivity;
import cn.dorteza.yddstation.utils.TimeUtil;

import static cn.dorteza.yddstation.utils.TimeUtil.findDay;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CreatePkgOrderActivityTest extends BookingCase {

	/**
	 * Every accepted submit is expected to open this pay page.
	 */
	private static final String PAY = SelectPayBankActivity.class.getName();

	/** The package form as the package page's order link opens it (dates saved from the link). */
	private static CreatePkgOrderActivity form(long pkgId) {
		Context app = RuntimeEnvironment.getApplication();
		// The default dates are saved before the form starts; the picker later gets the saved
		// findDay(1). Days 1 to 3 match the two nights in numdays.
		YddSharePreference.putDefaultCheckIn(app, findDay(1));
		YddSharePreference.putDefaultCheckOut(app, findDay(3));
		CreatePkgOrderActivity a = start(CreatePkgOrderActivity.class, new Intent()
				.putExtra("cn.dorteza.yddstation.pkgId", pkgId).putExtra("cn.dorteza.yddstation.numdays", 2)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// The price shows once the package has loaded, so a non-empty price means the form is
		// ready.
		waitText(a, R.id.price, "");
		return a;
	}

	private static void submit(CreatePkgOrderActivity a, String name, String mobile) {
		type(a, R.id.name, name);
		type(a, R.id.mobile, mobile);
		click(a, R.id.submit);
	}

	@Test
	public void booksPackageForOtherDatesAndCount() {
		CreatePkgOrderActivity a = form(501);
		assertEquals("699", text(a, R.id.price));
		assertEquals("大床房", text(a, R.id.room_name));
		assertEquals(2, ((ListView) a.findViewById(R.id.pkgitemlist)).getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.gender_layout).getVisibility());

		click(a, R.id.date_layout);
		Intent picker = nextStarted(a);
		assertEquals(findDay(1), picker.getStringExtra("check.in.time"));
		String in = text(a, R.id.checkin);
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent()
				.putExtra("check.in.new.date", findDay(2)).putExtra("check.out.new.date", findDay(4)));
		// The wait ends when check-in differs from its old text. The new day 2 is then shown
		// formatted, and days 2 to 4 still make 2 nights.
		assertEquals(TimeUtil.formatDay(findDay(2)), waitText(a, R.id.checkin, in));
		assertEquals("2晚", text(a, R.id.nights));

		int avail = calls("hotel/room/avail");
		click(a, R.id.room_count_layout);
		// The second choice gives 2 rooms, and availability is queried again with number 2.
		pick(1);
		assertEquals("2间", text(a, R.id.room_count));
		assertEquals("2", callAfter("hotel/room/avail", avail).get("number"));

		int orders = calls("hotel/createOrder");
		submit(a, "赵六", "13700000011");
		Intent pay = nextStarted(a);
		assertEquals(PAY, pay.getComponent().getClassName());
		Map<String, String> sent = callAfter("hotel/createOrder", orders);
		// The created order carries the package, the room count and the changed check-in day.
		assertEquals("501", sent.get("pkgId"));
		assertEquals("2", sent.get("number"));
		assertEquals(findDay(2), sent.get("checkin"));
	}

	@Test
	public void inputChecksBedGendersAndRepeatOrder() {
		// The bed package shows the gender row and insists that genders match the guest count.
		CreatePkgOrderActivity a = form(502); // beds
		assertEquals(View.VISIBLE, a.findViewById(R.id.gender_layout).getVisibility());
		int orders = calls("hotel/createOrder");
		submit(a, "", "13700000012");
		waitToast("请填写入住人");
		// The ten-digit number is refused by the mobile check.
		submit(a, "李四", "2370000001");
		waitToast("手机号填写不正确");
		submit(a, "李四", "13700000012");
		waitToast("请核对入住的性别人数");
		// None of the refused submits reached createOrder.
		assertEquals(orders, calls("hotel/createOrder"));

		click(a, R.id.female_layout);
		// After one choice on the female row, the same input is accepted.
		pick(1);
		submit(a, "李四", "13700000012");
		assertEquals(PAY, nextStarted(a).getComponent().getClassName());

		// the same stay again while the first is unpaid: the server answers the unpaid order
		submit(a, "李四", "13700000012");
		AlertDialog d = waitDialog();
		assertEquals("你已经预定过该房间，但未支付，现在要去支付吗？", shadowOf(d).getMessage().toString());
		// Confirming the prompt goes to the pay page for the unpaid order.
		press(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals(PAY, nextStarted(a).getComponent().getClassName());
	}
}
