/*
 * Starts the map hotel list for Hangzhou with a device position given through two system
 * properties. It waits for five markers and checks the shown position and a zoom of 14. Clicking a
 * hotel marker puts its name in the info window, and clicking that window starts HotelInfoActivity
 * with the same hotel. The @After clears both properties so later tests start with no position.
 */
package cn.dorteza.yddstation.search;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.Callable;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.ui.maplocation.BaiduMapHotelListActivity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;

import static org.junit.Assert.assertEquals;

public class BaiduMapHotelListActivityTest extends SearchCase {

	@After
	public void noPosition() {
		System.clearProperty("stub.location.lat");
		System.clearProperty("stub.location.lng");
	}

	@Test
	public void showsResultsAndMyPositionAndOpensHotelFromInfoWindow() throws Exception {
		cities();
		System.setProperty("stub.location.lat", "30.26");
		System.setProperty("stub.location.lng", "120.16");
		BaiduMapHotelListActivity a = start(BaiduMapHotelListActivity.class, hangzhou());
		MapView view = (MapView) a.findViewById(R.id.bmapsView);
		final BaiduMap map = view.getMap();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return map.getMarkers().size() == 5; // the city and four hotels
			}
		});
		assertEquals(30.26, map.getLocationData().latitude, 1e-9);
		assertEquals(14f, map.getMapStatus().zoom, 0);

		// Marker 2 carries a HotelEntity in its extra-info bundle under baidumap.snippet, so it is
		// a hotel and not the city marker.
		Marker marker = map.getMarkers().get(2);
		HotelEntity hotel = (HotelEntity) marker.getExtraInfo().getSerializable("baidumap.snippet");
		map.performMarkerClick(marker);
		assertEquals(hotel.getName(), text(a, R.id.txt_hotel_name));
		// The info window is taken as the MapView's last child, the view the marker click added.
		View window = view.getChildAt(view.getChildCount() - 1);
		window.performClick();
		Intent info = nextStarted(a);
		assertEquals(HotelInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(hotel.getHotelId(), ((HotelEntity) info.getSerializableExtra("cn.dorteza.yddstation.hoteldetail")).getHotelId());
	}
}
