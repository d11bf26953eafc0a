/*
 * A hotel record shared by several replies: HoteDetailslBean, each HotelPaEntity hotels list and
 * OrderEntity all hold one. Identity and location fields come first, then display text and images,
 * prices and promotions, and last the score fields. Only the seven fields from hotelId to
 * longitude have setters, so a hotel built in code can fill only those; the rest stay null, 0 or
 * false unless deserialization sets them.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A hotel as the search, detail and order replies give it; HotelDB keeps a few fields.
 * distance is in metres; score is the satisfaction percentage, scorenum the number of reviews.
 */
public class HotelEntity implements Serializable {

	private static final long serialVersionUID = 8635562298544076782L;

	private String hotelId;
	private String name;
	private String address;
	private String phone;
	private String placeId;
	/**
	 * Latitude and longitude are strings, so any arithmetic on them needs parsing first and must
	 * handle null or non-numeric text.
	 */
	private String latitude;
	private String longitude;
	private String zoneName;
	/**
	 * When unset this is 0, which looks the same as a distance of zero metres.
	 */
	private float distance;
	private String coverSrc_m;
	private String coverSrc_l;
	private String description;
	private String ordermemo;
	private String memo;
	private String prompt;
	/**
	 * May be null. getServices returns this array itself, so changes a caller makes to it show in
	 * this object.
	 */
	private String[] services;
	/**
	 * Like services, this list is returned without a copy and may be null.
	 */
	private ArrayList<HotelImage> imgs;
	/**
	 * priceFrom and priceTo are plain ints, both 0 when unset, and nothing here keeps priceFrom at
	 * or below priceTo.
	 */
	private int priceFrom;
	private int priceTo;
	private boolean securepay;
	private boolean appSpecPrice;
	/**
	 * The room promotions as PromotionWayEntity items. The list may be null, so callers must check
	 * it before iterating.
	 */
	private List<PromotionWayEntity> promotionWays;
	/**
	 * Read through isbFavoriteHotel. With no setter, it is false unless deserialization writes it.
	 */
	private boolean bFavoriteHotel;
	private int score;
	private int scorenum;
	/**
	 * standardScore and the four sub-scores after it are floats that read 0.0f when unset, while
	 * score and scorenum are ints.
	 */
	private float standardScore;
	private float ratescore;
	private float locscore;
	private float sanitscore;
	private float servscore;

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getZoneName() {
		return zoneName;
	}

	public float getDistance() {
		return distance;
	}

	public String getCoverSrc_m() {
		return coverSrc_m;
	}

	public String getCoverSrc_l() {
		return coverSrc_l;
	}

	public String getDescription() {
		return description;
	}

	public String getOrdermemo() {
		return ordermemo;
	}

	public String getMemo() {
		return memo;
	}

	public String getPrompt() {
		return prompt;
	}

	public String[] getServices() {
		return services;
	}

	public ArrayList<HotelImage> getImgs() {
		return imgs;
	}

	public int getPriceFrom() {
		return priceFrom;
	}

	public int getPriceTo() {
		return priceTo;
	}

	public boolean isSecurepay() {
		return securepay;
	}

	public boolean isAppSpecPrice() {
		return appSpecPrice;
	}

	public List<PromotionWayEntity> getPromotionWays() {
		return promotionWays;
	}

	public boolean isbFavoriteHotel() {
		return bFavoriteHotel;
	}

	public int getScore() {
		return score;
	}

	public int getScorenum() {
		return scorenum;
	}

	public float getStandardScore() {
		return standardScore;
	}

	public float getRatescore() {
		return ratescore;
	}

	public float getLocscore() {
		return locscore;
	}

	public float getSanitscore() {
		return sanitscore;
	}

	public float getServscore() {
		return servscore;
	}
}
