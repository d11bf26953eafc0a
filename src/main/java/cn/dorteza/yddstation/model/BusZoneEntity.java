package cn.dorteza.yddstation.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wraps a list of IdValueBean entries with the Result. The getter returns the stored list itself,
 * not a copy.
 */
public class BusZoneEntity implements Serializable {

	

	private static final long serialVersionUID = 402935059340608290L;

	private ArrayList<IdValueBean> hotelZoneBean;
	
	private Result result;

	/**
	 * @return the hotelZoneBean
	 */
	public ArrayList<IdValueBean> getHotelZoneBean() {
		return hotelZoneBean;
	}

	/**
	 * @param hotelZoneBean the hotelZoneBean to set
	 */
	public void setHotelZoneBean(ArrayList<IdValueBean> hotelZoneBean) {
		this.hotelZoneBean = hotelZoneBean;
	}

	/**
	 * @return the result
	 */
	public Result getResult() {
		return result;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(Result result) {
		this.result = result;
	}

	
	
	
	
	
}
