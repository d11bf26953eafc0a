/*
 * One scan record as ScanRecordListBean gives it: target and source ids, the scan url, an image
 * url, subject, summary and creation time. All are read-only strings, and createtime is text, so
 * any ordering by it depends on its format.
 */
package cn.dorteza.yddstation.model.entity;

import java.io.Serializable;

public class ScanRecordEntity implements Serializable {

	private static final long serialVersionUID = 1722427562952373738L;

	private String targetid;
	private String fromid;
	private String scanUrl;
	private String imgUrl;
	private String subject;
	private String summary;
	private String createtime;

	public String getTargetid() {
		return targetid;
	}

	public String getFromid() {
		return fromid;
	}

	public String getScanUrl() {
		return scanUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getSubject() {
		return subject;
	}

	public String getSummary() {
		return summary;
	}

	public String getCreatetime() {
		return createtime;
	}
}
