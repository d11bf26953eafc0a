package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * One home CMS entry. type is "Hotel", "Hotelpar" or "Search"; filter holds search conditions such as sort.
 */
public class AppHomeCmsBean implements Serializable {

	private static final long serialVersionUID = -3775737697140899373L;

	private String type;
	private String targetid;
	private String title;
	private String imgpath;
	private int price;
	private Map<String, String> filter;

	public String getType() {
		return type;
	}

	public String getTargetid() {
		return targetid;
	}

	public String getTitle() {
		return title;
	}

	public String getImgpath() {
		return imgpath;
	}

	public int getPrice() {
		return price;
	}

	public Map<String, String> getFilter() {
		return filter;
	}
}
