/*
 * Starts four pay-flow screens directly with hand-built intents. ConfirmOrderActivity loads an
 * order from its id alone and passes the whole order on to the pay-method screen.
 * SelectPrivilegeActivity returns the tapped privilege as its result. SelectPointActivity converts
 * a yuan amount to points at 100 per yuan and caps it at what the member's points cover, including
 * amounts that do not fit an int or whose point value would overflow one.
 */
package cn.dorteza.yddstation.booking;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.HotelOrderPrivileageEntity;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.ui.pay.ConfirmOrderActivity;
import cn.dorteza.yddstation.ui.pay.SelectPayBankActivity;
import cn.dorteza.yddstation.ui.pay.SelectPointActivity;
import cn.dorteza.yddstation.ui.pay.SelectPrivilegeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Screens nothing in the app starts: they work when started with the extras they read. */
public class UnstartedPayScreensTest extends BookingCase {

	@Test
	public void confirmOrderShowsOrderAndGoesToPay() throws Exception {
		login("10001");
		OrderEntity o = newOrder("4001", 14);
		ConfirmOrderActivity a = start(ConfirmOrderActivity.class,
				new Intent().putExtra("cn.dorteza.yddstation.orderid", o.getOrderId()));
		waitEnabled(a.findViewById(R.id.content_layout));
		assertEquals("灵隐山居", text(a, R.id.hotel_name_textview));
		assertEquals("山景套房", text(a, R.id.room_name_textview));
		assertEquals("小明,13800138000", text(a, R.id.contact_textview));
		// This screen shows the order total, where the pay screen shows the prepay.
		assertEquals(String.valueOf(o.getTotal()), text(a, R.id.total_price_textview));
		click(a, R.id.pay_button_textview);
		Intent pay = nextStarted(a);
		assertEquals(SelectPayBankActivity.class.getName(), pay.getComponent().getClassName());
		// The pay screen gets the full order entity under the same "order" key that
		// SelectPayBankActivityTest uses to open it.
		assertEquals(o.getOrderId(), ((OrderEntity) pay.getSerializableExtra("cn.dorteza.yddstation.order")).getOrderId());
	}

	@Test
	public void selectPrivilegeReturnsTappedOne() {
		login("10001");
		SelectPrivilegeActivity a = start(SelectPrivilegeActivity.class, new Intent()
				.putExtra("cn.dorteza.yddstation.hotelId", hotel(1))
				.putExtra("cn.dorteza.yddstation.totalMoney", 300));
		// The coupon tab's count reads two once the hotel's privileges have loaded.
		assertEquals("优惠(2)", waitText(a, R.id.coupon_tab_textview, "优惠"));
		ListView list = (ListView) a.findViewById(R.id.privilege_list);
		list.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		HotelOrderPrivileageEntity p = (HotelOrderPrivileageEntity) shadowOf(a).getResultIntent()
				.getSerializableExtra("cn.dorteza.yddstation.currentOrderPrivilege");
		// Clicking list position 1 sets RESULT_OK with the privilege of type 2 as the result
		// extra.
		assertEquals(2, p.getType());
	}

	@Test
	public void selectPointCapsDeductionAtPoints() {
		SelectPointActivity a = start(SelectPointActivity.class,
				new Intent().putExtra("cn.dorteza.yddstation.userPointTotal", 1234));
		EditText input = (EditText) a.findViewById(R.id.deduct_amount_input);
		input.setText("13");
		// The conversion is live as the text changes: 13 yuan shows as 1300.
		assertEquals("1300", text(a, R.id.deduct_fen_textview));
		click(a, R.id.confirm_button);
		// 1234 points at 100 per yuan cover 12 whole yuan, and the 34 left over buy nothing. The
		// first confirm with 13 therefore toasts the cap and rewrites the field to 12 instead of
		// finishing.
		assertEquals("您只能抵扣12元", ShadowToast.getTextOfLatestToast());
		assertEquals("12", input.getText().toString());
		// The second confirm, now within the cap, returns 12 as deductMoney.
		click(a, R.id.confirm_button);
		assertEquals(12, shadowOf(a).getResultIntent().getIntExtra("cn.dorteza.yddstation.deductMoney", 0));
	}

	@Test
	public void selectPointRejectsHugeAmounts() {
		SelectPointActivity a = start(SelectPointActivity.class, new Intent()
				.putExtra("cn.dorteza.yddstation.userPointTotal", 1234).putExtra("cn.dorteza.yddstation.deductMoney", 5));
		EditText input = (EditText) a.findViewById(R.id.deduct_amount_input);
		// 99999999999 does not fit an int, so it is treated as no amount: the toast asks for an
		// amount and the screen stays open.
		input.setText("99999999999");
		click(a, R.id.confirm_button);
		assertEquals("请输入抵扣金额", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// 21474837 fits an int, but times 100 it is 2147483700, above Integer.MAX_VALUE
		// (2147483647). The cap toast shows the point check does not wrap below the limit.
		input.setText("21474837");
		click(a, R.id.confirm_button);
		assertEquals("您只能抵扣12元", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
