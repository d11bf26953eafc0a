/*
 * Holds an int count named needpayOrders, a latestPartime string and a Result, each with a plain
 * getter and setter.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;

import java.io.Serializable;

public class ReminderBean implements Serializable {

	private static final long serialVersionUID = -2962510660805768401L;
	
	/**
	 * Defaults to 0 until setNeedpayOrders is called.
	 */
	private int needpayOrders;
	
	/**
	 * Kept as raw text; nothing here parses or validates it.
	 */
	private String latestPartime;//最新合伙人时间
	
	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public String getLatestPartime() {
		return latestPartime;
	}

	public void setLatestPartime(String latestPartime) {
		this.latestPartime = latestPartime;
	}

	public int getNeedpayOrders() {
		return needpayOrders;
	}

	public void setNeedpayOrders(int needpayOrders) {
		this.needpayOrders = needpayOrders;
	}
}
