/*
 * Serializable holder for hotel type data: type id/value pairs, tag types, a string-keyed map of
 * HotelSystemTag lists, and a Result.
 */
package cn.dorteza.yddstation.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class HotelTypesEntity implements Serializable {

    private static final long serialVersionUID = -7085887047617196589L;

    private ArrayList<IdValueBean> hotelTypesBean;
	private ArrayList<HotelSystemTag> hotelTagTypes;
	/**
	 * The getter returns this map itself, so callers that change it change this object.
	 */
	private Map<String, ArrayList<HotelSystemTag>> hotelSystemTagMap;
	private Result result;

	public final Result getResult() {
		return result;
	}

	public final ArrayList<IdValueBean> getHotelTypesBean() {
		return hotelTypesBean;
	}

	public final ArrayList<HotelSystemTag> getHotelTagTypes() {
		return hotelTagTypes;
	}

	public final Map<String, ArrayList<HotelSystemTag>> getHotelSystemTagMap() {
		return hotelSystemTagMap;
	}
}
