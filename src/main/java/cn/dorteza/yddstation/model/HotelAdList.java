/*
 * Serializable wrapper around a list of CmsDetailEntity items plus a Result status.
 */
package cn.dorteza.yddstation.model;

import cn.dorteza.yddstation.model.entity.CmsDetailEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页广告图片列表.
 */
public class HotelAdList implements Serializable {

	private static final long serialVersionUID = -3012745693673394609L;

	/**
	 * Null until setAppHomePagePic is called. The getter returns the stored list itself, so
	 * callers see null before that and share any later changes.
	 */
	private ArrayList<CmsDetailEntity> appHomePagePic;
	private Result result;

	public ArrayList<CmsDetailEntity> getAppHomePagePic() {
		return appHomePagePic;
	}

	public void setAppHomePagePic(ArrayList<CmsDetailEntity> appHomePagePic) {
		this.appHomePagePic = appHomePagePic;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

}
