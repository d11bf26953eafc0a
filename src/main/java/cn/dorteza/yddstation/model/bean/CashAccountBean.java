/*
 * Adds three things to what ListBean supplies: an available rebate total, a list of
 * CashAccountItemEntity rebates and a Result. The accessors store and return the given references
 * unchanged.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.CashAccountItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class CashAccountBean extends ListBean implements Serializable {
	
	private static final long serialVersionUID = -5956976883094917683L;
	
	private int availRebateTotal;
	
	private Result result;
	
	/**
	 * Because this is typed as ArrayList rather than List, setRebates accepts only ArrayList
	 * instances.
	 */
	private ArrayList<CashAccountItemEntity> rebates;

	public int getAvailRebateTotal() {
		return availRebateTotal;
	}

	public void setAvailRebateTotal(int availRebateTotal) {
		this.availRebateTotal = availRebateTotal;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public ArrayList<CashAccountItemEntity> getRebates() {
		return rebates;
	}

	public void setRebates(ArrayList<CashAccountItemEntity> rebates) {
		this.rebates = rebates;
	}
	
	
}
