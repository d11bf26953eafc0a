/*
 * Stores a searched city as a row of the history_city table through DbUtils; placeId, cityName and
 * dateTime become TEXT columns and searches an INTEGER column.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.db2.annotation.Id;
import cn.dorteza.yddstation.db2.annotation.Table;

/**
 * A city the user searched in, kept by DbUtils: how often and when last.
 */
@Table(name = "history_city")
public class HistoryCityEntity {

	@Id
	private int id;
	private String placeId;
	private String cityName;
	private int searches;
	private String dateTime;

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getSearches() {
		return searches;
	}

	public void setSearches(int searches) {
		this.searches = searches;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
}
