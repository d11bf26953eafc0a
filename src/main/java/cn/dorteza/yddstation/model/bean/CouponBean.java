/*
 * Carries a reply's status and one coupon item, each exposed by a getter only; it is serializable
 * like the other reply types.
 */
package cn.dorteza.yddstation.model.bean;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.entity.CouponItemEntity;
import java.io.Serializable;

public class CouponBean implements Serializable {

	private static final long serialVersionUID = 7739879782518261651L;

	private Result result;
	private CouponItemEntity appCoupon;

	public Result getResult() {
		return result;
	}

	public CouponItemEntity getAppCoupon() {
		return appCoupon;
	}
}
