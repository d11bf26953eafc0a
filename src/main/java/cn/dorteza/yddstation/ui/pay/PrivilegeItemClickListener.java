/*
 * On a list tap it reads the tapped item from the adapter. A hotel privilege or a dodo coupon
 * replaces the other kind of selection, so at most one of the two is set. Both fields are then
 * returned as RESULT_OK extras before the screen closes.
 */
package cn.dorteza.yddstation.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dorteza.yddstation.model.entity.HotelOrderPrivileageEntity;
import cn.dorteza.yddstation.model.entity.MyDoDoTicketItemEntity;

/**
 * A tapped privilege or dodo coupon becomes the one choice and goes back to the caller.
 */
class PrivilegeItemClickListener implements AdapterView.OnItemClickListener {
	private final SelectPrivilegeActivity activity;

	PrivilegeItemClickListener(SelectPrivilegeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from whatever adapter backs the list, so the instanceof checks below
		// decide which kind was tapped.
		Object item = parent.getAdapter().getItem(position);
		if (item instanceof HotelOrderPrivileageEntity) {
			activity.selectedPrivilege = (HotelOrderPrivileageEntity) item;
			activity.selectedDodoCoupon = null;
		} else if (item instanceof MyDoDoTicketItemEntity) {
			activity.selectedDodoCoupon = (MyDoDoTicketItemEntity) item;
			activity.selectedPrivilege = null;
		} else {
			// Any other item type leaves both selections unchanged and keeps the screen open.
			return;
		}
		Intent it = new Intent();
		// Both extras are always put, and the kind that was not chosen carries null.
		it.putExtra("cn.dorteza.yddstation.currentDodoCoupon", activity.selectedDodoCoupon);
		it.putExtra("cn.dorteza.yddstation.currentOrderPrivilege", activity.selectedPrivilege);
		activity.setResult(Activity.RESULT_OK, it);
		activity.finish();
		activity.whenFinish();
	}
}
