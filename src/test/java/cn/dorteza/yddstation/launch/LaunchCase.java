package cn.dorteza.yddstation.launch;

import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.db.ProvinceDB;
import cn.dorteza.yddstation.ui.WelcomeActivity;

/** Helpers of the launch tests: the splash's city seed, taps, a device geocoder. */
abstract class LaunchCase extends AppCase {

	/** The device's geocoder: Beijing's address wherever asked. */
	@Implements(Geocoder.class)
	public static class Geo {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.CHINA);
			a.setAdminArea("北京市");
			a.setSubLocality("东城区");
			a.setThoroughfare("东长安街");
			a.setCountryCode("CN");
			return Collections.singletonList(a);
		}
	}

	/** Lets the splash seed the city table, as on the app's start. */
	static void seedCities() {
		start(WelcomeActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return new ProvinceDB(RuntimeEnvironment.getApplication()).getCount() > 0;
			}
		});
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}
}
