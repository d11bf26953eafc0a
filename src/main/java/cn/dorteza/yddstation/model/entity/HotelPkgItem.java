/*
 * Serializable package item with itemId, name, description, unit, status and boxed Double prices;
 * getters expose name, marketPrice and unit.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class HotelPkgItem implements Serializable {

    private static final long serialVersionUID = -4222756014323346241L;

    private Integer itemId;
	private String name;
	private String description;
	private String unit;
	private Integer status;
	private Double price;
	private Double marketPrice;
	
	public final String getName() {
		return name;
	}

	/**
	 * Boxed, so the result may be null rather than 0.0.
	 */
	public final Double getMarketPrice() {
		return marketPrice;
	}

	public final String getUnit() {
		return unit;
	}
}
