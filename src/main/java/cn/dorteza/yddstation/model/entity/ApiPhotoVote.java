/*
 * Holds only a name string for a photo vote, and it has no setter.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class ApiPhotoVote implements Serializable {

	private static final long serialVersionUID = -1566635285023062787L;

	private String name;

	public String getName() {
		return name;
	}
}
