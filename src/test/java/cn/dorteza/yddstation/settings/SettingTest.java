/*
 * Covers the settings screen and its subpages. Each row must start its own screen, the update
 * check must report the current version, and rating must open a market details page only when some
 * app resolves the market intent. Feedback is refused when blank, is posted with text, phone and
 * member id, and stays on screen when the request fails. The about page opens its site link, dials
 * and shares, and the help list and credit page render.
 */
package cn.dorteza.yddstation.settings;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.ui.main.Setting;
import cn.dorteza.yddstation.ui.setting.AssistCenter;
import cn.dorteza.yddstation.ui.setting.ContactUs;
import cn.dorteza.yddstation.ui.setting.CreditGuarantee;
import cn.dorteza.yddstation.ui.setting.FeedBack;
import cn.dorteza.yddstation.ui.share.ShareActivity;
import cn.dorteza.yddstation.wxapi.WXEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppCase {

	@Test
	public void rowsOpenTheirScreensCheckUpdateAndRate() {
		Setting s = start(Setting.class);
		click(s, R.id.layout_feedback);
		assertEquals(FeedBack.class.getName(), nextStarted(s).getComponent().getClassName());
		click(s, R.id.layout_promises);
		assertEquals(CreditGuarantee.class.getName(), nextStarted(s).getComponent().getClassName());
		click(s, R.id.layout_contact_us);
		assertEquals(ContactUs.class.getName(), nextStarted(s).getComponent().getClassName());
		click(s, R.id.layout_check_new);
		// The update check goes to the backend, so the test waits for the toast instead of reading
		// it at once.
		waitToast("当前已是最新版本");
		// No market app: rating opens nothing; with one, its details page.
		click(s, R.id.layout_point);
		// No activity resolves the market URI yet, so the click must start nothing.
		assertNull(shadowOf(s).getNextStartedActivity());
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + s.getPackageName()));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new android.content.pm.ActivityInfo();
		store.activityInfo.packageName = "market.app";
		store.activityInfo.name = "Details";
		// Registers a resolver for this exact market intent, so the second click finds an app to
		// handle it.
		shadowOf(s.getPackageManager()).addResolveInfoForIntent(market, store);
		click(s, R.id.layout_point);
		assertEquals(market.getData(), nextStarted(s).getData());
	}

	@Test
	public void feedbackIsSentAndEmptyTextRefused() {
		// Set before the screen starts, so the posted feedback carries member id 10001.
		YddStationApplicaotion.memberId = "10001";
		FeedBack f = start(FeedBack.class);
		// Text made only of spaces counts as empty.
		type(f, R.id.feedback_edittext, "   ");
		click(f, R.id.btn_feedback);
		// The empty check shows its toast without any request, so the latest toast can be read
		// directly.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		// The feedback count before sending, so the new entry is the one at that index.
		int before = BackendServer.store().feedback.size();
		type(f, R.id.feedback_edittext, "房间图片太少");
		type(f, R.id.telephone_number, "13800138000");
		click(f, R.id.btn_feedback);
		waitToast("反馈成功");
		assertEquals(before + 1, BackendServer.store().feedback.size());
		JsonObject sent = BackendServer.store().feedback.get(before);
		assertEquals("房间图片太少", sent.get("feedback").getAsString());
		assertEquals("13800138000", sent.get("mobile").getAsString());
		assertEquals("10001", sent.get("memberId").getAsString());
		// A successful send clears the text box.
		assertEquals("", text(f, R.id.feedback_edittext));
		// A failed request says so and keeps the text.
		BackendServer.store().failing.add("addFeedback.ydd");
		try {
			type(f, R.id.feedback_edittext, "再试一次");
			click(f, R.id.btn_feedback);
			waitToast("网络繁忙，请稍后再试");
			assertEquals("再试一次", text(f, R.id.feedback_edittext));
		} finally {
			BackendServer.store().failing.clear();
		}
	}

	@Test
	public void aboutHelpAndCreditPages() {
		ContactUs c = start(ContactUs.class);
		assertEquals("V1.0", text(c, R.id.hotel_app_version));
		click(c, R.id.dorteza_link_layout);
		assertEquals("www.travelapp.example", nextStarted(c).getData().getHost());
		click(c, R.id.phone_layout);
		Intent dial = nextStarted(c);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		click(c, R.id.share_layout);
		Intent share = nextStarted(c);
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		WXEntity wx = (WXEntity) share.getSerializableExtra("cn.dorteza.yddstation.wx");
		assertEquals("http://www.travelapp.example/hotel/events/cellphone.html", wx.getWxWebUrl());

		AssistCenter h = start(AssistCenter.class);
		ListView list = (ListView) h.findViewById(R.id.assist_center_listview);
		// The help list has eight entries, and the first row's text starts with the first question
		// string.
		assertEquals(8, list.getAdapter().getCount());
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.assist_center_text);
		String q = RuntimeEnvironment.getApplication().getString(R.string.assist_center_text01);
		assertTrue(first.getText().toString().startsWith(q));

		CreditGuarantee g = start(CreditGuarantee.class);
		assertEquals("诚信保证", text(g, R.id.title_text));
	}
}
