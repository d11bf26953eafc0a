/*
 * Reply for one hotel's details, holding a Result, the HotelEntity and a list of HotelPaEntity
 * groups. It has no setters, so the fields stay null until deserialization fills them.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.model.entity.HotelPaEntity;
import java.io.Serializable;
import java.util.ArrayList;

public class HoteDetailslBean implements Serializable {

	private static final long serialVersionUID = -8936913290218230747L;

	private Result result;
	private HotelEntity hotel;
	private ArrayList<HotelPaEntity> hotelpars;

	public Result getResult() {
		return result;
	}

	public HotelEntity getHotel() {
		return hotel;
	}

	public ArrayList<HotelPaEntity> getHotelpars() {
		return hotelpars;
	}
}
