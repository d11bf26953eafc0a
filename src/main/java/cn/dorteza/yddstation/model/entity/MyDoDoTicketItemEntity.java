/*
 * One coupon held by the member, read-only. money is an int, while expiration and status stay as
 * strings.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A coupon of the member; status "0" means not usable.
 */
public class MyDoDoTicketItemEntity implements Serializable {

	private static final long serialVersionUID = -9221628849291843022L;

	private String couponDetailId;
	private String couponId;
	private String couponType;
	private String expiration;
	private String status;
	private int money;
	/**
	 * A list of strings that is null when unset, so iterating it needs a null check. The getter
	 * returns the list itself.
	 */
	private List<String> usableRange;

	public String getCouponDetailId() {
		return couponDetailId;
	}

	public String getCouponId() {
		return couponId;
	}

	public String getCouponType() {
		return couponType;
	}

	public String getExpiration() {
		return expiration;
	}

	public String getStatus() {
		return status;
	}

	public int getMoney() {
		return money;
	}

	public List<String> getUsableRange() {
		return usableRange;
	}
}
