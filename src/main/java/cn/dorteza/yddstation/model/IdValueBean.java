/*
 * Pairs a string id with a string value; both can be set as well as read, and the pair is
 * serializable.
 */
package cn.dorteza.yddstation.model;

import java.io.Serializable;

public class IdValueBean implements Serializable {

	private static final long serialVersionUID = -3007632353017045963L;

	private String id;
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
