/*
 * Serializable points record with point and usablepoint amounts, member ids, a status and time
 * strings.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

/**
 * 积分列表
 * 
 */
public class PointEntity implements Serializable {

    private static final long serialVersionUID = -1663819642081543022L;

    private int point;
	private String description;
	private String spendmid;
	private String acceptmid;
	private int status;
	private String createtime;
	private String validdatetime;
	private int usablepoint;
	
	/**
	 * Getters cover point, usablepoint, acceptmid, createtime, validdatetime and description;
	 * spendmid and status have none.
	 */
	public final String getAcceptmid() {
		return acceptmid;
	}

	public final int getPoint() {
		return point;
	}

	public final int getUsablepoint() {
		return usablepoint;
	}

	public final String getCreatetime() {
		return createtime;
	}

	public final String getValiddatetime() {
		return validdatetime;
	}

	public final String getDescription() {
		return description;
	}
}
