package cn.dorteza.yddstation.model;

import java.io.Serializable;

/**
 * Reply status. A whole reply parsed as Result reads its status from getResult():
 * {"result":{"success":true,"errorCode":"..","errorMsg":".."}}.
 */
public class Result implements Serializable {

	private static final long serialVersionUID = -8241709117528944538L;

	private boolean success;
	private String errorCode;
	private String errorMsg;
	private Result result;

	public boolean isSuccess() {
		return success;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public Result getResult() {
		return result;
	}
}
