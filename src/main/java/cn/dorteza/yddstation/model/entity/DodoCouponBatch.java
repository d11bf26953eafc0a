/*
 * Serializable coupon batch record. money, purpose, ordermoney and userHasGot are boxed, so they
 * may be null.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class DodoCouponBatch implements Serializable {

    private static final long serialVersionUID = 2306382117084189698L;

    private String batchId;
	private String batchName;
	private String color;
	private String[] marks;
	private Integer money;
	private Integer purpose;
	private Integer ordermoney;
	private Boolean userHasGot;
	
	public final String getBatchId() {
		return batchId;
	}

	public final String getBatchName() {
		return batchName;
	}

	/**
	 * Returns the stored array itself, so changes made through it alter this object.
	 */
	public final String[] getMarks() {
		return marks;
	}

	public final String getColor() {
		return color;
	}

	public final Integer getMoney() {
		return money;
	}

	public final Boolean getUserHasGot() {
		return userHasGot;
	}
}
