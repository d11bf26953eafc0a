/*
 * One comment on a photo, with its author held as a UserEntity. Every field has a getter and a
 * setter, so a comment can be built by hand as well as read from a reply.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class ApiPhotoComment implements Serializable {

	private static final long serialVersionUID = -7589275618345969603L;

	private String cid;
	private String content;
	/**
	 * The creation time stays as text; nothing here parses it.
	 */
	private String createtime;
	/**
	 * The author. It is null until set, so callers need to check it before reading the author's
	 * name or photo.
	 */
	private UserEntity apiUser;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public UserEntity getApiUser() {
		return apiUser;
	}

	public void setApiUser(UserEntity apiUser) {
		this.apiUser = apiUser;
	}
}
