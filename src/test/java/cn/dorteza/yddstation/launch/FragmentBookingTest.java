/*
 * Tests the booking tab of the main screen. A failing home content call shows an error view, and a
 * tap on that view reloads the content. The rolling banner and the list rows open a party page, a
 * hotel list and a hotel page. Stored stay dates that have gone stale are moved forward. City,
 * date, nearby and keyword choices feed one search. Failing paths, settings flags and location
 * system properties are added before a launch and removed in finally blocks, so the next test
 * starts without them.
 */
package cn.dorteza.yddstation.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.db2.sqlite.Selector;
import cn.dorteza.yddstation.model.bean.HistoryCityEntity;
import cn.dorteza.yddstation.ui.innpa.InnPaDetailsActivity;
import cn.dorteza.yddstation.ui.main.CoreActivity;
import cn.dorteza.yddstation.ui.station.CityListActivity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;
import cn.dorteza.yddstation.ui.station.HotelListActivity;
import cn.dorteza.yddstation.ui.station.SelectDateActivity;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.widget.SuperViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Geo shadow answers every reverse lookup with the same Beijing address, which gives the
 * located city in the nearby test.
 */
@Config(shadows = LaunchCase.Geo.class)
public class FragmentBookingTest extends LaunchCase {

	@Test
	public void homeCmsErrorReloadRollAndTaps() {
		// With this path in the failing set, the first content load fails and the error view
		// shows. The path is removed as soon as that view is visible, so the retry can succeed.
		BackendServer.store().failing.add("hotel/appHomeMixCms");
		final CoreActivity a;
		try {
			a = start(CoreActivity.class);
			waitShown(a, R.id.on_error);
		} finally {
			BackendServer.store().failing.remove("hotel/appHomeMixCms");
		}
		// Tapping the error view triggers the reload.
		click(a, R.id.on_error);
		final SuperViewPager pager = (SuperViewPager) a.findViewById(R.id.top_cms_view_pager);
		final ListView list = (ListView) a.findViewById(R.id.app_cmses_list);
		// Both adapters being set shows that the reloaded content was applied to the pager and to
		// the list.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null && list.getAdapter() != null;
			}
		});
		assertTrue(!a.findViewById(R.id.on_error).isShown() && !a.findViewById(R.id.on_progress).isShown());
		// The loaded content has 3 banner pages and 4 list rows, and neither the error view nor
		// the progress view is left showing.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(4, list.getAdapter().getCount());
		// After 8 seconds of looper time, the banner has rolled from its first page to index 1.
		idleFor(8000);
		assertEquals(1, pager.getCurrentItem());
		// tap sends a down event and an up event at (5,5), 50 ms apart, so the pager receives a
		// real touch sequence instead of performClick.
		tap(pager);
		Intent i = nextStarted(a);
		assertEquals(InnPaDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("cn.dorteza.yddstation.paid"));
		// getView builds a fresh row for position 0, and clicking it runs that row's click
		// handler. Row 0 opens the hotel list for place 330100 and stores price condition 0 and
		// filter 2.
		list.getAdapter().getView(0, null, list).performClick();
		i = nextStarted(a);
		assertEquals(HotelListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("330100", i.getStringExtra("cn.dorteza.yddstation.placeid"));
		assertEquals("0", YddSharePreference.getConditionPrice(a));
		assertEquals("2", YddSharePreference.getConditionFilter(a));
		// Row 1 opens a single hotel by its 32-character id.
		list.getAdapter().getView(1, null, list).performClick();
		i = nextStarted(a);
		assertEquals(HotelInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("H0000000000000000000000000000005", i.getStringExtra("cn.dorteza.yddstation.hotelId"));
	}

	@Test
	public void staleStayDatesMoveToTomorrowLaterOnesStay() {
		Context c = RuntimeEnvironment.getApplication();
		// Check-in today and check-out in 3 days are stale: on launch, check-in moves to day 1 and
		// check-out to day 2, which shows one night.
		YddSharePreference.putDefaultCheckIn(c, TimeUtil.findDay(0));
		YddSharePreference.putDefaultCheckOut(c, TimeUtil.findDay(3));
		CoreActivity a = start(CoreActivity.class);
		assertEquals("1晚", text(a, R.id.txt_daynum));
		assertEquals(TimeUtil.findDay(1), YddSharePreference.getDefaultCheckIn(c));
		assertEquals(TimeUtil.findDay(2), YddSharePreference.getDefaultCheckOut(c));

		// Check-in is now day 1, so a check-out of day 4 is kept: 4 - 1 gives 3 nights.
		YddSharePreference.putDefaultCheckOut(c, TimeUtil.findDay(4));
		a = start(CoreActivity.class);
		assertEquals("3晚", text(a, R.id.txt_daynum));
		assertEquals(TimeUtil.findDay(4), YddSharePreference.getDefaultCheckOut(c));
	}

	@Test
	public void cityDatesNearbyAndKeywordSearch() throws Exception {
		// Turning day booking on makes the date page intent carry isDayBooking true.
		BackendServer.store().settings.getAsJsonObject("dayBooking").addProperty("isDayBooking", true);
		// The location is supplied through these system properties, which the finally block clears
		// again.
		System.setProperty("stub.location.lat", "39.91");
		System.setProperty("stub.location.lng", "116.40");
		final CoreActivity a;
		try {
			// The splash seeds the city table first, so the located city can be matched to a
			// place.
			seedCities();
			a = start(CoreActivity.class);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() { // the day-booking reply handled (the home tab keeps it in a field), not just asked
					// The reflected flag and the stored city name 北京, which comes from the Geo
					// shadow's address, must both be in place before the wait ends.
					Object booking = ReflectionHelpers.getField(a, "bookingFragment");
					return ReflectionHelpers.<Boolean>getField(booking, "isDayBooking")
							&& "北京".equals(YddSharePreference.getMycity(a));
				}
			});
		} finally {
			BackendServer.store().settings.getAsJsonObject("dayBooking").addProperty("isDayBooking", false);
			System.clearProperty("stub.location.lat");
			System.clearProperty("stub.location.lng");
		}
		ShadowActivity sa = shadowOf(a);
		click(a, R.id.book_city);
		Intent i = sa.getNextStartedActivity();
		assertEquals(CityListActivity.class.getName(), i.getComponent().getClassName());
		// The city result with place 330100 updates both the label and the stored default place
		// id.
		sa.receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("cn.dorteza.hotel.placeid", "330100")
				.putExtra("cn.dorteza.hotel.cityname", "杭州"));
		assertEquals("杭州", text(a, R.id.book_city_txt));
		assertEquals("330100", YddSharePreference.getDefaultPlaceId(a));

		click(a, R.id.book_date);
		i = sa.getNextStartedActivity();
		assertEquals(SelectDateActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getBooleanExtra("cn.dorteza.isDayBooking", false));
		// Dates 2030-05-01 to 2030-05-03 show the month and day of check-in, and 3 - 1 gives 2
		// nights. The check-out date is also stored.
		sa.receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("check.in.new.date", "2030-05-01")
				.putExtra("check.out.new.date", "2030-05-03"));
		assertEquals("05月01日", text(a, R.id.book_checkin));
		assertEquals("2晚", text(a, R.id.txt_daynum));
		assertEquals("2030-05-03", YddSharePreference.getDefaultCheckOut(a));

		// The location button replaces the city label with the nearby text.
		click(a, R.id.book_loc);
		assertEquals("我的附近", text(a, R.id.book_city_txt));
		// The keyword is typed with spaces around it, and both the intent and the stored condition
		// hold it trimmed.
		type(a, R.id.book_keyword, " 四合院 ");
		click(a, R.id.btn_search);
		i = sa.getNextStartedActivity();
		assertEquals(HotelListActivity.class.getName(), i.getComponent().getClassName());
		// A nearby search carries the located city's place 110100 and nearbyflag 1.
		assertEquals("110100", i.getStringExtra("cn.dorteza.yddstation.placeid"));
		assertEquals("四合院", i.getStringExtra("cn.dorteza.yddstation.keyword"));
		assertEquals(1, i.getIntExtra("cn.dorteza.yddstation.nearbyflag", 0));
		assertEquals("四合院", YddSharePreference.getConditionKey(a));
		// The history row for place 110100 counts this search as its first.
		HistoryCityEntity h = YddStationApplicaotion.dbUtils.findFirst(
				Selector.from(HistoryCityEntity.class).where("placeId", "=", "110100"));
		assertEquals(1, h.getSearches());
	}
}
