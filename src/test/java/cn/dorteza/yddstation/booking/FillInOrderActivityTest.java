/*
 * Tests the room order form opened from a hotel's room list. form saves the stay dates, blanks the
 * saved mobile and fetches the room from the signed roomList API. It then waits until the total
 * shows and the order-service spinner is gone. The tests cover a promotion and a room count
 * feeding the availability request and the total, and committing to CommitOrderActivity as a guest
 * who thereby becomes a member. They also cover each input check, the branches for nothing to
 * prepay and for sold-out dates, and a failed privileges lookup.
 */
package cn.dorteza.yddstation.booking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.bean.HotelRoomListBean;
import cn.dorteza.yddstation.model.entity.HotelRoomEntity;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.ui.pay.CommitOrderActivity;
import cn.dorteza.yddstation.ui.pay.OrderResultActivity;
import cn.dorteza.yddstation.ui.pay.SelectPayBankActivity;
import cn.dorteza.yddstation.ui.station.FillInOrderActivity;

import static cn.dorteza.yddstation.utils.TimeUtil.findDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FillInOrderActivityTest extends BookingCase {

	/** The order form as the hotel page's room row opens it, for stay days in..out from today. */
	private static FillInOrderActivity form(String hotelId, int room, int in, int out) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		YddSharePreference.putDefaultCheckIn(app, findDay(in));
		YddSharePreference.putDefaultCheckOut(app, findDay(out));
		YddSharePreference.putUserMobile(app, "");
		// room is an index into the server's list for those dates. hotel(n) pads n to 31 digits
		// after H, so hotel(1) is H followed by thirty zeros and a 1.
		HotelRoomEntity r = api(HotelRoomListBean.class, "hotel/roomList", "hotelId", hotelId,
				"checkin", findDay(in), "checkout", findDay(out)).getRooms().get(room);
		Bundle b = new Bundle();
		b.putString("cn.dorteza.yddstation.hotelname", "驿店");
		final FillInOrderActivity a = start(FillInOrderActivity.class,
				new Intent().putExtra("cn.dorteza.yddstation.hotelroom", r).putExtras(b));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The form counts as ready only when both hold: a total is shown and the
				// order-service spinner is hidden.
				return text(a, R.id.bottom_order_total).length() > 0
						&& a.findViewById(R.id.progressBar_orderService).getVisibility() == View.GONE;
			}
		});
		return a;
	}

	private static void commit(FillInOrderActivity a, String name, String mobile) {
		type(a, R.id.txt_user_name1, name);
		type(a, R.id.txt_user_mobile, mobile);
		click(a, R.id.commit_order_btn);
	}

	@Test
	public void booksRoomWithPromotionThenCommits() throws Exception {
		FillInOrderActivity a = form(hotel(1), 0, 1, 3);
		// The cancellation rule arrives from the server after the form opens, so it is awaited.
		assertEquals("入住前一天18:00前可免费取消", waitText(a, R.id.txt_order_msg, ""));
		String before = text(a, R.id.bottom_order_total);
		int avail = calls("hotel/room/avail");
		click(a, R.id.layout_user_coupon);
		pick(0); // 连住2晚减30元
		// Picking the promotion queries availability again with promotionId 1. The total drops by
		// 30 once that reply arrives; for example, 600 would become 570.
		assertEquals("1", callAfter("hotel/room/avail", avail).get("promotionId"));
		assertEquals(Integer.parseInt(before) - 30, Integer.parseInt(waitText(a, R.id.bottom_order_total, before)));
		assertEquals("-30元", text(a, R.id.coupon_desc));
		// The one-room total is kept so that the wait after choosing 2 rooms ends on the new
		// figure.
		String oneRoom = text(a, R.id.bottom_order_total);
		avail = calls("hotel/room/avail");
		click(a, R.id.layout_room_count);
		pick(1);
		assertEquals("2", callAfter("hotel/room/avail", avail).get("number"));
		waitText(a, R.id.bottom_order_total, oneRoom);

		commit(a, "王五", "13700000001");
		Intent next = nextStarted(a);
		assertEquals(CommitOrderActivity.class.getName(), next.getComponent().getClassName());
		// The createOrder parameters carry room 1001, the typed name, 2 rooms and the promotion.
		Map<String, String> sent = BackendServer.store().last("hotel/createOrder").params;
		assertEquals("1001", sent.get("roomId"));
		assertEquals("王五", sent.get("realname"));
		assertEquals("2", sent.get("number"));
		assertEquals("1", sent.get("promotionId"));
		OrderEntity o = (OrderEntity) next.getSerializableExtra("cn.dorteza.yddstation.order");
		// The prepay handed to the pay form equals the total the form showed.
		assertEquals(text(a, R.id.bottom_order_total), String.valueOf(o.getPrepay()));
		assertEquals("12:00 到 18:00", next.getStringExtra("cn.dorteza.yddstation.latestarrive"));
		assertEquals(o.getMemberid(), YddStationApplicaotion.memberId); // the guest is now a member
	}

	@Test
	public void inputChecksAndBranches() throws Exception {
		FillInOrderActivity a = form(hotel(2), 0, 1, 2); // beds
		int orders = calls("hotel/createOrder");
		commit(a, "", "");
		waitToast("请填写入住人");
		commit(a, "张,三", "");
		// A comma counts as a special character in the guest name.
		waitToast("入住人不得包含特殊字符");
		commit(a, "张三", "");
		waitToast("请填写手机号");
		commit(a, "张三", "1234567");
		waitToast("手机号填写不正确");
		commit(a, "张三", "13700000002");
		// Without a gender count the bed room is refused; none of these attempts reached
		// createOrder.
		waitToast("请核对入住的性别人数");
		assertEquals(orders, calls("hotel/createOrder"));

		// nothing to prepay: straight to the result
		FillInOrderActivity b = form(hotel(3), 0, 1, 2);
		commit(b, "张三", "13700000003");
		// Hotel 3's room has nothing to prepay, so committing skips the pay form and opens the
		// result page.
		assertEquals(OrderResultActivity.class.getName(), nextStarted(b).getComponent().getClassName());

		// no rooms left for the dates
		FillInOrderActivity c = form(hotel(2), 1, 1, 2);
		// The second room of hotel 2 is sold out for these dates, so the dialog comes up while the
		// form loads. Confirming it closes the form.
		AlertDialog d = waitDialog();
		assertEquals("您所选的日期房量不足", shadowOf(d).getMessage().toString());
		press(d, AlertDialog.BUTTON_POSITIVE);
		assertTrue(c.isFinishing());
	}

	@Test
	public void failedPrivilegesLookupStillGoesToPay() throws Exception {
		FillInOrderActivity a = form(hotel(1), 0, 1, 2);
		// Only the privileges request is made to fail, after the form has loaded. Committing must
		// then skip the pay form and still open the bank choice page.
		BackendServer.store().failing.add("hotel/getOrderPrivileages");
		commit(a, "王五", "13700000001");
		assertEquals(SelectPayBankActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}
}
