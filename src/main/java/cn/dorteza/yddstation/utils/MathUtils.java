/*
 * Geographic helpers: a great-circle distance computed on a sphere, and a reverse lookup that
 * copies the first geocoder match into the app's address entity.
 */
package cn.dorteza.yddstation.utils;

import android.location.Address;
import android.location.Geocoder;

import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.entity.ShowAddressEntity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MathUtils {

	/**
	 * Earth's equatorial radius in metres, so distance returns metres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;

	/** Metres between two points, each given longitude first. */
	public static double distance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine formula: s is the central angle in radians. Two points one degree of latitude
		// apart on the same meridian give s ≈ 0.017453, which is about 111319 metres.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}

	/**
	 * The address at a position from the device's geocoder (blocking, off the main thread);
	 * null when it knows none.
	 */
	public static ShowAddressEntity getAddressByLng(double lat, double lng) throws IOException {
		// Latitude comes first here, unlike in distance; only one result is requested, with place
		// names in Chinese.
		List<Address> list = new Geocoder(YddStationApplicaotion.mContext, Locale.CHINA)
				.getFromLocation(lat, lng, 1);
		if (list == null || list.isEmpty()) {
			return null;
		}
		Address address = list.get(0);
		ShowAddressEntity entity = new ShowAddressEntity();
		entity.setProvince(address.getAdminArea());
		entity.setSublocality(address.getSubLocality());
		entity.setRoute(address.getThoroughfare());
		entity.setmCountryCode(address.getCountryCode());
		entity.setmCountryName(address.getCountryName());
		return entity;
	}
}
