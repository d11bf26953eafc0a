package cn.dorteza.yddstation.ui.pay;

import cn.dorteza.yddstation.model.bean.OrderPrivileageBean;

/**
 * Receives the privileges and dodo coupons that hotel/getHotelOrderPrivileages offers.
 */
interface PrivilegeLoadListener {
	void onPrivilegesLoaded(OrderPrivileageBean privileges);
}
