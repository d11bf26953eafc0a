/*
 * One cash account entry with id, description, an integer money amount and the creation time as
 * text, all read-only.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class CashAccountItemEntity implements Serializable {

	private static final long serialVersionUID = -5355161465751772317L;

	private String id;
	private String description;
	private int money;
	private String createtime;

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public int getMoney() {
		return money;
	}

	public String getCreatetime() {
		return createtime;
	}
}
