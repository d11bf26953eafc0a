/*
 * Holds a single int discountMoney, read-only and 0 when unset.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class OrderBillEntity implements Serializable {

	private static final long serialVersionUID = -9177130110488089637L;

	private int discountMoney;

	public int getDiscountMoney() {
		return discountMoney;
	}
}
