/*
 * Reply for one HotelPaEntity group, holding a Result and the group, whose hotels list carries the
 * full HotelEntity records.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.HotelPaEntity;
import java.io.Serializable;

public class HotelPaDetailBean implements Serializable {

	private static final long serialVersionUID = 5510941410839683422L;

	private Result result;
	private HotelPaEntity hotelpar;

	public Result getResult() {
		return result;
	}

	public HotelPaEntity getHotelpar() {
		return hotelpar;
	}
}
