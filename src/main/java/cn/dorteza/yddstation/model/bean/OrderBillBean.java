/*
 * Reply to an order bill request, holding a Result and the returned reqid string, both read-only.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import java.io.Serializable;

public class OrderBillBean implements Serializable {

	private static final long serialVersionUID = -6737241109874172194L;

	private Result result;
	private String reqid;

	public Result getResult() {
		return result;
	}

	public String getReqid() {
		return reqid;
	}
}
