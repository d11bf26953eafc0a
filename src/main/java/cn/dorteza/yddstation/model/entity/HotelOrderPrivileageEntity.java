/*
 * A read-only privilege offered on a hotel order. type is an int but status is a string compared
 * with "0", so each needs its own kind of comparison.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

/**
 * An order privilege: type 0 instant reduction, 2 UnionPay; status "0" means not usable.
 */
public class HotelOrderPrivileageEntity implements Serializable {

	private static final long serialVersionUID = 5582222396098650081L;

	private int type;
	private String status;
	private int deduct;
	private String title;
	private String desc;

	public int getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public int getDeduct() {
		return deduct;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}
}
