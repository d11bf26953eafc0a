/*
 * Serializable container for base lookup data: a Result status, a list of id/value tags, and a
 * list of province entries. It only stores and returns these through getter/setter pairs. Every
 * field starts null until it is set.
 */
package cn.dorteza.yddstation.model.entity;

import cn.dorteza.yddstation.model.IdValueBean;
import cn.dorteza.yddstation.model.Result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市实体类
 *
 */
public class BaseTypeEntity implements Serializable {
	private static final long serialVersionUID = 1850859943140102060L;
	/**
	 * The Result is kept alongside the data, so callers can inspect the status before reading tags
	 * or places.
	 */
	private Result result;
	private ArrayList<IdValueBean> tags;
	private ArrayList<ProvinceEntity> places;

	public ArrayList<IdValueBean> getTags() {
		return tags;
	}

	public void setTags(ArrayList<IdValueBean> tags) {
		this.tags = tags;
	}

	public ArrayList<ProvinceEntity> getPlaces() {
		return places;
	}

	public void setPlaces(ArrayList<ProvinceEntity> places) {
		this.places = places;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

}
