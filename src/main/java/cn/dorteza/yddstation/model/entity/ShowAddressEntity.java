/*
 * Address parts for one position: province, sublocality, route, and the country code and name.
 * Each has a getter and a setter, and all are null until set.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

/**
 * An address found for a position (see MathUtils.getAddressByLng).
 */
public class ShowAddressEntity implements Serializable {

	private static final long serialVersionUID = 3257486744100961755L;

	private String province;
	private String sublocality;
	private String route;
	/**
	 * mCountryCode and mCountryName keep the m in their accessor names, getmCountryCode,
	 * setmCountryCode, getmCountryName and setmCountryName. Any code that builds accessor names
	 * from a property name must use these spellings.
	 */
	private String mCountryCode;
	private String mCountryName;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getSublocality() {
		return sublocality;
	}

	public void setSublocality(String sublocality) {
		this.sublocality = sublocality;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getmCountryCode() {
		return mCountryCode;
	}

	public void setmCountryCode(String mCountryCode) {
		this.mCountryCode = mCountryCode;
	}

	public String getmCountryName() {
		return mCountryName;
	}

	public void setmCountryName(String mCountryName) {
		this.mCountryName = mCountryName;
	}
}
