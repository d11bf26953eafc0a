/*
 * Serializable wrapper that holds a list of AppHomeAreaEntity items and a Result status.
 */
package cn.dorteza.yddstation.model;

import cn.dorteza.yddstation.model.entity.AppHomeAreaEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页款待列表model(客户端精选款待列表)
 */
public class HomeRecomList implements Serializable {

	private static final long serialVersionUID = -7995245307195852074L;

	private ArrayList<AppHomeAreaEntity> appHomePageArea;

	private Result result;

	public ArrayList<AppHomeAreaEntity> getAppHomePageArea() {
		return appHomePageArea;
	}

	/**
	 * Stores the list it is given, not a copy, so later changes the caller makes to that list show
	 * through the getter.
	 */
	public void setAppHomePageArea(ArrayList<AppHomeAreaEntity> appHomePageArea) {
		this.appHomePageArea = appHomePageArea;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

}
