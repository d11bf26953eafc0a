/*
 * Paged coupon reply. The list holds one page of MyDoDoTicketItemEntity, while the total inherited
 * from ListBean counts every row, so the list can be shorter than total.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.MyDoDoTicketItemEntity;
import java.util.ArrayList;

public class MyDoDoTicketListBean extends ListBean {

	private static final long serialVersionUID = -8658955586906517793L;

	private Result result;
	private ArrayList<MyDoDoTicketItemEntity> dodoCoupons;

	public Result getResult() {
		return result;
	}

	public ArrayList<MyDoDoTicketItemEntity> getDodoCoupons() {
		return dodoCoupons;
	}
}
