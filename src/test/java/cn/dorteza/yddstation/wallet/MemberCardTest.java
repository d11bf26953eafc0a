package cn.dorteza.yddstation.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import billing.PayPlugin;
import backend.BackendServer;
import backend.Store;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.model.entity.ApiUserinfoAnalyse;
import cn.dorteza.yddstation.ui.pay.OrderResultActivity;
import cn.dorteza.yddstation.ui.pay.SelectPayBankActivity;
import cn.dorteza.yddstation.ui.user.LoginActivity;
import cn.dorteza.yddstation.ui.user.card.MemberCardListActivity;
import cn.dorteza.yddstation.ui.user.card.MemberCardOrderActivity;
import cn.dorteza.yddstation.ui.user.card.MemberCardSelectPayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MemberCardTest extends WalletCase {

	@After
	public void unpaid() {
		// Without this reset, a test that set paid would make every later test's payments succeed.
		PayPlugin.setPaidForTest(false);
	}

	@Test
	public void buysCardsWithPointsAndWithCash() {
		ApiUserinfoAnalyse info = new ApiUserinfoAnalyse();
		info.setPointsTotal(2600);
		MemberCardListActivity list = start(MemberCardListActivity.class);
		// The 2600 points are stored under "userinfo" in preferences, and the pay screen shows
		// them as the available balance.
		YddSharePreference.putContent(list, "userinfo", info);
		ListView cards = (ListView) list.findViewById(R.id.cardListView);
		waitRows(cards, 3);

		// 金卡 for 2000 of the member's 2600 points
		cards.getAdapter().getView(1, null, cards).performClick();
		MemberCardSelectPayActivity pay = start(MemberCardSelectPayActivity.class, nextStarted(list));
		assertEquals("当前可用积分2600", text(pay, R.id.pointsBalanceView));
		click(pay, R.id.pointsOptionLayout);
		smsCode(pay);
		click(pay, R.id.payButton);
		confirm();
		waitToast("会员卡兑换成功");
		assertTrue(pay.isFinishing());
		Store store = BackendServer.store();
		// 2600 points minus the card's 2000 leaves 600 on the member, and the member's cards JSON
		// must contain the string "2".
		assertEquals(600, store.members.get("10001").get("points").getAsInt());
		assertTrue(store.members.get("10001").get("cards").toString().contains("\"2\""));

		// 钻石卡 for ￥800: an order to pay; the billing stand-in answers unpaid until a test says paid
		cards.getAdapter().getView(2, null, cards).performClick();
		pay = start(MemberCardSelectPayActivity.class, nextStarted(list));
		assertEquals("800", text(pay, R.id.payAmountView));
		smsCode(pay);
		click(pay, R.id.payButton);
		Intent next = nextStarted(pay);
		// The pay screen must pass fromFlg 1; 0 is the default when the extra is absent, so a
		// missing flag fails here.
		assertEquals(1, next.getIntExtra("cn.dorteza.yddstation.fromFlg", 0));
		MemberCardOrderActivity order = start(MemberCardOrderActivity.class, next);
		waitUntil(() -> "待支付".equals(text(order, R.id.statusView)));
		assertEquals("游多多客栈-钻石卡", text(order, R.id.cardNameView));
		assertTrue(order.findViewById(R.id.payButton).isShown());
		click(order, R.id.payButton);
		SelectPayBankActivity bank = start(SelectPayBankActivity.class, nextStarted(order));
		waitUntil(() -> bank.findViewById(R.id.unionpay_layout).isEnabled());
		click(bank, R.id.unionpay_layout);
		// With the flag false, PayPlugin answers respCode 9999, which the screen reports as 支付未完成
		// and stays put. Once the flag is true it answers 0000 and the result screen follows.
		waitToast("支付未完成");
		PayPlugin.setPaidForTest(true);
		click(bank, R.id.unionpay_layout);
		Intent result = nextStarted(bank);
		assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
		OrderResultActivity done = start(OrderResultActivity.class, result);
		// The result screen shows the same 800 total as the order.
		assertEquals("800", text(done, R.id.txt_order_total));
	}

	@Test
	public void cancelsACardOrder() {
		// Opens the seeded order 30008 directly by id, without going through the card list.
		MemberCardOrderActivity order = start(MemberCardOrderActivity.class,
				new Intent().putExtra("cn.dorteza.yddstation.orderId", "30008"));
		waitUntil(() -> "待支付".equals(text(order, R.id.statusView)));
		assertEquals("300", text(order, R.id.priceView));
		// The start date shown must be today's date.
		assertTrue(text(order, R.id.timeView).startsWith("开始日期：" + java.time.LocalDate.now()));
		click(order, R.id.cancelButton);
		confirm();
		waitToast("交易取消成功");
		assertTrue(order.isFinishing());
		// Cancelling sets the stored order's status to 3.
		assertEquals(3, BackendServer.store().orders.get("30008").get("status").getAsInt());
	}

	@Test
	public void orderPaidElsewhereHidesCancelOnReturn() {
		BackendServer.store().orders.get("30008").addProperty("checkin", java.time.LocalDate.now().plusDays(1).toString()); // not past, so cancellable
		// A controller is kept so the activity can later be driven through stop and restart.
		ActivityController<MemberCardOrderActivity> c = Robolectric.buildActivity(MemberCardOrderActivity.class,
				new Intent().putExtra("cn.dorteza.yddstation.orderId", "30008")).setup();
		MemberCardOrderActivity order = c.get();
		waitUntil(() -> "待支付".equals(text(order, R.id.statusView)));
		assertTrue(order.findViewById(R.id.cancelButton).isShown());
		// The store marks the order paid while the screen is in the background.
		BackendServer.store().markPaid("30008");
		// Returning to the screen must fetch the order again; only then can it read 已支付 and hide
		// the cancel button and the price.
		c.pause().stop().restart().start().resume();
		waitUntil(() -> "已支付".equals(text(order, R.id.statusView)));
		assertEquals(View.GONE, order.findViewById(R.id.cancelButton).getVisibility());
		assertEquals(View.GONE, order.findViewById(R.id.priceLayout).getVisibility());
	}

	@Test
	public void purchaseChecksPointsPhoneAndCode() {
		MemberCardListActivity list = start(MemberCardListActivity.class);
		ListView cards = (ListView) list.findViewById(R.id.cardListView);
		waitRows(cards, 3);
		cards.getAdapter().getView(2, null, cards).performClick();
		MemberCardSelectPayActivity pay = start(MemberCardSelectPayActivity.class,
				nextStarted(list).putExtra("cn.dorteza.yddstation.mark", 2600));
		// Each click meets the next check in turn: code not yet asked for, then empty phone, then
		// a seven-digit phone, then too few points, then a wrong code.
		click(pay, R.id.payButton);
		waitToast("请先获取验证码");
		click(pay, R.id.getCodeButton);
		waitToast("请输入手机号");
		type(pay, R.id.phoneEdit, "1380013");
		click(pay, R.id.getCodeButton);
		waitToast("输入的不是合法的手机号");
		type(pay, R.id.verifyCodeEdit, "000000");
		click(pay, R.id.pointsOptionLayout);
		click(pay, R.id.payButton);
		waitToast("你的积分不足，请选择现金支付");
		click(pay, R.id.cashOptionLayout);
		click(pay, R.id.payButton);
		waitToast("验证码错误");
		// A wrong code closes the pay screen.
		assertTrue(pay.isFinishing());
	}

	@Test
	public void guestIsAskedToLogIn() {
		// An empty member id in preferences makes the user a guest.
		YddSharePreference.putMemberId(RuntimeEnvironment.getApplication(), "");
		MemberCardListActivity list = start(MemberCardListActivity.class);
		assertEquals("点击登录~", text(list, R.id.on_nodate_text));
		click(list, R.id.on_nodate);
		ShadowActivity.IntentForResult login = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Login is started for a result with request code 1.
		assertEquals(1, login.requestCode);
	}

	static void smsCode(MemberCardSelectPayActivity pay) {
		type(pay, R.id.phoneEdit, "13800138000");
		click(pay, R.id.getCodeButton);
		waitToast("验证码已发送至13800138000");
		// Types the code that the backend store saved for member 10001 after the request.
		type(pay, R.id.verifyCodeEdit, BackendServer.store().verifyCodes.get("10001"));
	}
}
