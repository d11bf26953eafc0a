/*
 * A favourite hotel entry with id, name, address, cover image path, priceFrom and the time it was
 * favourited. Five of its fields share names with HotelEntity fields, but it is a separate class
 * and must be mapped by hand.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class FavoriteHotelEntity implements Serializable {

	private static final long serialVersionUID = -9107806764147926108L;

	private String hotelId;
	private String name;
	private String address;
	private String coverSrc_m;
	private int priceFrom;
	private String favoritetime;

	public String getHotelId() {
		return hotelId;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getCoverSrc_m() {
		return coverSrc_m;
	}

	public int getPriceFrom() {
		return priceFrom;
	}

	public String getFavoritetime() {
		return favoritetime;
	}
}
