/*
 * Replaces the contents of the activity's two lists with a loaded reply and refreshes the view.
 * Both lists are cleared first, so a null group leaves its list empty rather than stale.
 */
package cn.dorteza.yddstation.ui.pay;

import cn.dorteza.yddstation.model.bean.OrderPrivileageBean;

/**
 * Fills the two tabs: the hotel's event privileges and the member's dodo coupons.
 */
class PrivilegeLoadCallback implements PrivilegeLoadListener {
	private final SelectPrivilegeActivity activity;

	PrivilegeLoadCallback(SelectPrivilegeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrivilegesLoaded(OrderPrivileageBean privileges) {
		activity.privilegeList.clear();
		activity.dodoCouponList.clear();
		if (privileges.getEventPrivileages() != null) {
			activity.privilegeList.addAll(privileges.getEventPrivileages());
		}
		if (privileges.getDodoCoupons() != null) {
			activity.dodoCouponList.addAll(privileges.getDodoCoupons());
		}
		activity.refreshView();
	}
}
