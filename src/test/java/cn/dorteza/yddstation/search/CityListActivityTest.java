/*
 * Covers the city picker. It shows rows for the GPS city, the last searched city from the database
 * and hot cities, a letter index that moves the list, and a search by letters whose pick returns
 * the place id and name as the result. The second test stores a position and city name in
 * preferences with an empty city table and expects that name in the GPS row. row builds the
 * adapter's view at a position and reads one TextView from it.
 */
package cn.dorteza.yddstation.search;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.bean.HistoryCityEntity;
import cn.dorteza.yddstation.ui.station.CityListActivity;
import cn.dorteza.yddstation.widget.LetterView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CityListActivityTest extends SearchCase {

	@Test
	public void picksCityFromHistoryLetterIndexAndSearch() throws Exception {
		HistoryCityEntity last = new HistoryCityEntity();
		last.setPlaceId("530700");
		last.setCityName("丽江");
		last.setSearches(2);
		// The city is saved to the local database before the screen starts, so the history row
		// shows 丽江.
		YddStationApplicaotion.dbUtils.saveOrUpdate(last);
		final CityListActivity a = start(CityListActivity.class);
		final ListView cities = (ListView) a.findViewById(R.id.city_listview);
		// The city table is empty, so the areas come from the server and are stored.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cities.getAdapter() != null;
			}
		});
		// Row 0 is the GPS row, which still reads 正在定位中... with no position. Row 1 is the history
		// row, and row 2 starts the 热门 section.
		assertEquals("正在定位中...", row(cities, 0, R.id.txt_city_name));
		assertEquals("GPS定位当前城市", row(cities, 0, R.id.alpha));
		assertEquals("丽江", row(cities, 1, R.id.txt_city_name));
		assertEquals("上次搜索", row(cities, 1, R.id.alpha));
		assertEquals("热门", row(cities, 2, R.id.alpha));

		LetterView letters = (LetterView) a.findViewById(R.id.my_litter_list);
		// Height × 10.5 / 30 is the middle of the eleventh of 30 equal slots, which the letter
		// view maps to H.
		float y = letters.getHeight() * 10.5f / 30; // "H"
		letters.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
		assertEquals("H", text(a, R.id.txt_overlay));
		// The touch moves the list's selected position to 杭州.
		assertEquals("杭州", row(cities, cities.getSelectedItemPosition(), R.id.txt_city_name));

		// "hz" matches one city and "hzq" matches none, which shows the empty view. Back at "hz",
		// tapping the match returns RESULT_OK with 330100 and 杭州.
		type(a, R.id.city_search_edittext, "hz");
		ListView found = (ListView) a.findViewById(R.id.search_city_listview);
		assertEquals(1, found.getAdapter().getCount());
		type(a, R.id.city_search_edittext, "hzq");
		assertEquals(0, found.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.empty_list_view).getVisibility());
		type(a, R.id.city_search_edittext, "hz");
		found.getAdapter().getView(0, null, found).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("330100", shadowOf(a).getResultIntent().getStringExtra("cn.dorteza.hotel.placeid"));
		assertEquals("杭州", shadowOf(a).getResultIntent().getStringExtra("cn.dorteza.hotel.cityname"));
	}

	@Test
	public void locationWithoutNearbyCityShowsStoredCityName() {
		// A fix is stored but the city table is still empty, so no nearby city is found.
		YddSharePreference.putLatitude(RuntimeEnvironment.getApplication(), "30.27");
		YddSharePreference.putlongitude(RuntimeEnvironment.getApplication(), "120.15");
		YddSharePreference.putMycity(RuntimeEnvironment.getApplication(), "杭州");
		CityListActivity a = start(CityListActivity.class);
		final ListView cities = (ListView) a.findViewById(R.id.city_listview);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cities.getAdapter() != null;
			}
		});
		// With no city row near 30.27, 120.15, the GPS row falls back to the stored city name.
		assertEquals("杭州", row(cities, 0, R.id.txt_city_name));
		assertEquals("GPS定位当前城市", row(cities, 0, R.id.alpha));
	}

	private static String row(ListView list, int position, int id) {
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
