/*
 * Pairs an int total with an ArrayList of HotelPaEntity and a Result through plain accessors.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.HotelPaEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelPaBean implements Serializable {


	private static final long serialVersionUID = 4298663409696347110L;
	/**
	 * Set separately from hotelpars, so it need not equal hotelpars.size(); it stays 0 until
	 * setTotal is called.
	 */
	private int total;
	private ArrayList<HotelPaEntity> hotelpars;
	private Result result;

	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public ArrayList<HotelPaEntity> getHotelpars() {
		return hotelpars;
	}
	public void setHotelpars(ArrayList<HotelPaEntity> hotelpars) {
		this.hotelpars = hotelpars;
	}
	public Result getResult() {
		return result;
	}
	public void setResult(Result result) {
		this.result = result;
	}

}
