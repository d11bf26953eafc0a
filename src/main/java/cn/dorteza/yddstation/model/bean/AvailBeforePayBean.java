/*
 * Carries five int amounts (brokerage, total, prepay, remain and deposit), an order id string, a
 * status string, an OrderBillEntity, a PayOrderDeductEntity and a Result. Each accessor only reads
 * or writes its own field, with no checks or calculation, so nothing here enforces any relation
 * among the amounts.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.OrderBillEntity;
import cn.dorteza.yddstation.model.entity.PayOrderDeductEntity;

import java.io.Serializable;

public class AvailBeforePayBean implements Serializable {

	/**
	 * Keeping this value fixed lets serialized instances still be read after the class is edited.
	 */
	private static final long serialVersionUID = 4845378124882933233L;

	/**
	 * Int fields start at 0, so an amount that was never set cannot be told apart from a real
	 * zero.
	 */
	private int brokerage;
	
	private int total;
	
	private int prepay;
	
	private String status;
	
	private String orderid;
	
	private int remain;
	
	private Result result;
	
	private OrderBillEntity orderBill;
	
	
	public int getDeposit() {
		return deposit;
	}

	public void setDeposit(int deposit) {
		this.deposit = deposit;
	}

	public OrderBillEntity getOrderBill() {
		return orderBill;
	}

	public void setOrderBill(OrderBillEntity orderBill) {
		this.orderBill = orderBill;
	}

	public PayOrderDeductEntity getPayOrderDeduct() {
		return payOrderDeduct;
	}

	public void setPayOrderDeduct(PayOrderDeductEntity payOrderDeduct) {
		this.payOrderDeduct = payOrderDeduct;
	}

	/**
	 * Java allows this field to be declared below the accessors that use it; it is null until
	 * setPayOrderDeduct is called.
	 */
	private PayOrderDeductEntity payOrderDeduct;
	
	//押金
	private int deposit;
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPrepay() {
		return prepay;
	}

	public void setPrepay(int prepay) {
		this.prepay = prepay;
	}

	public int getBrokerage() {
		return brokerage;
	}

	public void setBrokerage(int brokerage) {
		this.brokerage = brokerage;
	}

	public int getRemain() {
		return remain;
	}

	public void setRemain(int remain) {
		this.remain = remain;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
	
	
	
	
}
