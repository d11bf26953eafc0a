/*
 * Serializable holder for a hotel's day-booking settings: a flag, the hotel id, two time strings,
 * a default date and a Result status. The accessors store and return values unchanged, and the
 * time and date strings are never parsed or checked.
 */
package cn.dorteza.yddstation.model;

import java.io.Serializable;

/**
 * 酒店日租信息.
 */
public class DaybookingBean implements Serializable {

	private static final long serialVersionUID = -7680907458509098661L;
	
	/**
	 * False until setDayBooking is called; its accessors are isDayBooking() and setDayBooking()
	 * rather than getter and setter names built from the field name.
	 */
	private boolean isDayBooking;
	private String hotelId;
	private String startstarttime;
	private String startendtime;
	private String defaultDate;
	
	private Result result;
	
	public Result getResult() {
		return result;
	}
	public void setResult(Result result) {
		this.result = result;
	}
	public boolean isDayBooking() {
		return isDayBooking;
	}
	public void setDayBooking(boolean isDayBooking) {
		this.isDayBooking = isDayBooking;
	}
	public String getHotelId() {
		return hotelId;
	}
	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}
	public String getStartstarttime() {
		return startstarttime;
	}
	public void setStartstarttime(String startstarttime) {
		this.startstarttime = startstarttime;
	}
	public String getStartendtime() {
		return startendtime;
	}
	public void setStartendtime(String startendtime) {
		this.startendtime = startendtime;
	}
	public String getDefaultDate() {
		return defaultDate;
	}
	public void setDefaultDate(String defaultDate) {
		this.defaultDate = defaultDate;
	}
	
	
		

}
