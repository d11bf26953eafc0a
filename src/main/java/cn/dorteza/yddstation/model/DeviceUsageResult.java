/*
 * Serializable pair of a member id and a Result status, set and read through plain accessors with
 * no validation.
 */
package cn.dorteza.yddstation.model;

import java.io.Serializable;

public class DeviceUsageResult implements Serializable {

	private static final long serialVersionUID = 2690528022003191479L;

	private String memberId;
	private Result result;
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public Result getResult() {
		return result;
	}
	public void setResult(Result result) {
		this.result = result;
	}
	
	
}
