/*
 * Builds the hotel list for Hangzhou, then starts the position, tag filter and location screens
 * directly, pausing and resuming the list after each to check that it reloaded with that choice.
 * The choices stack up: 上城区, then the keyword 河坊 with a 5 km distance, then the 武林广场 zone. The
 * last /search carries zoneid 12, distance 5000 and hotelName 河坊. The second test puts an empty
 * tag type first and checks that the filter's group list still shows four entries.
 */
package cn.dorteza.yddstation.search;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.ui.filtrate.HotelFilterActivity;
import cn.dorteza.yddstation.ui.filtrate.HotelPositionActivity;
import cn.dorteza.yddstation.ui.filtrate.SiftLocationActivity;
import cn.dorteza.yddstation.ui.station.HotelListActivity;

import static org.junit.Assert.assertEquals;

/** Filter screens nothing in the app starts: started by the host over the list, the list reads their choice. */
public class HostStartedFiltersTest extends SearchCase {

	@Test
	public void positionTagAndLocationFiltersReachTheList() throws Exception {
		cities();
		ActivityController<HotelListActivity> list = Robolectric.buildActivity(HotelListActivity.class, hangzhou()).setup();
		ListView rows = (ListView) list.get().findViewById(R.id.hotel_table_list);
		assertEquals(4, hotels(rows).size());

		// The position screen takes its place id from the com.dorteza.placeId extra.
		HotelPositionActivity p = start(HotelPositionActivity.class, new Intent().putExtra("com.dorteza.placeId", HANGZHOU));
		waitVisible(p, R.id.rl_hotel_position_layout);
		((ListView) p.findViewById(R.id.lv_hotel_position_group)).performItemClick(null, 1, 1); // 行政区
		((ListView) p.findViewById(R.id.lv_hotel_position_detail)).performItemClick(null, 2, 2); // 上城区
		// Items are clicked with a null view and their position as the id; after the detail click
		// the screen finishes with no confirm.
		waitFinishing(p);
		list.pause().resume();
		// Only 河坊街精品酒店 remains, and the location tab reads 上城区.
		assertEquals(Collections.singletonList("河坊街精品酒店"), hotels(rows));
		assertEquals("上城区", text(list.get(), R.id.tab_location_text));

		HotelFilterActivity f = start(HotelFilterActivity.class);
		waitVisible(f, R.id.rl_hotel_filter_layout);
		// Keyword 河坊, group 2 and detail 3 are set, then confirm applies them together.
		type(f, R.id.et_hotel_filter_search_keyword, "河坊");
		((ListView) f.findViewById(R.id.lv_hotel_filter_group)).performItemClick(null, 2, 2); // 距离
		((ListView) f.findViewById(R.id.lv_hotel_filter_detail)).performItemClick(null, 3, 3); // 5公里
		click(f, R.id.btn_hotel_filter_confirm);
		list.pause().resume();
		assertEquals(Collections.singletonList("河坊街精品酒店"), hotels(rows));

		// This screen gets no intent, so it reads its place from the default place id stored in
		// preferences.
		YddSharePreference.putDefaultPlaceId(RuntimeEnvironment.getApplication(), HANGZHOU);
		SiftLocationActivity s = start(SiftLocationActivity.class);
		ViewGroup middle = (ViewGroup) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
		// The zone list is found by position, as the last child of the first view under the
		// content root.
		final ListView zones = (ListView) middle.getChildAt(middle.getChildCount() - 1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return zones.getAdapter() != null;
			}
		});
		// Tapping zone 1 finishes the screen at once.
		zones.performItemClick(null, 1, 1); // 武林广场
		assertEquals(true, s.isFinishing());
		list.pause().resume();
		List<String> found = hotels(rows);
		Map<String, String> q = BackendServer.store().last("/search").params;
		// The 5 km distance goes out as 5000, and the earlier keyword survives the zone change.
		assertEquals(Arrays.asList("12", "5000", "河坊"), Arrays.asList(q.get("zoneid"), q.get("distance"), q.get("hotelName")));
		assertEquals(Collections.singletonList("河坊街精品酒店"), found);
		assertEquals("武林广场", text(list.get(), R.id.tab_location_text));
	}

	@Test
	public void aTagTypeWithoutTagsStillOpensTheFilter() {
		JsonObject empty = new JsonObject();
		empty.addProperty("tagId", "T0");
		empty.addProperty("tagName", "空组");
		JsonArray types = new JsonArray();
		types.add(empty);
		// Adding the existing types after the new entry puts 空组 first, and the group list then
		// counts 4.
		types.addAll(BackendServer.store().places.getAsJsonArray("tagTypes"));
		BackendServer.store().places.add("tagTypes", types);
		HotelFilterActivity f = start(HotelFilterActivity.class);
		waitVisible(f, R.id.rl_hotel_filter_layout);
		assertEquals(4, ((ListView) f.findViewById(R.id.lv_hotel_filter_group)).getAdapter().getCount());
	}
}
