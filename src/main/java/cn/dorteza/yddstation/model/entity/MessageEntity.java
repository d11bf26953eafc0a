/*
 * One message with id, title, content, createtime and isReader. Every field has a setter, so an
 * entry can be changed in place after it has been read.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class MessageEntity implements Serializable {

	private static final long serialVersionUID = 4297994408880802790L;

	private int id;
	private String title;
	private String content;
	private String createtime;
	/**
	 * An int flag that reads 0 when unset; nothing here limits it to 0 and 1.
	 */
	private int isReader;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public int getIsReader() {
		return isReader;
	}

	public void setIsReader(int isReader) {
		this.isReader = isReader;
	}
}
