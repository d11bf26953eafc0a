/*
 * Device helpers: a connectivity check, and a per-install id created on first use and then reused
 * from preferences.
 */
package cn.dorteza.yddstation.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.dorteza.yddstation.app.YddSharePreference;

import java.util.UUID;

public class NetUtils {

	/** Whether a network is connected. */
	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and the lack of an active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** This install's device id, made once and kept in preferences. */
	public static String getUuid(Context context) {
		String uuid = YddSharePreference.getContent(context, "device", "deviceUuid", "");
		// An empty stored value, as on first run, produces a new random UUID that is saved, so
		// later calls return the same id.
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			YddSharePreference.putContent(context, "device", "deviceUuid", uuid);
		}
		return uuid;
	}
}
