/*
 * Opens each filter screen from a tab of the hotel list, makes a choice and checks that the
 * resumed list reloads with it. The choices are a sort by price, the 西湖 zone, a keyword with a
 * hotel type, and a price cap, ending with the parameters of the last /search. open taps a tab and
 * starts the intent the list sent, pick taps a row once its adapter exists and waits for the
 * screen to finish, and back pauses and resumes the shared list controller and reads its hotels.
 * The second test trims the hotel types to three and checks the condition screen and its reset.
 */
package cn.dorteza.yddstation.search;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.filtrate.ConditionSiftActivity;
import cn.dorteza.yddstation.ui.filtrate.PriceDialogActivity;
import cn.dorteza.yddstation.ui.filtrate.SiftListActivity;
import cn.dorteza.yddstation.ui.filtrate.SortDialogActivity;
import cn.dorteza.yddstation.ui.station.HotelListActivity;

import static org.junit.Assert.assertEquals;

public class FilterScreensTest extends SearchCase {

	/**
	 * Built only in the first test. open and back read it, so they need it set first.
	 */
	private ActivityController<HotelListActivity> list;

	/** Opens the filter screen behind a tab of the list, as the list starts it. */
	private <T extends Activity> T open(int tab, Class<T> type) {
		click(list.get(), tab);
		return start(type, nextStarted(list.get()));
	}

	/** Taps a row (or its view with the listener) of a filter screen's list: it stores the choice and closes. */
	private static void pick(Activity a, int listId, int row, int clickable) {
		final ListView l = (ListView) a.findViewById(listId);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return l.getAdapter() != null;
			}
		});
		View v = l.getAdapter().getView(row, null, l);
		(clickable == 0 ? v : v.findViewById(clickable)).performClick();
		waitFinishing(a);
	}

	/** Back on the list: it reloads with what the filter stored. */
	private List<String> back() {
		list.pause().resume();
		return hotels((ListView) list.get().findViewById(R.id.hotel_table_list));
	}

	@Test
	public void filterScreensFeedTheList() throws Exception {
		cities();
		list = Robolectric.buildActivity(HotelListActivity.class, hangzhou()).setup();
		// With no filter the list holds four hotels.
		assertEquals(4, back().size());

		pick(open(R.id.table_sort, SortDialogActivity.class), R.id.show_sort_dialog, 2, R.id.sort_item_view);
		// Sort row 2 orders by price, sets the tab to 价格 and sends sort=pricefrom.
		assertEquals(Arrays.asList("湖畔青年旅舍", "河坊街精品酒店", "西湖边客栈", "灵隐山居"), back());
		assertEquals("价格", text(list.get(), R.id.table_sort_txt));

		pick(open(R.id.tab_location, SiftListActivity.class), R.id.sift_listview, 0, 0); // 西湖
		// The 西湖 zone drops 河坊街精品酒店 and keeps the price order.
		assertEquals(Arrays.asList("湖畔青年旅舍", "西湖边客栈", "灵隐山居"), back());
		assertEquals("西湖", text(list.get(), R.id.tab_location_text));

		final ConditionSiftActivity sift = open(R.id.tab_filter, ConditionSiftActivity.class);
		// The condition screen shows 不限 once its types have loaded.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "不限".equals(text(sift, R.id.txt_type));
			}
		});
		type(sift, R.id.edit_key_word, "湖");
		click(sift, R.id.layout_type);
		SiftListActivity types = start(SiftListActivity.class, nextStarted(sift));
		// Type row 1 is picked in a nested SiftListActivity. Confirm then applies it together with
		// the keyword 湖, and the tab counts 2 conditions.
		pick(types, R.id.sift_listview, 1, 0); // 青年旅舍
		click(sift, R.id.btn_confirm);
		assertEquals(Collections.singletonList("湖畔青年旅舍"), back());
		assertEquals("2", text(list.get(), R.id.tab_filter_count));

		// Price row 0 is 100以下 and goes out as priceTo 100; the single hotel stays.
		pick(open(R.id.table_price, PriceDialogActivity.class), R.id.show_price_dialog, 0, R.id.price_item_text);
		assertEquals(Collections.singletonList("湖畔青年旅舍"), back());
		assertEquals("100以下", text(list.get(), R.id.table_price_txt));
		Map<String, String> q = BackendServer.store().last("/search").params;
		assertEquals(Arrays.asList("pricefrom", "11", "2", "湖", "100"),
				Arrays.asList(q.get("sort"), q.get("zoneid"), q.get("type"), q.get("hotelName"), q.get("priceTo")));
	}

	@Test
	public void fewerThanNineTypesStillShowAndReset() {
		JsonArray types = BackendServer.store().places.getAsJsonArray("hotelTypes");
		// Each removal at index 3 shifts the rest down, so the loop ends with exactly the first
		// three types.
		while (types.size() > 3) {
			types.remove(3);
		}
		final ConditionSiftActivity sift = start(ConditionSiftActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "不限".equals(text(sift, R.id.txt_type));
			}
		});
		// The right header button resets the type to 不限.
		click(sift, R.id.right_btn_layout);
		assertEquals("不限", text(sift, R.id.txt_type));
	}
}
