/*
 * Serializable member-card right with id, description, code and name; only name has a getter.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class MebCardRightEntity implements Serializable {

    private static final long serialVersionUID = -345106752440865899L;

    private int id;
	private String description;
	private String code;
	private String name;

	public final String getName() {
		return name;
	}
}
