/*
 * Serializable content item with targetId, description, subject, fringe, linkurl and imgpath; each
 * field has a getter and none has a setter.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class CmsDetailEntity implements Serializable {

    private static final long serialVersionUID = -3400918739508310477L;

    private String targetId;
	private String description;
	private String subject;
	private String fringe;
	private String linkurl;
	private String imgpath;

	public final String getSubject() {
		return subject;
	}

	public final String getImgpath() {
		return imgpath;
	}

	public final String getLinkurl() {
		return linkurl;
	}

	public final String getDescription() {
		return description;
	}

	public final String getFringe() {
		return fringe;
	}

	public final String getTargetId() {
		return targetId;
	}
}
