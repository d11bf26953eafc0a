/*
 * Reply to a hotel-order refund request, holding a Result and a message string, both read-only.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import java.io.Serializable;

public class HotelOrderRefundBean implements Serializable {

	private static final long serialVersionUID = -1003663612942306221L;

	private Result result;
	private String msg;

	public Result getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}
}
