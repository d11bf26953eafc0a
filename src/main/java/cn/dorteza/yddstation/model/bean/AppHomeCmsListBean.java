/*
 * Holds two lists of AppHomeCmsBean entries, one named top and one named app, together with a
 * Result. The getters return the stored list itself, so a caller that changes a returned list also
 * changes the bean.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.AppHomeCmsBean;

import java.io.Serializable;
import java.util.List;

public class AppHomeCmsListBean implements Serializable {

	private static final long serialVersionUID = 4845378124882933233L;
	
	
	private List<AppHomeCmsBean> topMixCmses;
	
	public List<AppHomeCmsBean> getTopMixCmses() {
		return topMixCmses;
	}

	public void setTopMixCmses(List<AppHomeCmsBean> topMixCmses) {
		this.topMixCmses = topMixCmses;
	}

	public List<AppHomeCmsBean> getAppMixCmses() {
		return appMixCmses;
	}

	public void setAppMixCmses(List<AppHomeCmsBean> appMixCmses) {
		this.appMixCmses = appMixCmses;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	/**
	 * Java allows this field to be declared after the accessors that use it; it stays null until
	 * setAppMixCmses is called.
	 */
	private List<AppHomeCmsBean> appMixCmses;
	
	private Result result;
	
}
