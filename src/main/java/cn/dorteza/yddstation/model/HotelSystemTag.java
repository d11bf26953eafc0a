/*
 * Serializable tag record with id, name, description, parent tag id and a multiple-choice flag;
 * only id, name and parent id have getters.
 */
package cn.dorteza.yddstation.model;

import java.io.Serializable;

public class HotelSystemTag implements Serializable {

    private static final long serialVersionUID = 4602675224811466753L;

    private String parentTagId;
	private String tagDesc;
	private String tagId;
	private String tagName;
	private Boolean multipleChoice;

	public final String getTagId() {
		return tagId;
	}

	public final String getTagName() {
		return tagName;
	}

	public final String getParentTagId() {
		return parentTagId;
	}
}
