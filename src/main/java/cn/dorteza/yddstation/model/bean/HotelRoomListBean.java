/*
 * Wraps an ArrayList of HotelRoomEntity and a Result, each reached only through its own getter and
 * setter.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.HotelRoomEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelRoomListBean implements Serializable {

	private static final long serialVersionUID = 5348763448852094276L;
	
	private Result result;
	
	/**
	 * Starts null, so check it before iterating; the setter keeps the caller's own list, not a
	 * copy.
	 */
	private ArrayList<HotelRoomEntity> rooms;

	public ArrayList<HotelRoomEntity> getRooms() {
		return rooms;
	}

	public void setRooms(ArrayList<HotelRoomEntity> rooms) {
		this.rooms = rooms;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
	
	
}
