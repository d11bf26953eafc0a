/*
 * Serializable home-area item holding desc, pic, subject and placeId, each exposed by a read-only
 * getter with no setters.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class AppHomeAreaEntity implements Serializable {

    private static final long serialVersionUID = -6508441293047760621L;

    private String desc;
	private String pic;
	private String subject;
	private String placeId;

	public final String getSubject() {
		return subject;
	}

	public final String getDesc() {
		return desc;
	}

	public final String getPic() {
		return pic;
	}

	public final String getPlaceId() {
		return placeId;
	}
}
