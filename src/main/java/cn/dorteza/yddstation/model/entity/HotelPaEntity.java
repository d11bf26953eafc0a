/*
 * A group of hotels with title, subtitle, cover path, a short and a long description, a url and
 * its hotels. HotelPaDetailBean carries one group and HoteDetailslBean a list of groups, each with
 * its own hotels list.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelPaEntity implements Serializable {

	private static final long serialVersionUID = -2689054083940856387L;

	private String parid;
	private String title;
	private String subtitle;
	private String coverSrc_m;
	private String subDescription;
	private String description;
	private String url;
	/**
	 * May be null or empty. The getter returns this list itself, not a copy.
	 */
	private ArrayList<HotelEntity> hotels;

	public String getParid() {
		return parid;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getCoverSrc_m() {
		return coverSrc_m;
	}

	public String getSubDescription() {
		return subDescription;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}

	public ArrayList<HotelEntity> getHotels() {
		return hotels;
	}
}
