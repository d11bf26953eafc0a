/*
 * Drives the standalone hotel search screen. City and date results are checked after a pause and
 * resume. A picked price and a typed keyword are stored as conditions. A search passes the city,
 * price bounds and keyword to the hotel list and counts the city in search history. Once a
 * location resolves to the Geo shadow's address, the nearby button searches around it. The second
 * test shows that a price picked but not searched is reset on resume, so the list's search query
 * then carries no price bounds.
 */
package cn.dorteza.yddstation.launch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.db2.sqlite.Selector;
import cn.dorteza.yddstation.model.bean.HistoryCityEntity;
import cn.dorteza.yddstation.ui.main.SearchHotel;
import cn.dorteza.yddstation.ui.station.CityListActivity;
import cn.dorteza.yddstation.ui.station.HotelListActivity;
import cn.dorteza.yddstation.ui.station.SelectDateActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = LaunchCase.Geo.class)
public class SearchHotelTest extends LaunchCase {

	@Test
	public void cityDatesPriceKeywordSearchAndNearby() throws Exception {
		// The city table is seeded first, and the nearby search at the end resolves to place
		// 110100.
		seedCities();
		ActivityController<SearchHotel> c = Robolectric.buildActivity(SearchHotel.class).setup();
		final SearchHotel a = c.get();
		ShadowActivity sa = shadowOf(a);
		// Before any location is known, the nearby button only shows the locating toast and starts
		// nothing.
		click(a, R.id.layout_nearby);
		assertEquals("正在定位，请稍后", ShadowToast.getTextOfLatestToast());

		click(a, R.id.layout_city);
		Intent i = sa.getNextStartedActivity();
		assertEquals(CityListActivity.class.getName(), i.getComponent().getClassName());
		sa.receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("cn.dorteza.hotel.placeid", "330100")
				.putExtra("cn.dorteza.hotel.cityname", "杭州"));
		// The city label is read after a pause and resume of the controller, which is when the
		// screen shows the returned city.
		c.pause().resume();
		assertEquals("杭州", text(a, R.id.txt_city));

		click(a, R.id.layout_checkin);
		i = sa.getNextStartedActivity();
		assertEquals(SelectDateActivity.class.getName(), i.getComponent().getClassName());
		sa.receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("check.in.new.date", "2030-05-01")
				.putExtra("check.out.new.date", "2030-05-03"));
		c.pause().resume();
		// Both chosen dates show on one label, separated by a newline.
		assertEquals("2030-05-01\n2030-05-03", text(a, R.id.txt_checkin_time));

		click(a, R.id.layout_price);
		// pick(2) takes the third price option. It shows 200 ~ 300 and stores condition 2, and the
		// search intent later carries 200 and 300.
		pick(2);
		assertEquals("200 ~ 300", text(a, R.id.txt_price));
		assertEquals("2", YddSharePreference.getConditionPrice(a));
		// Typing stores the keyword condition at once and shows the clear button.
		type(a, R.id.txt_key_word, "湖景");
		assertEquals("湖景", YddSharePreference.getConditionKey(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.clear_search).getVisibility());

		click(a, R.id.btn_search);
		i = sa.getNextStartedActivity();
		assertEquals(HotelListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("330100", i.getStringExtra("cn.dorteza.yddstation.placeid"));
		assertEquals(200, i.getIntExtra("cn.dorteza.yddstation.priceFrom", 0));
		assertEquals(300, i.getIntExtra("cn.dorteza.yddstation.priceTo", 0));
		assertEquals("湖景", i.getStringExtra("cn.dorteza.yddstation.keyword"));
		// The search counts one use in the history row for place 330100.
		assertEquals(1, ((HistoryCityEntity) YddStationApplicaotion.dbUtils.findFirst(
				Selector.from(HistoryCityEntity.class).where("placeId", "=", "330100"))).getSearches());

		System.setProperty("stub.location.lat", "39.91");
		System.setProperty("stub.location.lng", "116.40");
		try {
			// The full stop, restart and resume cycle, run with the location properties set, makes
			// the screen locate again. The address text joins the shadow's admin area,
			// sub-locality and thoroughfare.
			c.pause().stop().restart().start().resume();
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return "北京市东城区东长安街".equals(text(a, R.id.txt_my_location));
				}
			});
		} finally {
			System.clearProperty("stub.location.lat");
			System.clearProperty("stub.location.lng");
		}
		// With a location known, the nearby button opens the list with place 110100, nearbyflag 1
		// and the address text.
		click(a, R.id.layout_nearby);
		i = sa.getNextStartedActivity();
		assertEquals("110100", i.getStringExtra("cn.dorteza.yddstation.placeid"));
		assertEquals(1, i.getIntExtra("cn.dorteza.yddstation.nearbyflag", 0));
		assertEquals("北京市东城区东长安街", i.getStringExtra("cn.dorteza.yddstation.addressStr"));
	}

	@Test
	public void priceClearedOnReturnIsNotSearched() {
		ActivityController<SearchHotel> c = Robolectric.buildActivity(SearchHotel.class).setup();
		SearchHotel a = c.get();
		click(a, R.id.layout_price);
		pick(2);
		assertEquals("200 ~ 300", text(a, R.id.txt_price));
		// A pause and resume puts the price label back to its default, even though 200 ~ 300 was
		// picked.
		c.pause().resume();
		assertEquals("不限", text(a, R.id.txt_price));
		click(a, R.id.btn_search);
		// The call count is taken before the list starts, so callAfter picks up the query made by
		// this launch.
		int before = calls("/search");
		start(HotelListActivity.class, shadowOf(a).getNextStartedActivity());
		Map<String, String> q = callAfter("/search", before);
		assertFalse(q.containsKey("priceFrom"));
		assertFalse(q.containsKey("priceTo"));
	}
}
