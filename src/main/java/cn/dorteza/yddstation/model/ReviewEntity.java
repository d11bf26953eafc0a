/*
 * Serializable record of one review: links to the reviewed hotel and order, the reviewer, the
 * text, an overall ratio, four score descriptions and images, plus fields for reviews of package
 * orders. standardScore, imgs, satisfaction, createTime and commentTime have getters but no
 * setters. Plain Java callers therefore cannot assign them, and they read as 0 or null unless set
 * by other means.
 */
package cn.dorteza.yddstation.model;

import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.model.entity.HotelImage;
import cn.dorteza.yddstation.model.entity.OrderEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 点评的全部记录类.
 */
public class ReviewEntity implements Serializable {

	private static final long serialVersionUID = -1418231637895971768L;

	private HotelEntity hotel;
	private OrderEntity order;
	private String reviewId;
	/**
	 * A double, while standardScore and satisfaction are floats; it defaults to 0.0.
	 */
	private double ratio;// 总体评分
	private String memberId;
	private String name;
	private String description;
	/**
	 * Separate from createTime below, which differs only in letter case. setCreatetime never
	 * changes what getCreateTime returns.
	 */
	private String createtime;
	private String score1Desc;//卫生
	private String score2Desc;//设施
	private String score3Desc;//服务
	private String score4Desc;//位置
	private float standardScore;
	/**
	 * Null until assigned; getImgs returns the stored list itself, not a copy.
	 */
	private ArrayList<HotelImage> imgs;
	// 套餐订单的点评
	private float satisfaction;
	private String createTime;
	private String commentTime;

	public HotelEntity getHotel() {
		return hotel;
	}

	public void setHotel(HotelEntity hotel) {
		this.hotel = hotel;
	}

	public OrderEntity getOrder() {
		return order;
	}

	public void setOrder(OrderEntity order) {
		this.order = order;
	}

	public String getReviewId() {
		return reviewId;
	}

	public void setReviewId(String reviewId) {
		this.reviewId = reviewId;
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getScore1Desc() {
		return score1Desc;
	}

	public void setScore1Desc(String score1Desc) {
		this.score1Desc = score1Desc;
	}

	public String getScore2Desc() {
		return score2Desc;
	}

	public void setScore2Desc(String score2Desc) {
		this.score2Desc = score2Desc;
	}

	public String getScore3Desc() {
		return score3Desc;
	}

	public void setScore3Desc(String score3Desc) {
		this.score3Desc = score3Desc;
	}

	public String getScore4Desc() {
		return score4Desc;
	}

	public void setScore4Desc(String score4Desc) {
		this.score4Desc = score4Desc;
	}

	public float getStandardScore() {
		return standardScore;
	}

	public ArrayList<HotelImage> getImgs() {
		return imgs;
	}

	public float getSatisfaction() {
		return satisfaction;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCommentTime() {
		return commentTime;
	}

}
