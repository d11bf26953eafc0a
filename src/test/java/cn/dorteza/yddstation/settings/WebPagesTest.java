/*
 * Checks the web and popup event screens. The ad page hands a link to the browser, shows HTML text
 * in place, and toasts when it gets neither. The popup event screen is built from server-style
 * JSON and routes each type to its screen, asking for login first for coupons. The event web views
 * tag the user agent, open hotel links as hotel screens and load other links in place. The member
 * event page adds the member's token to its URL ahead of any fragment and shares its original
 * link.
 */
package cn.dorteza.yddstation.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.entity.ApiLogtoken;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.model.entity.PopWinDataEntity;
import cn.dorteza.yddstation.ui.innpa.InnPaDetailsActivity;
import cn.dorteza.yddstation.ui.share.ShareActivity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;
import cn.dorteza.yddstation.ui.station.HotelListActivity;
import cn.dorteza.yddstation.ui.station.YddAdWebViewActivity;
import cn.dorteza.yddstation.ui.station.YddEventWebViewActivity;
import cn.dorteza.yddstation.ui.station.YddPopWinEventActivity;
import cn.dorteza.yddstation.ui.station.YddUserEventWebViewActivity;
import cn.dorteza.yddstation.ui.user.LoginActivity;
import cn.dorteza.yddstation.ui.user.MyDoDoTicket;
import cn.dorteza.yddstation.ui.user.MyPointsActivity;
import cn.dorteza.yddstation.ui.user.card.MemberCardListActivity;
import cn.dorteza.yddstation.wxapi.WXEntity;
import cn.dorteza.yddstation.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends AppCase {

	static final String HOTEL = "H0000000000000000000000000000001";

	/** The popup as a host starts it, with its data as the server sends it. */
	static YddPopWinEventActivity popup(String type, String link, String targetId) {
		// The JSON is built by concatenation, so type, link and targetId go in unescaped and must
		// not contain quotes.
		PopWinDataEntity data = new Gson().fromJson("{\"subject\":\"春季活动\",\"imgpath\":\"http://img.hotelapp.example/pop/spring.jpg\","
				+ "\"type\":\"" + type + "\",\"linkurl\":\"" + link + "\",\"targetId\":\"" + targetId + "\"}", PopWinDataEntity.class);
		return start(YddPopWinEventActivity.class, new Intent().putExtra("cn.dorteza.yddstation.popWinData", data));
	}

	static ShadowWebView web(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id));
	}

	@Test
	public void adLinkOpensBrowserHtmlShowsInPlace() {
		MyPointsActivity p = start(MyPointsActivity.class);
		click(p, R.id.point_intro_rl);
		// The points intro row starts the ad page with a link, and the ad page passes it on as a
		// view intent.
		YddAdWebViewActivity a = start(YddAdWebViewActivity.class, nextStarted(p));
		Intent browser = nextStarted(a);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://m.pointsapp.example/html/pointintro.html", browser.getDataString());

		// A value that is not a link is loaded as data into the web view.
		a = start(YddAdWebViewActivity.class, new Intent().putExtra("com.ydd.adlink", "<p>积分规则</p>"));
		assertEquals("<p>积分规则</p>", web(a, R.id.web_open_link).getLastLoadDataWithBaseURL().data);
		// Starting with no adlink extra at all gives the toast checked below.
		start(YddAdWebViewActivity.class, new Intent());
		assertEquals("链接不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void popupShowsItsPictureAndOpensEventPages() {
		final YddPopWinEventActivity pop = popup("HotelEvent", "http://m.hotelapp.example/events/spring.html", "");
		waitVisible(pop, R.id.close_button);
		// By the time the close button is visible, the picture from imgpath must be loaded as a
		// bitmap.
		assertTrue(((ImageView) pop.findViewById(R.id.content_image)).getDrawable() instanceof BitmapDrawable);
		click(pop, R.id.content_image);
		// Clicking the picture closes the popup and starts the event page.
		assertTrue(pop.isFinishing());
		YddEventWebViewActivity e = start(YddEventWebViewActivity.class, nextStarted(pop));
		ShadowWebView w = web(e, R.id.challengesWeb);
		assertEquals("http://m.hotelapp.example/events/spring.html", w.getLastLoadedUrl());
		assertTrue(((WebView) e.findViewById(R.id.challengesWeb)).getSettings().getUserAgentString().contains(";YddStation/Android/"));
		WebView view = (WebView) e.findViewById(R.id.challengesWeb);
		WebViewClient client = w.getWebViewClient();
		// Finishing the page load hides the loading view.
		client.onPageFinished(view, w.getLastLoadedUrl());
		assertEquals(View.GONE, e.findViewById(R.id.webviewLoading).getVisibility());
		// A /hotel/<id> link opens the hotel screen with a HotelEntity carrying that id, instead
		// of loading the link.
		client.shouldOverrideUrlLoading(view, "http://m.hotelapp.example/hotel/" + HOTEL);
		Intent hotel = nextStarted(e);
		assertEquals(HotelInfoActivity.class.getName(), hotel.getComponent().getClassName());
		assertEquals(HOTEL, ((HotelEntity) hotel.getSerializableExtra("cn.dorteza.yddstation.hoteldetail")).getHotelId());
		// Any other link loads in the same web view.
		client.shouldOverrideUrlLoading(view, "http://m.hotelapp.example/events/rules.html");
		assertEquals("http://m.hotelapp.example/events/rules.html", w.getLastLoadedUrl());

		// A member event page carries the member's token and shares itself.
		ApiLogtoken token = new ApiLogtoken();
		token.setDodoUuid("DU10001");
		token.setAccessToken("T10001");
		// Stores the member token that the user event page puts into its URL.
		YddSharePreference.putContent(RuntimeEnvironment.getApplication(), YddSharePreference.USER_INFO, token);
		YddPopWinEventActivity member = popup("UserEvent", "http://m.hotelapp.example/events/member.html?from=pop", "");
		click(member, R.id.content_image);
		YddUserEventWebViewActivity u = start(YddUserEventWebViewActivity.class, nextStarted(member));
		// dodoUuid and accesstoken are joined with & because the link already has a query.
		assertEquals("http://m.hotelapp.example/events/member.html?from=pop&dodoUuid=DU10001&accesstoken=T10001",
				web(u, R.id.event_webview).getLastLoadedUrl());
		web(u, R.id.event_webview).getWebViewClient().shouldOverrideUrlLoading((WebView) u.findViewById(R.id.event_webview),
				"http://m.hotelapp.example/hotel/detail?hotelId=" + HOTEL + "&checkin=2020-01-01");
		assertEquals(HOTEL, ((HotelEntity) nextStarted(u).getSerializableExtra("cn.dorteza.yddstation.hoteldetail")).getHotelId());
		click(u, R.id.right_btn_layout);
		Intent share = nextStarted(u);
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		WXEntity wx = (WXEntity) share.getSerializableExtra("cn.dorteza.yddstation.wx");
		// The shared URL is the popup link without the token parameters, and it is titled with the
		// popup subject.
		assertEquals("http://m.hotelapp.example/events/member.html?from=pop", wx.getWxWebUrl());
		assertEquals("春季活动", wx.getWxTitle());
		ShareActivity sheet = start(ShareActivity.class, share);
		click(sheet, R.id.share_wechat_session);
		assertEquals(WXEntryActivity.class.getName(), nextStarted(sheet).getComponent().getClassName());
	}

	@Test
	public void popupTypesOpenTheirScreensCouponAfterLogin() {
		// An empty member id means no one is logged in, so the coupon type starts login first.
		YddStationApplicaotion.memberId = "";
		YddPopWinEventActivity pop = popup("DodoCoupon", "", "");
		click(pop, R.id.content_image);
		Intent login = nextStarted(pop);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertFalse(pop.isFinishing());
		// A RESULT_OK from login closes the popup and opens the coupon list.
		shadowOf(pop).receiveResult(login, Activity.RESULT_OK, new Intent());
		assertTrue(pop.isFinishing());
		assertEquals(MyDoDoTicket.class.getName(), nextStarted(pop).getComponent().getClassName());
		pop = popup("OuterLink", "http://www.travelapp.example/spring", "");
		click(pop, R.id.content_image);
		assertEquals("http://www.travelapp.example/spring", nextStarted(pop).getDataString());
		// Each row holds a popup type, the screen it must start, and the extra that must carry
		// targetId "7"; null means no extra is checked.
		String[][] routes = {{"MemberCard", MemberCardListActivity.class.getName(), null},
				{"HotelPar", InnPaDetailsActivity.class.getName(), "cn.dorteza.yddstation.paid"},
				{"Hotel", HotelInfoActivity.class.getName(), "cn.dorteza.yddstation.hotelId"},
				{"Search", HotelListActivity.class.getName(), "cn.dorteza.yddstation.placeid"}};
		for (String[] r : routes) {
			pop = popup(r[0], "", "7");
			click(pop, R.id.content_image);
			Intent next = nextStarted(pop);
			assertEquals(r[1], next.getComponent().getClassName());
			if (r[2] != null) {
				assertEquals("7", next.getStringExtra(r[2]));
			}
		}
	}

	@Test
	public void eventPagesLoadShortHotelLinksAndKeepTheFragmentLast() {
		// The short id H1 does not open a hotel screen: both event pages load this link in place,
		// unlike the full-length id used above.
		String link = "http://m.hotelapp.example/hotel/detail?hotelId=H1";
		YddEventWebViewActivity e = start(YddEventWebViewActivity.class,
				new Intent().putExtra("cn.dorteza.event.link", "http://m.hotelapp.example/events/spring.html"));
		ShadowWebView w = web(e, R.id.challengesWeb);
		w.getWebViewClient().shouldOverrideUrlLoading((WebView) e.findViewById(R.id.challengesWeb), link);
		assertEquals(link, w.getLastLoadedUrl());
		assertEquals(null, shadowOf(e).getNextStartedActivity());

		loginWithToken("10001", "张三");
		YddUserEventWebViewActivity u = start(YddUserEventWebViewActivity.class,
				new Intent().putExtra("cn.dorteza.event.link", "http://m.hotelapp.example/events/member.html?from=pop#rules"));
		w = web(u, R.id.event_webview);
		// The token parameters go before the #rules fragment, so the fragment stays last.
		assertEquals("http://m.hotelapp.example/events/member.html?from=pop&dodoUuid=DU10001&accesstoken=T10001#rules",
				w.getLastLoadedUrl());
		w.getWebViewClient().shouldOverrideUrlLoading((WebView) u.findViewById(R.id.event_webview), link);
		assertEquals(link, w.getLastLoadedUrl());
		assertEquals(null, shadowOf(u).getNextStartedActivity());
	}
}
