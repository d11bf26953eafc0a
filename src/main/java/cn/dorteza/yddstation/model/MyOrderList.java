/*
 * Carries a reply's status and its orders as an ArrayList, alongside whatever the ListBean
 * superclass holds; both fields have getters only.
 */
package cn.dorteza.yddstation.model;

import cn.dorteza.yddstation.model.bean.ListBean;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import java.util.ArrayList;

public class MyOrderList extends ListBean {

	private static final long serialVersionUID = -7368924434345137778L;

	private Result result;
	private ArrayList<OrderEntity> orders;

	public Result getResult() {
		return result;
	}

	public ArrayList<OrderEntity> getOrders() {
		return orders;
	}
}
