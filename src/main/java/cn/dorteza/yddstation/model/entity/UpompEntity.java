/*
 * Holds the fields of a UnionPay plug-in reply. Each of the five fields has a setter, but only
 * merchantOrderId and respCode have getters, so merchantId, merchantOrderTime and respDesc are
 * written and never read back through this class.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

/**
 * The UnionPay plug-in reply, filled by UpompParser.
 */
public class UpompEntity implements Serializable {

	private static final long serialVersionUID = -8029123607386375608L;

	private String merchantId;
	private String merchantOrderId;
	private String merchantOrderTime;
	/**
	 * respCode is a string, so callers must compare it with equals rather than ==.
	 */
	private String respCode;
	private String respDesc;

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public void setMerchantOrderTime(String merchantOrderTime) {
		this.merchantOrderTime = merchantOrderTime;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}

	public String getMerchantOrderId() {
		return merchantOrderId;
	}

	public String getRespCode() {
		return respCode;
	}
}
