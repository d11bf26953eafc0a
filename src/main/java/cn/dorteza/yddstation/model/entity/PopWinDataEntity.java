/*
 * Serializable pop-up content with subject, imgpath, linkurl, type, targetId and versionCode, each
 * read through a getter.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class PopWinDataEntity implements Serializable {

    private String subject;
	private String imgpath;
	private String linkurl;
	private String type;
	private String targetId;
	/**
	 * Boxed, so versionCode may be null when the data carries none.
	 */
	private Integer versionCode;

	public final String getSubject() {
		return subject;
	}

	public final String getImgpath() {
		return imgpath;
	}

	public final String getLinkurl() {
		return linkurl;
	}

	public final String getType() {
		return type;
	}

	public final String getTargetId() {
		return targetId;
	}

	public final Integer getVersionCode() {
		return versionCode;
	}
}
