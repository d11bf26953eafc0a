/*
 * Serializable holder for hotel location choices: district, spot and zone lists of IdValueBean
 * plus a Result, all read through getters.
 */
package cn.dorteza.yddstation.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelPositionEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored copies readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 402935059340608290L;

    private ArrayList<IdValueBean> hotelDistrictBean;
	private ArrayList<IdValueBean> hotelSpotBean;
	private ArrayList<IdValueBean> hotelZoneBean;
	private Result result;

	public final ArrayList<IdValueBean> getHotelZoneBean() {
		return hotelZoneBean;
	}

	public final ArrayList<IdValueBean> getHotelSpotBean() {
		return hotelSpotBean;
	}

	public final ArrayList<IdValueBean> getHotelDistrictBean() {
		return hotelDistrictBean;
	}

	public final Result getResult() {
		return result;
	}
}
