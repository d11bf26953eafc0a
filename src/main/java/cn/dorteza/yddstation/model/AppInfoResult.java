/*
 * Serializable holder that bundles a member id, a PayOrderDeductEntity and a Result status. The
 * accessors only store and return field values without checks, so any field may be null.
 */
package cn.dorteza.yddstation.model;

import cn.dorteza.yddstation.model.entity.PayOrderDeductEntity;

import java.io.Serializable;

public class AppInfoResult implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -9223360461157030996L;
	
	private String memberId;
	private PayOrderDeductEntity payOrderDeduct;
	private Result result;
	
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public PayOrderDeductEntity getPayOrderDeduct() {
		return payOrderDeduct;
	}
	public void setPayOrderDeduct(PayOrderDeductEntity payOrderDeduct) {
		this.payOrderDeduct = payOrderDeduct;
	}
	public Result getResult() {
		return result;
	}
	public void setResult(Result result) {
		this.result = result;
	}
	
	

}
