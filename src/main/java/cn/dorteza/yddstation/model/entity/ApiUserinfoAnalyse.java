/*
 * Serializable holder for a user's summary counters (points, rebates, coupons, recent views,
 * follows, reviews, and orders in several states). It also holds a message count. Each counter is
 * a plain int with a getter/setter pair and no derived values, so an unset counter reads as 0.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

/**
 * 
 *获取用户的各种积分、优惠券、订单、关注等数量统计接口
 *
 */
public class ApiUserinfoAnalyse implements Serializable {

    /**
     * A fixed serial version keeps previously serialized counter snapshots readable as long as the
     * int fields stay compatible.
     */
    private static final long serialVersionUID = -5822153345852685632L;

    /** 积分 */
    private int pointsTotal;

    /** 奖金 */
    private int rebateTotal;

    /** 优惠券数目 */
    private int couponCount;

    /** 最近浏览数量 */
    private int scanPhotoCount;

    /** 关注数 */
    private int favHotelCount;

    /** 我的点评数目 */
    private int hotelReviewCount;

    /** 待付款订单数 */
    private int unpaidOrderCount;

    /** 待入住订单数 */
    private int willCheckinCount;

    /** 待点评数 */
    private int unevaluatedCount;

    /** 消息数 */
    private int pushMessageCount;

    public int getPointsTotal() {
	return pointsTotal;
    }

    /**
     * No range check is made, so negative or overflowed totals are stored exactly as given.
     */
    public void setPointsTotal(int pointsTotal) {
	this.pointsTotal = pointsTotal;
    }

    public int getRebateTotal() {
	return rebateTotal;
    }

    public void setRebateTotal(int rebateTotal) {
	this.rebateTotal = rebateTotal;
    }

    public int getCouponCount() {
	return couponCount;
    }

    public void setCouponCount(int couponCount) {
	this.couponCount = couponCount;
    }

    public int getScanPhotoCount() {
	return scanPhotoCount;
    }

    public void setScanPhotoCount(int scanPhotoCount) {
	this.scanPhotoCount = scanPhotoCount;
    }

    public int getFavHotelCount() {
	return favHotelCount;
    }

    public void setFavHotelCount(int favHotelCount) {
	this.favHotelCount = favHotelCount;
    }

    public int getHotelReviewCount() {
	return hotelReviewCount;
    }

    public void setHotelReviewCount(int hotelReviewCount) {
	this.hotelReviewCount = hotelReviewCount;
    }

    public int getUnpaidOrderCount() {
	return unpaidOrderCount;
    }

    public void setUnpaidOrderCount(int unpaidOrderCount) {
	this.unpaidOrderCount = unpaidOrderCount;
    }

    public int getWillCheckinCount() {
	return willCheckinCount;
    }

    public void setWillCheckinCount(int willCheckinCount) {
	this.willCheckinCount = willCheckinCount;
    }

    public int getUnevaluatedCount() {
	return unevaluatedCount;
    }

    public void setUnevaluatedCount(int unevaluatedCount) {
	this.unevaluatedCount = unevaluatedCount;
    }

    public int getPushMessageCount() {
	return pushMessageCount;
    }

    /**
     * Like every other counter here, a count that is never set cannot be told apart from a real
     * zero.
     */
    public void setPushMessageCount(int pushMessageCount) {
	this.pushMessageCount = pushMessageCount;
    }

}
