/*
 * Serializable list of DodoCouponBatch entries together with counts of unused, used, on-sending
 * and expired coupons.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.entity.DodoCouponBatch;

import java.io.Serializable;
import java.util.List;

public class DodoCouponBatchListBean implements Serializable {

    private static final long serialVersionUID = -3775260174294358830L;

    private List<DodoCouponBatch> dodoCouponBatches;
	/**
	 * Counts are boxed Integers, so any of them may be null rather than 0; expiredCouponCount has
	 * no getter, unlike the other three.
	 */
	private Integer unusedCouponCount;
	private Integer usedCouponCount;
	private Integer onSendingCouponCount;
	private Integer expiredCouponCount;
	
	public final Integer getUnusedCouponCount() {
		return unusedCouponCount;
	}

	public final Integer getUsedCouponCount() {
		return usedCouponCount;
	}

	public final Integer getOnSendingCouponCount() {
		return onSendingCouponCount;
	}

	public final List<DodoCouponBatch> getDodoCouponBatches() {
		return dodoCouponBatches;
	}
}
