/*
 * Serializable record for one coupon line on an order: a string id, a mid, a promo code, and two
 * int money amounts. The class only stores and returns these values and does no calculation with
 * them.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class CouponItemEntity implements Serializable {

    private static final long serialVersionUID = 8745302537220479144L;

    private String id;

    private String mid;

    private String promoCode;

    // 本次订单的优惠券抵用价格
    private int userMoney;

    // 优惠券总共的价格
    private int suMoney;

    public String getId() {
	return id;
    }

    public void setId(String id) {
	this.id = id;
    }

    public String getMid() {
	return mid;
    }

    public void setMid(String mid) {
	this.mid = mid;
    }

    public String getPromoCode() {
	return promoCode;
    }

    public void setPromoCode(String promoCode) {
	this.promoCode = promoCode;
    }

    /**
     * No check ties userMoney to suMoney, so a value larger than the coupon total is stored as
     * given.
     */
    public int getUserMoney() {
	return userMoney;
    }

    public void setUserMoney(int userMoney) {
	this.userMoney = userMoney;
    }

    public int getSuMoney() {
	return suMoney;
    }

    public void setSuMoney(int suMoney) {
	this.suMoney = suMoney;
    }

}
