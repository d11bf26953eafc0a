package cn.dorteza.yddstation.wallet;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.ui.main.CoreActivity;
import cn.dorteza.yddstation.ui.user.CouponCode;
import cn.dorteza.yddstation.ui.user.CouponReceiveActivity;
import cn.dorteza.yddstation.ui.user.card.MemberCardListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CouponCodeTest extends WalletCase {

	@Test
	public void promoCodeGivesANewDeviceACouponAndSignsIn() {
		// An empty memberId makes this a signed-out device, so the member created for the phone
		// number must end up both in the static field and in shared preferences.
		YddStationApplicaotion.memberId = "";
		CouponCode a = start(CouponCode.class);
		type(a, R.id.coupon_code, "YDD888");
		type(a, R.id.telephone_number, "13700137000");
		click(a, R.id.submit_coupon_code);
		assertEquals("成功获取30元代金券", dialogText());
		// Reads back the member id that the backend created for this phone number.
		String member = BackendServer.store().member("13700137000").get("memberId").getAsString();
		assertEquals(member, YddStationApplicaotion.memberId);
		assertEquals(member, YddSharePreference.getMemberId(a));
		// The dialog's button goes to the main screen and closes this one.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_jump_homepage).performClick();
		assertEquals(CoreActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void promoCodeChecksItsInput() {
		CouponCode a = start(CouponCode.class);
		click(a, R.id.submit_coupon_code);
		waitToast("请输入优惠码");
		type(a, R.id.coupon_code, "NOPE");
		click(a, R.id.submit_coupon_code);
		waitToast("请输入手机号码");
		// A seven-digit number passes the empty check but fails the phone format check.
		type(a, R.id.telephone_number, "1370013");
		click(a, R.id.submit_coupon_code);
		waitToast("请输入正确的手机号码");
		type(a, R.id.telephone_number, "13700137000");
		click(a, R.id.submit_coupon_code);
		// A well-formed request with an unknown code gets the backend's answer in the dialog;
		// dismissing that dialog leaves the screen open.
		assertEquals("优惠码不存在", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_jump_homepage).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
		click(a, R.id.submit_coupon_code);
		click(a, R.id.jump_home_page_layout); // before the reply: no dialog on the closed screen
		assertEquals(CoreActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		// Waits until the submit layout is hidden, taken here as the reply to the request sent
		// just before leaving. The assert after it shows that this late reply raised no dialog.
		waitUntil(() -> a.findViewById(R.id.submit_coupon_code_layout).getVisibility() == View.INVISIBLE);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void receivesACouponFromABatch() {
		MemberCardListActivity cards = start(MemberCardListActivity.class);
		click(cards, R.id.right_btn_layout);
		// The batch screen is started from the intent produced by the member card list's right
		// button.
		CouponReceiveActivity a = start(CouponReceiveActivity.class, nextStarted(cards));
		final ListView list = (ListView) a.findViewById(R.id.couponBatchListView);
		waitRows(list, 2);
		assertEquals("领取", rowText(list, 1, R.id.batchReceiveButton));
		// Row 1 is rebuilt through the adapter and its button is clicked directly; a later rebuild
		// of the row must read 已领取.
		list.getAdapter().getView(1, null, list).findViewById(R.id.batchReceiveButton).performClick();
		waitToast("领取成功");
		waitUntil(() -> "已领取".equals(rowText(list, 1, R.id.batchReceiveButton)));
		// The received batch coupon is expected at index 3 of the store's coupon list.
		assertEquals("DODO20", BackendServer.store().coupons.get(3).get("couponId").getAsString());
	}

	/**
	 * Waits for a showing dialog, then reads its coupon_code_message_text view.
	 */
	static String dialogText() {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.coupon_code_message_text)).getText().toString();
	}
}
