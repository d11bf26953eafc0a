/*
 * Serializable record for one day of a room type: market price, room count, date string, prepay
 * and cashback, with the money and count values held as ints. A helper builds a no-rooms message
 * from the date, and toString lists the fields.
 */
package cn.dorteza.yddstation.model;

import java.io.Serializable;

/**
 * 返回日期,房间数量,以及房价.
 */
public class RoomDailyPrices implements Serializable {
	private static final long serialVersionUID = -7208505470121683546L;
	/**
	 * 房间市场价.
	 */
	private int price;
	/**
	 * 房间数量.
	 */
	private int number;
	/**
	 * 日期.
	 */
	private String day;
	/**
	 * 预付金.
	 */
	private int prepay;
	/**
	 * 返现金额.
	 */
	private int cashback;
	
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public int getPrepay() {
		return prepay;
	}
	public void setPrepay(int prepay) {
		this.prepay = prepay;
	}
	public int getCashback() {
		return cashback;
	}
	public void setCashback(int cashback) {
		this.cashback = cashback;
	}
	
	/**
	 * Returns 该房型 <day> 没有房间 with day inserted as-is; a null day is appended by StringBuilder as
	 * the text null.
	 */
	public String noNumberInfo() {
		StringBuilder sb = new StringBuilder("该房型 ");
		sb.append(day);
		sb.append(" 没有房间");
		return sb.toString();
	}

	/**
	 * For price 300, number 2, day null and prepay 50 the result is RoomDailyPrices
	 * [市场价(price)=300, 房间数量(number)=2, day=null,预付金(prepay)=50].
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RoomDailyPrices [");
		builder.append("市场价(price)=");
		builder.append(price);
		builder.append(", 房间数量(number)=");
		builder.append(number);
		builder.append(", day=");
		builder.append(day);
		builder.append(",预付金(prepay)=");
		builder.append(prepay);
		
		builder.append("]");
		return builder.toString();
	}

}
