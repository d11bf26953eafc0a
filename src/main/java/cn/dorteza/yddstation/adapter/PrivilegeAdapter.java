/*
 * Draws privilege and coupon rows in one layout: the list may mix both kinds, and each item fills
 * the same title, description and amount views according to its own type. The context and list are
 * set through setContext and setT.
 */
package cn.dorteza.yddstation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.HotelOrderPrivileageEntity;
import cn.dorteza.yddstation.model.entity.MyDoDoTicketItemEntity;

import java.util.List;

/**
 * Rows of hotel order privileges or dodo coupons (the list holds either kind).
 */
public class PrivilegeAdapter extends LBaseAdapter<List<Object>> {

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.privilege_item, parent, false);
			holder = new ViewHolder();
			holder.privilege_title = (TextView) view.findViewById(R.id.privilege_title);
			holder.privilege_desc = (TextView) view.findViewById(R.id.privilege_desc);
			holder.privilege_amount = (TextView) view.findViewById(R.id.privilege_amount);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Object item = getT().get(position);
		// Any item that is not a HotelOrderPrivileageEntity is cast to MyDoDoTicketItemEntity, so
		// a third type in the list throws ClassCastException.
		if (item instanceof HotelOrderPrivileageEntity) {
			HotelOrderPrivileageEntity privilege = (HotelOrderPrivileageEntity) item;
			holder.privilege_title.setText(privilege.getTitle());
			holder.privilege_desc.setText(privilege.getDesc());
			holder.privilege_amount.setText("￥" + privilege.getDeduct());
		} else {
			MyDoDoTicketItemEntity coupon = (MyDoDoTicketItemEntity) item;
			holder.privilege_title.setText(coupon.getCouponType());
			// Coupons show their expiration after a fixed label, and both kinds prefix the amount
			// with the yuan sign.
			holder.privilege_desc.setText("有效期至：" + coupon.getExpiration());
			holder.privilege_amount.setText("￥" + coupon.getMoney());
		}
		return view;
	}

	static class ViewHolder {
		TextView privilege_title;
		TextView privilege_desc;
		TextView privilege_amount;
	}
}
