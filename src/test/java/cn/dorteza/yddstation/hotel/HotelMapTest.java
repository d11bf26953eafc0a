/*
 * Follows the hotel page's address link to the map screen, which shows one marker and the hotel
 * address. It then runs the navigation chooser three times. The navigate helper starts the chooser
 * from the toolbar, taps a row, feeds the chooser's result back to the map and returns the VIEW
 * intent the map starts. A cancelled chooser leaves the map starting nothing.
 */
package cn.dorteza.yddstation.hotel;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.maplocation.BaiduMapHotelActivity;
import cn.dorteza.yddstation.ui.maplocation.SelectNavigateActivity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HotelMapTest extends HotelCase {

	@Test
	public void showsHotelOnMapAndNavigatesOnTheWebOrInMaps() {
		// The coordinates set here appear as the route origin in both navigation URLs asserted
		// below; the finally block clears them.
		System.setProperty("stub.location.lat", "30.25");
		System.setProperty("stub.location.lng", "120.15");
		try {
			HotelInfoActivity a = open(LAKE);
			click(a, R.id.hotel_info_showadd);
			BaiduMapHotelActivity m = start(BaiduMapHotelActivity.class, nextStarted(a));
			assertEquals(1, ((MapView) m.findViewById(R.id.map)).getMap().getMarkers().size());
			assertEquals("杭州市西湖区北山街12号", text(m, R.id.address_route));

			Intent web = navigate(m, R.id.autonavi);
			// Without the Baidu Maps app installed, this row toasts and falls back to a web
			// direction URL whose origin is the set coordinates.
			assertEquals("你没有安装百度地图,系统自动为你调用WAP导航", ShadowToast.getTextOfLatestToast());
			assertTrue(web.getDataString().startsWith("http://api.map.baidu.com/direction?origin=latlng%3A30.25%2C120.15"));
			// The other row builds a directions URL from the set coordinates to the hotel's own
			// coordinates.
			assertEquals("http://maps.google.com/maps?f=d&source=s_d&saddr=30.25,120.15&daddr=30.259,120.148&hl=zh",
					navigate(m, R.id.sysnavi).getDataString());

			click(m, R.id.right_btn_layout);
			Intent choose = nextStarted(m);
			SelectNavigateActivity s = start(SelectNavigateActivity.class, choose);
			// Cancelling finishes the chooser after the looper runs on. Its result, fed back to
			// the map, makes the map start nothing.
			click(s, R.id.navi_cancle);
			later();
			assertTrue(s.isFinishing());
			shadowOf(m).receiveResult(choose, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
			assertNull(shadowOf(m).getNextStartedActivity());
		} finally {
			System.clearProperty("stub.location.lat");
			System.clearProperty("stub.location.lng");
		}
	}

	/** The navigation chooser from the toolbar, answered with the given row; what the map starts then. */
	private static Intent navigate(BaiduMapHotelActivity m, int row) {
		click(m, R.id.right_btn_layout);
		Intent choose = nextStarted(m);
		SelectNavigateActivity s = start(SelectNavigateActivity.class, choose);
		// The chooser handles taps only after its delayed posts have run, and it finishes through
		// another, hence a later() on each side of the tap.
		later();
		click(s, row);
		later();
		assertTrue(s.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		// The chooser's own result intent is passed back with RESULT_OK so the map acts on the
		// chosen row.
		shadowOf(m).receiveResult(choose, Activity.RESULT_OK, shadowOf(s).getResultIntent());
		Intent view = nextStarted(m);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view;
	}
}
