/*
 * Drives the hotel list screen for Hangzhou against the in-process backend and checks both the
 * /search requests it sends and the rows it shows. Each test fills the city table, seeds
 * preferences and starts the screen with the hangzhou() extras. It then reads the last /search
 * parameters, or those of the next call, from the backend store. The tests cover a date change
 * through the picker, stored filter codes on the list and map screens, nearby search, the
 * recommended fallback, the error view with retry, and paging that stops after a short last page.
 */
package cn.dorteza.yddstation.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.ui.maplocation.BaiduMapHotelListActivity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;
import cn.dorteza.yddstation.ui.station.HotelListActivity;
import cn.dorteza.yddstation.utils.TimeUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HotelListActivityTest extends SearchCase {

	@Test
	public void listsHotelsOfCityForDatesAndOpensOne() throws Exception {
		cities();
		Context c = RuntimeEnvironment.getApplication();
		YddSharePreference.putDefaultCheckIn(c, TimeUtil.findDay(3));
		YddSharePreference.putDefaultCheckOut(c, TimeUtil.findDay(5));
		HotelListActivity a = start(HotelListActivity.class, hangzhou());
		ListView list = (ListView) a.findViewById(R.id.hotel_table_list);
		// Four hotels come back for Hangzhou with no filters stored; hotels() counts only the
		// HotelEntity rows of the adapter.
		assertEquals(4, hotels(list).size());
		assertEquals("杭州驿站", text(a, R.id.title_text));
		assertEquals("杭州(市中心)", text(a, R.id.show_distance_tips));
		Map<String, String> q = BackendServer.store().last("/search").params;
		// The first request carries the check-in and check-out days stored above, and page index
		// "1".
		assertEquals(Arrays.asList(TimeUtil.findDay(3), TimeUtil.findDay(5), "1"),
				Arrays.asList(q.get("checkin"), q.get("checkout"), q.get("pageIndex")));

		click(a, R.id.hotel_list_select_date);
		Intent dates = nextStarted(a);
		assertEquals(TimeUtil.findDay(3), dates.getStringExtra("check.in.time"));
		// The number of /search calls so far, so that callAfter can return the request made after
		// the picker's result.
		int before = calls("/search");
		// Simulates the picker returning new dates; the screen must search again with them.
		shadowOf(a).receiveResult(dates, Activity.RESULT_OK, new Intent()
				.putExtra("check.in.new.date", TimeUtil.findDay(6)).putExtra("check.out.new.date", TimeUtil.findDay(7)));
		assertEquals(TimeUtil.findDay(6), callAfter("/search", before).get("checkin"));
		// The check-out label shows the day string from its sixth character on.
		assertEquals(TimeUtil.findDay(7).substring(5), text(a, R.id.hotel_list_checkout));
		assertEquals(4, hotels(list).size());

		// Position 1 opens hotels(list).get(0), so the list has one leading row that is not a
		// hotel.
		list.performItemClick(null, 1, 1);
		Intent info = nextStarted(a);
		assertEquals(HotelInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(hotels(list).get(0), ((HotelEntity) info.getSerializableExtra("cn.dorteza.yddstation.hoteldetail")).getName());
		assertEquals(HANGZHOU, info.getStringExtra("cn.dorteza.yddstation.placeid"));
	}

	@Test
	public void storedConditionCodesBecomeTheSameQueryOnListAndMap() throws Exception {
		cities();
		Context c = RuntimeEnvironment.getApplication();
		YddSharePreference.putConditionKey(c, "湖");
		YddSharePreference.putConditionFilter(c, "3");
		YddSharePreference.putConditionDistance(c, "5");
		YddSharePreference.putConditionPrice(c, "0");
		YddSharePreference.putConditionType(c, "1"); // 青年旅舍, id 2
		HotelListActivity a = start(HotelListActivity.class, hangzhou());
		assertEquals(Collections.singletonList("湖畔青年旅舍"), hotels((ListView) a.findViewById(R.id.hotel_table_list)));
		Map<String, String> q = BackendServer.store().last("/search").params;
		// Worked mapping: filter code "3" is sent as sort "priceto", distance code "5" as "15000",
		// price code "0" as priceFrom "1" and priceTo "100", and type code "1" as type "2". zoneid
		// is absent while no area id is stored.
		assertEquals(Arrays.asList("湖", "priceto", "15000", "1", "100", "2", "30.274", null),
				Arrays.asList(q.get("hotelName"), q.get("sort"), q.get("distance"), q.get("priceFrom"), q.get("priceTo"),
						q.get("type"), q.get("latitude"), q.get("zoneid")));

		// With an area id stored, the map screen sends it as zoneid and asks for 30 rows per page,
		// on top of the same filters.
		YddSharePreference.putConditionBsId(c, "11");
		int before = calls("/search");
		start(BaiduMapHotelListActivity.class, hangzhou());
		q = callAfter("/search", before);
		assertEquals(Arrays.asList("湖", "priceto", "15000", "1", "100", "2", "11", "30"),
				Arrays.asList(q.get("hotelName"), q.get("sort"), q.get("distance"), q.get("priceFrom"),
						q.get("priceTo"), q.get("type"), q.get("zoneid"), q.get("pageSize")));

		// Nearby search: the saved position and nearest first.
		YddSharePreference.putLatitude(c, "30.25");
		YddSharePreference.putlongitude(c, "120.15");
		before = calls("/search");
		// nearbyflag 1 makes the search use the saved position sorted by distance, and the tip
		// shows the given address.
		HotelListActivity n = start(HotelListActivity.class, hangzhou().putExtra("cn.dorteza.yddstation.nearbyflag", 1)
				.putExtra("cn.dorteza.yddstation.addressStr", "北山街"));
		q = callAfter("/search", before);
		assertEquals(Arrays.asList("distance", "30.25", "120.15"), Arrays.asList(q.get("sort"), q.get("latitude"), q.get("longitude")));
		assertEquals("你的位置 北山街", text(n, R.id.show_distance_tips));
	}

	@Test
	public void emptyErrorAndEndOfListStates() throws Exception {
		cities();
		Context c = RuntimeEnvironment.getApplication();
		YddSharePreference.putConditionKey(c, "没有这家店");
		HotelListActivity a = start(HotelListActivity.class, hangzhou());
		ListView list = (ListView) a.findViewById(R.id.hotel_table_list);
		assertEquals(3, hotels(list).size()); // recommended instead
		assertEquals("没有找到符合条件的驿店，为您推荐以下驿店", text(a, R.id.show_tip_recom_text));

		YddSharePreference.putConditionKey(c, "");
		JsonObject broken = new JsonObject(); // a room the server cannot price: the search fails
		broken.addProperty("hotelId", "H0000000000000000000000000000001");
		broken.addProperty("roomId", "x");
		BackendServer.store().rooms.put("x", broken);
		final HotelListActivity b = start(HotelListActivity.class, hangzhou());
		// The failed search must show the error view before the broken room is removed, so that
		// the retry below succeeds.
		waitVisible(b, R.id.on_error);
		BackendServer.store().rooms.remove("x");
		// Seven more hotels in the city: eleven, one more than a page.
		for (int n = 0; n < 7; n++) {
			// deepCopy keeps the stored hotel unchanged when the copy is given its own id.
			JsonObject h = BackendServer.store().hotels.get("H0000000000000000000000000000004").deepCopy();
			h.addProperty("hotelId", "HP" + n);
			BackendServer.store().hotels.put("HP" + n, h);
		}
		// The finally block removes the seven copies, so later tests see the original Hangzhou
		// hotels again.
		try {
			// Retrying from the error view searches again and now gets the first ten of the eleven
			// hotels.
			click(b, R.id.on_error);
			final ListView rows = (ListView) b.findViewById(R.id.hotel_table_list);
			assertEquals(10, hotels(rows).size());

			// Scrolled to the end: page 2 brings the eleventh and ends the list, so no page 3 is asked.
			int before = calls("/search");
			// First visible 0, visible 12 and total 12 put the last row on screen. The 12 rows are
			// 10 hotels plus the two non-hotel rows that the counts 13 and 11 below also show.
			b.onScroll(rows, 0, 12, 12);
			// The next page is requested once scrolling goes idle at the end.
			b.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			assertEquals("2", callAfter("/search", before).get("pageIndex"));
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					// 13 rows means the eleventh hotel has arrived: 11 hotels plus the two other
					// rows.
					return rows.getAdapter().getCount() == 13;
				}
			});
			b.onScroll(rows, 0, 13, 13);
			b.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// Only the page 2 request was added. Page 2 held one hotel, fewer than the ten of a
			// full page, so the list counts as ended.
			assertEquals(before + 1, calls("/search"));
			assertEquals(11, hotels(rows).size());
		} finally {
			for (int n = 0; n < 7; n++) {
				BackendServer.store().hotels.remove("HP" + n);
			}
		}
	}
}

