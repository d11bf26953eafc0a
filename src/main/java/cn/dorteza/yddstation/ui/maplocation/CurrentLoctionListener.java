package cn.dorteza.yddstation.ui.maplocation;

import android.content.Context;
import android.os.Handler;

import cn.dorteza.yddstation.app.YddSharePreference;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One location client for the whole app. Each startLocation asks for one fix: a fix is stored as
 * the saved latitude/longitude and reported to the handler as message 1, a failed fix as message 0.
 */
public class CurrentLoctionListener implements BDLocationListener {

	private static CurrentLoctionListener instance;

	private final Context context;
	private final LocationClient client;
	private Handler handler;

	private CurrentLoctionListener(Context context) {
		this.context = context.getApplicationContext();
		client = new LocationClient(this.context);
		client.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Below 1000 ms the client locates once per start.
		option.setScanSpan(0);
		client.setLocOption(option);
	}

	public static synchronized CurrentLoctionListener getInstance(Context context) {
		// A new application (as in each test run) gets a new client.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new CurrentLoctionListener(context);
		}
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void startLocation() {
		client.start();
	}

	public void stopLocation() {
		client.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		client.stop();
		// The SDK reports a failed fix with coordinates of 4.9E-324 (Double.MIN_VALUE).
		boolean located = location != null && location.getLatitude() != Double.MIN_VALUE;
		if (located) {
			YddSharePreference.putLatitude(context, String.valueOf(location.getLatitude()));
			YddSharePreference.putlongitude(context, String.valueOf(location.getLongitude()));
		}
		if (handler != null) {
			handler.sendEmptyMessage(located ? 1 : 0);
		}
	}
}
