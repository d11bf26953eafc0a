/*
 * Serializable wrapper for a list of ProvinceEntity items and a Result; the one list is reachable
 * under two property names.
 */
package cn.dorteza.yddstation.model;

import cn.dorteza.yddstation.model.entity.ProvinceEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省市列表
 */
public class ProvinceList implements Serializable {

	private static final long serialVersionUID = -6509266672460136670L;
	/**
	 * Backs both the cities and the provinces accessors, so setProvinces replaces whatever
	 * setCities stored, and both getters return the same list.
	 */
	private ArrayList<ProvinceEntity> cities;

	private Result result;

	public ArrayList<ProvinceEntity> getCities() {
		return cities;
	}

	public void setCities(ArrayList<ProvinceEntity> cities) {
		this.cities = cities;
	}

	public ArrayList<ProvinceEntity> getProvinces() {
		return cities;
	}

	public void setProvinces(ArrayList<ProvinceEntity> provinces) {
		this.cities = provinces;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	
}
