/*
 * Serializable pairing of an OrderEntity with its HotelEntity and a Result, each exposed by a
 * getter for the order detail reply.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.model.entity.OrderEntity;

import java.io.Serializable;

public class OrderDetailBean implements Serializable {

    private static final long serialVersionUID = 8826831507687606117L;

    private Result result;
	private HotelEntity hotel;
	private OrderEntity order;

	public final HotelEntity getHotel() {
		return hotel;
	}

	public final OrderEntity getOrder() {
		return order;
	}

	public final Result getResult() {
		return result;
	}
}
