/*
 * Serializable bundle of one HotelEntity, one OrderEntity and a Result status. Its accessors store
 * and return references directly and do no checks.
 */
package cn.dorteza.yddstation.model;

import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.model.entity.OrderEntity;

import java.io.Serializable;

/**
 * 订单与酒店的封装类.(包括订单和酒店数据)
 */
public class OrderDetail implements Serializable {

	private static final long serialVersionUID = 8826831507687606117L;

	private HotelEntity hotel;
	private OrderEntity order;
	/**
	 * All three fields start as null and stay null until their setters run.
	 */
	private Result result;

	public HotelEntity getHotel() {
		return hotel;
	}

	public void setHotel(HotelEntity hotel) {
		this.hotel = hotel;
	}

	public OrderEntity getOrder() {
		return order;
	}

	public void setOrder(OrderEntity order) {
		this.order = order;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

}
