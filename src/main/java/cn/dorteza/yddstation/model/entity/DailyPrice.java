/*
 * Serializable per-day price record with int amounts such as price, marketprice and prepay, plus a
 * float cashback.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class DailyPrice implements Serializable {

    private static final long serialVersionUID = 394964583733102367L;

    private String day;
	private int price;
	private int marketprice;
	private int prepay;
	private int number;
	private int appSpecificMoney;
	private String description;
	private int rid;
	private float cashback;
	private String from;
	private String unitDesc;

	/**
	 * Only marketprice, description and unitDesc have getters; the other fields are not readable
	 * from outside.
	 */
	public final int getMarketprice() {
		return marketprice;
	}

	public final String getDescription() {
		return description;
	}

	public final String getUnitDesc() {
		return unitDesc;
	}
}
