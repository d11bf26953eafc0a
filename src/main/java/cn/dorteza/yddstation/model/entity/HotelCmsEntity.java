/*
 * Serializable content entry tying a hotelId, subject and imgpath to a HotelEntity; every field
 * has a getter.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class HotelCmsEntity implements Serializable {

    private static final long serialVersionUID = 5425461188088033071L;

    private String hotelId;
	private String subject;
	private String imgpath;
	private Boolean bFavoriteHotel;
	private HotelEntity hotel;

	public final String getHotelId() {
		return hotelId;
	}

	public final String getSubject() {
		return subject;
	}

	public final String getImgpath() {
		return imgpath;
	}

	/**
	 * Boxed Boolean, so callers must allow for null as well as true and false.
	 */
	public final Boolean getBFavoriteHotel() {
		return bFavoriteHotel;
	}

	public final HotelEntity getHotel() {
		return hotel;
	}
}
