/*
 * Mutable serializable tag entry with tagId, name, parentId and two boolean flags, each with a
 * getter and setter.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class HotelTagItem implements Serializable {

    private static final long serialVersionUID = -5494161569280577243L;

    /**
     * The field is named isNoLimit, but its accessors are isNoLimit and setNoLimit; like
     * multipleChoice, it defaults to false.
     */
    private boolean isNoLimit;
	private String tagId;
	private String name;
	private String parentId;
	private boolean multipleChoice;

	public final String getTagId() {
		return tagId;
	}

	public final void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getParentId() {
		return parentId;
	}

	public final void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public final boolean isMultipleChoice() {
		return multipleChoice;
	}

	public final void setMultipleChoice(boolean multipleChoice) {
		this.multipleChoice = multipleChoice;
	}

	public final boolean isNoLimit() {
		return isNoLimit;
	}

	/**
	 * The parameter has the same name as the field, so this. is what makes the assignment reach
	 * the field.
	 */
	public final void setNoLimit(boolean isNoLimit) {
		this.isNoLimit = isNoLimit;
	}
}
