/*
 * A province with its ids, Chinese and English names, two coordinate pairs and shortpinyin.
 * latitude and longitude have setters, but baiduLatitude, baiduLongitude and shortpinyin have
 * getters only, so a province built in code fills only the first pair and leaves the others null.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class ProvinceEntity implements Serializable {

	private static final long serialVersionUID = 4668288844106358792L;

	private String provinceId;
	private String placeId;
	private String name;
	private String englishName;
	/**
	 * The plain pair, kept apart from the Baidu pair below. Nothing here converts one pair into
	 * the other, so callers must choose the pair that matches their map.
	 */
	private String latitude;
	private String longitude;
	private String baiduLatitude;
	private String baiduLongitude;
	/**
	 * Has no setter and stays null on an entry built in code.
	 */
	private String shortpinyin;

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getBaiduLatitude() {
		return baiduLatitude;
	}

	public String getBaiduLongitude() {
		return baiduLongitude;
	}

	public String getShortpinyin() {
		return shortpinyin;
	}
}
