package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

/**
 * A room promotion: promotionType 1 reduces by reducePrice, 2 discounts to discountOf (0.85 is 8.5折),
 * 3 gives a gift, 4 returns cash; promotionDescribe says it in words.
 */
public class PromotionWayEntity implements Serializable {

	private static final long serialVersionUID = 2671615398669284159L;

	private Integer promotionId;
	private int promotionType;
	private String promotionName;
	private String promotionDescribe;
	private int duringHotelDays;
	private int reducePrice;
	private Float discountOf;

	public Integer getPromotionId() {
		return promotionId;
	}

	public int getPromotionType() {
		return promotionType;
	}

	public String getPromotionName() {
		return promotionName;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public String getPromotionDescribe() {
		return promotionDescribe;
	}

	public int getDuringHotelDays() {
		return duringHotelDays;
	}

	public int getReducePrice() {
		return reducePrice;
	}

	public Float getDiscountOf() {
		return discountOf;
	}
}
