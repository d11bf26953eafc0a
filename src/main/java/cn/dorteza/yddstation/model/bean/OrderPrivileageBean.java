/*
 * Extends Result, so an instance is itself a Result rather than holding one. It adds one
 * HotelOrderPrivileageEntity under coupon, a list of them under event, and an ArrayList of
 * MyDoDoTicketItemEntity. The accessors only store and return these references.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.HotelOrderPrivileageEntity;
import cn.dorteza.yddstation.model.entity.MyDoDoTicketItemEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderPrivileageBean extends Result {

	private static final long serialVersionUID = -1354083134174749490L;

	private HotelOrderPrivileageEntity couponPrivileage;
	
	private List<HotelOrderPrivileageEntity> eventPrivileages;

	public HotelOrderPrivileageEntity getCouponPrivileage() {
		return couponPrivileage;
	}

	public void setCouponPrivileage(HotelOrderPrivileageEntity couponPrivileage) {
		this.couponPrivileage = couponPrivileage;
	}

	public List<HotelOrderPrivileageEntity> getEventPrivileages() {
		return eventPrivileages;
	}

	/**
	 * The parameter is typed as List, so any List implementation is accepted here, unlike
	 * dodoCoupons, which requires an ArrayList.
	 */
	public void setEventPrivileages(
			List<HotelOrderPrivileageEntity> eventPrivileages) {
		this.eventPrivileages = eventPrivileages;
	}
	
	private ArrayList<MyDoDoTicketItemEntity> dodoCoupons;

	public ArrayList<MyDoDoTicketItemEntity> getDodoCoupons() {
		return dodoCoupons;
	}

	public void setDodoCoupons(ArrayList<MyDoDoTicketItemEntity> dodoCoupons) {
		this.dodoCoupons = dodoCoupons;
	}
}
