/*
 * Extends ListBean with a list of PointEntity records and a Result, both readable through getters;
 * the list may be null when unset.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.PointEntity;

import java.util.List;

public class PointListBean extends ListBean {

    private static final long serialVersionUID = 8642310973025802083L;

    private List<PointEntity> pointBeans;
	private Result result;

	public final Result getResult() {
		return result;
	}

	public final List<PointEntity> getPointBeans() {
		return pointBeans;
	}
}
