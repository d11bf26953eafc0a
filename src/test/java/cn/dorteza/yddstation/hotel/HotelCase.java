package cn.dorteza.yddstation.hotel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.concurrent.Callable;

import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;

/** Helpers of the hotel page tests: the page opened as the hotel list opens it, its room rows. */
abstract class HotelCase extends AppCase {

	static final String LAKE = "H0000000000000000000000000000001";

	/** The hotel page for a hotel, as the hotel list starts it, once details and rooms show. */
	static HotelInfoActivity open(String hotelId) {
		HotelEntity h = new HotelEntity();
		h.setHotelId(hotelId);
		final HotelInfoActivity a = start(HotelInfoActivity.class,
				new Intent().putExtra("cn.dorteza.yddstation.hoteldetail", h));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.info_btm_part).getVisibility() == View.VISIBLE;
			}
		});
		return a;
	}

	/** Runs the main looper one second on, for the screens' delayed posts. */
	static void later() {
		idleFor(1000);
	}

	/** Row i of the room list, bound. */
	static View room(Activity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.hotel_info_list);
		return list.getAdapter().getView(i, null, list);
	}
}
