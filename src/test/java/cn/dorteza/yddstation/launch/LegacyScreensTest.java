/*
 * Starts screens directly and checks them. The older home list shows party rows, an action menu
 * and search buttons, and an offline relaunch reuses the stored data. An action menu closed by
 * back returns RESULT_CANCELED. Three web tabs turn known link shapes into native screens, and
 * links they cannot parse load in the page instead. host and follow work as a pair: host adds a
 * fragment to a bare FragmentActivity and fires onPageFinished by hand, and follow hands a URL to
 * the same WebViewClient and returns the activity it started, or null.
 */
package cn.dorteza.yddstation.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.model.entity.HotelRoomEntity;
import cn.dorteza.yddstation.ui.innpa.InnPaDetailsActivity;
import cn.dorteza.yddstation.ui.main.ActionActivity;
import cn.dorteza.yddstation.ui.main.FragmentDiscovery;
import cn.dorteza.yddstation.ui.main.FragmentPkgTour;
import cn.dorteza.yddstation.ui.main.FragmentYddHotel;
import cn.dorteza.yddstation.ui.main.MainActivity;
import cn.dorteza.yddstation.ui.main.SearchHotel;
import cn.dorteza.yddstation.ui.station.CreatePkgOrderActivity;
import cn.dorteza.yddstation.ui.station.FillInOrderActivity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;
import cn.dorteza.yddstation.ui.station.HotelListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens nothing in the app starts or hosts: they work when the host starts them. */
public class LegacyScreensTest extends LaunchCase {

	@Test
	public void legacyHomeListsPartiesMenuAndSearch() {
		final MainActivity a = start(MainActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.main_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The rows fill in after start, so the test polls until the list holds 4.
				return list.getAdapter().getCount() == 4;
			}
		});
		assertEquals("上海", text(a, R.id.txt_city));
		ShadowActivity sa = shadowOf(a);
		// Clicking list position 2 passes party position 1, so list positions run one ahead of
		// party positions.
		list.performItemClick(null, 2, 0);
		Intent i = sa.getNextStartedActivity();
		assertEquals(InnPaDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("cn.dorteza.yddstation.position", -1));
		// An OK result carrying position 1 removes that party, and the count drops from 4 to 3.
		sa.receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("cn.dorteza.yddstation.position", 1));
		assertEquals(3, list.getAdapter().getCount());

		// Opening the menu makes its backdrop visible. The child at index 3 of the menu group then
		// starts SearchHotel within 300 ms of looper time.
		click(a, R.id.start_action);
		assertEquals(View.VISIBLE, a.findViewById(R.id.action_content_bg).getVisibility());
		((ViewGroup) a.findViewById(R.id.myViewRB)).getChildAt(3).performClick();
		idleFor(300);
		assertEquals(SearchHotel.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
		click(a, R.id.main_search_btn);
		i = sa.getNextStartedActivity();
		assertEquals(HotelListActivity.class.getName(), i.getComponent().getClassName());

		// Offline it shows the parties of the last load again.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !YddSharePreference.getDefaultData(a).isEmpty();
			}
		});
		// With no active network info, the relaunch sees the device as offline.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity offline = start(MainActivity.class);
		// Offline, the relaunch still lists 4 rows and shows the network error toast.
		assertEquals(4, ((ListView) offline.findViewById(R.id.main_list)).getAdapter().getCount());
		assertEquals(a.getString(R.string.system_network_error), ShadowToast.getTextOfLatestToast());
	}

	/** A tapped action is returned and acted on: InnPaActionTest. */
	@Test
	public void actionMenuClosedByBackReturnsNothing() {
		// The extra value 118 is passed under the action key exactly as given.
		ActionActivity a = start(ActionActivity.class, new Intent().putExtra("com.dorteza.activity", 118));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Finishing happens within 300 ms of looper time, and the result code stays
		// RESULT_CANCELED because nothing was picked.
		idleFor(300);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}

	/** Hosts the fragment and returns its WebView after its page loaded. */
	static WebView host(FragmentActivity a, Fragment f, int webView) {
		// commit only schedules the transaction. executePendingTransactions runs it now, so the
		// WebView can be found on the next line.
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		WebView w = (WebView) a.findViewById(webView);
		// The page is not really loaded, so onPageFinished is called by hand with the last loaded
		// URL. After it, the fragment must show the WebView.
		shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
		assertEquals(View.VISIBLE, w.getVisibility());
		return w;
	}

	static Intent follow(FragmentActivity a, WebView w, String url) {
		WebViewClient c = shadowOf(w).getWebViewClient();
		// The client returns true for every URL here. A native link starts an activity, while any
		// other link is loaded by the client itself and starts none.
		assertTrue(c.shouldOverrideUrlLoading(w, url));
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void webTabsOpenBookingHotelAndPartyLinksNatively() {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The stored latitude and longitude later appear in the discovery URL as wd=30.27 and
		// jd=120.15.
		YddSharePreference.putLatitude(a, "30.27");
		YddSharePreference.putlongitude(a, "120.15");
		WebView w = host(a, new FragmentYddHotel(), R.id.ydd_hotel_webview);
		// The room link opens FillInOrderActivity with room 1001. Check-in 2030-05-01 plus numdays
		// 2 stores check-out 2030-05-03.
		Intent i = follow(a, w, "http://m.hotelapp.example/order/fillinOrder?hotelId=H1&roomId=1001&checkin=2030-05-01&numdays=2");
		assertEquals(FillInOrderActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1001L, ((HotelRoomEntity) i.getSerializableExtra("cn.dorteza.yddstation.hotelroom")).getRoomId());
		assertEquals("2030-05-03", YddSharePreference.getDefaultCheckOut(a));
		// A page link starts nothing and is loaded in the WebView.
		assertEquals(null, follow(a, w, "http://m.hotelapp.example/about.html"));
		assertTrue(shadowOf(w).getLastLoadedUrl().endsWith("/about.html"));

		w = host(a, new FragmentPkgTour(), R.id.pkg_tour_webview);
		// The package link opens package 7. Start 2030-06-01 plus 3 nights stores check-out
		// 2030-06-04.
		i = follow(a, w, "http://m.hotelapp.example/sale/fillPkgOrder?pkgId=7&starttime=2030-06-01&nights=3");
		assertEquals(CreatePkgOrderActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(7L, i.getLongExtra("cn.dorteza.yddstation.pkgId", 0));
		assertEquals(3, i.getIntExtra("cn.dorteza.yddstation.numdays", 0));
		assertEquals("2030-06-04", YddSharePreference.getDefaultCheckOut(a));
		// With no nights parameter the night count is 1, not the 3 from the previous link.
		i = follow(a, w, "http://m.hotelapp.example/sale/fillPkgOrder?pkgId=7&starttime=2030-06-01");
		assertEquals(1, i.getIntExtra("cn.dorteza.yddstation.numdays", 0)); // one night, not the last link's three

		w = host(a, new FragmentDiscovery(), R.id.discovery_webview);
		assertTrue(shadowOf(w).getLastLoadedUrl().endsWith("/app/discovery.html?jd=120.15&wd=30.27"));
		// A hotel path with a 32-character id opens the hotel page, and hotelpar/4 opens party 4.
		i = follow(a, w, "http://m.hotelapp.example/hotel/H0000000000000000000000000000005");
		assertEquals(HotelInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("H0000000000000000000000000000005",
				((HotelEntity) i.getSerializableExtra("cn.dorteza.yddstation.hoteldetail")).getHotelId());
		i = follow(a, w, "http://m.hotelapp.example/hotelpar/4");
		assertEquals(InnPaDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("4", i.getStringExtra("cn.dorteza.yddstation.paid"));
	}

	/** Links the tabs cannot open natively (a short hotel id, no package or room id) load in the page. */
	@Test
	public void webTabsLoadMalformedLinksInThePage() {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		WebView w = host(a, new FragmentDiscovery(), R.id.discovery_webview);
		// A hotel id given as a query value is not opened natively, so the link loads in the page
		// unchanged.
		String link = "http://m.hotelapp.example/hotel/detail?hotelId=H1";
		assertEquals(null, follow(a, w, link));
		assertEquals(link, shadowOf(w).getLastLoadedUrl());
		// A non-numeric numdays still lets the hotel page open.
		Intent i = follow(a, w, "http://m.hotelapp.example/hotel/H0000000000000000000000000000005?starttime=2030-05-01&numdays=x");
		assertEquals(HotelInfoActivity.class.getName(), i.getComponent().getClassName());

		w = host(a, new FragmentPkgTour(), R.id.pkg_tour_webview);
		// With no pkgId, the package link loads in the page.
		link = "http://m.hotelapp.example/sale/fillPkgOrder?starttime=2030-06-01&nights=3";
		assertEquals(null, follow(a, w, link));
		assertEquals(link, shadowOf(w).getLastLoadedUrl());

		w = host(a, new FragmentYddHotel(), R.id.ydd_hotel_webview);
		// With no roomId, the room link loads in the page.
		link = "http://m.hotelapp.example/order/fillinOrder?hotelId=H1&checkin=2030-05-01&numdays=2";
		assertEquals(null, follow(a, w, link));
		assertEquals(link, shadowOf(w).getLastLoadedUrl());
	}
}
