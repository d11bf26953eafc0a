/*
 * A member's id, name, email, mobile and two photo paths, each starting as "" so none is null
 * after construction unless a setter is given null. ApiPhotoComment uses it as a comment's author.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

/**
 * The fields start as "" because login stores them with YddSharePreference, which rejects null.
 */
public class UserEntity implements Serializable {

	private static final long serialVersionUID = 7768950773760498579L;

	private String memberId = "";
	private String name = "";
	/**
	 * email and mobile have getters only, so they stay "" unless deserialization sets them.
	 */
	private String email = "";
	private String mobile = "";
	/**
	 * photopath_m and photopath_s are two separate paths, each with its own setter; setting one
	 * leaves the other unchanged.
	 */
	private String photopath_m = "";
	private String photopath_s = "";

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPhotopath_m() {
		return photopath_m;
	}

	public void setPhotopath_m(String photopath_m) {
		this.photopath_m = photopath_m;
	}

	public String getPhotopath_s() {
		return photopath_s;
	}

	public void setPhotopath_s(String photopath_s) {
		this.photopath_s = photopath_s;
	}
}
