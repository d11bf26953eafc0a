/*
 * Serializable room price entry with a priceName, an int priceType and an int price.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class RoomPriceItem implements Serializable {

    private static final long serialVersionUID = 1285337953712358902L;

    private String priceName;
	private int priceType;
	private int price;
	
	public final String getPriceName() {
		return priceName;
	}

	public final void setPriceName(String priceName) {
		this.priceName = priceName;
	}

	public final int getPriceType() {
		return priceType;
	}
	
	/**
	 * This is the only method that changes priceType, and it always sets it to 1; before any call
	 * the value is 0.
	 */
	public final void resetPriceType() {
		this.priceType = 1;
	}

	public final int getPrice() {
		return price;
	}

	public final void setPrice(int price) {
		this.price = price;
	}
}
