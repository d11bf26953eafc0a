package cn.dorteza.yddstation.wallet;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.ui.user.MyDoDoTicket;
import cn.dorteza.yddstation.ui.user.RechargeCouponActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyDoDoTicketTest extends WalletCase {

	@Test
	public void listsCouponsAndBindsACode() {
		MyDoDoTicket a = start(MyDoDoTicket.class);
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.ticket_refresh_list)).getRefreshableView();
		waitRows(list, 3);
		// Row 0 is an expired coupon; row 2's info ends with the code DD0601.
		assertEquals("已过期", rowText(list, 0, R.id.dodo_ticket_status_text));
		assertTrue(rowText(list, 2, R.id.dodo_ticket_info_text).endsWith("券号：DD0601"));
		// Spaces around the code still bind it, so the input must be trimmed before it is sent.
		type(a, R.id.ticket_edittext, " DODO20 ");
		click(a, R.id.recharge_dodo_ticket_btn);
		waitToast("充值成功");
		// The new coupon becomes row 0 with status unused, and the input field is cleared.
		waitRows(list, 4);
		assertTrue(rowText(list, 0, R.id.dodo_ticket_info_text).startsWith("面值：20元"));
		assertEquals("未使用", rowText(list, 0, R.id.dodo_ticket_status_text));
		assertEquals("", text(a, R.id.ticket_edittext));
	}

	@Test
	public void bindingFailuresTellWhy() {
		MyDoDoTicket a = start(MyDoDoTicket.class);
		// The cases run in order against one screen: an expired code, an unknown code, a good
		// code, then the same good code again, which gets plain 充值失败 because it is already bound.
		String[][] cases = {{"DODOOLD", "充值失败，优惠券已过期"}, {"NOSUCH", "充值失败，优惠券不存在"},
				{"DODO50", "充值成功"}, {"DODO50", "充值失败"}};
		for (String[] c : cases) {
			type(a, R.id.ticket_edittext, c[0]);
			click(a, R.id.recharge_dodo_ticket_btn);
			waitToast(c[1]);
		}
		// An unknown member id gets the user-not-found reason.
		YddStationApplicaotion.memberId = "99999";
		type(a, R.id.ticket_edittext, "DODO20");
		click(a, R.id.recharge_dodo_ticket_btn);
		waitToast("充值失败，用户不存在");
	}

	@Test
	public void rechargeScreenBindsAndKeepsTheDraft() {
		RechargeCouponActivity a = start(RechargeCouponActivity.class);
		type(a, R.id.coupon_id_text, "DODO50");
		click(a, R.id.coupon_submit);
		waitToast("充值成功");
		// The coupon at store index 3 now belongs to member 10001.
		assertEquals("10001", BackendServer.store().coupons.get(3).get("memberId").getAsString());
		type(a, R.id.coupon_id_text, "DODOOLD");
		click(a, R.id.coupon_submit);
		waitToast("充值失败，优惠券已过期");
		// After recreate, the code that failed must still be in the field.
		a.recreate();
		assertEquals("DODOOLD", text(a, R.id.coupon_id_text));
	}

	@Test
	public void eachRowOpensItsOwnCityListEvenAnEmptyOne() {
		JsonArray nowhere = new JsonArray();
		nowhere.add("999999");
		BackendServer.store().coupons.get(2).add("placeIds", nowhere); // DD0603, the first row: no city
		MyDoDoTicket a = start(MyDoDoTicket.class);
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.ticket_refresh_list)).getRefreshableView();
		waitRows(list, 3);
		// Rows 0 and 1 are built fresh and their use-range button clicked. The city list must show
		// even for row 0, whose place id matches no city.
		for (int row = 0; row < 2; row++) {
			View v = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
			v.findViewById(R.id.use_range).performClick();
			assertEquals(View.VISIBLE, v.findViewById(R.id.all_currency_city_list_scrollview).getVisibility());
		}
	}
}
