/*
 * Fills one list row per scan record from the list returned by getT(), showing the record's image,
 * author, description and creation date. getView reuses a recycled row through the ViewHolder
 * stored in its tag, so findViewById runs only when a row is first inflated, and every field is
 * rewritten on each bind so a reused row never keeps a previous record's content.
 */
package cn.dorteza.yddstation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.ScanRecordEntity;
import cn.dorteza.yddstation.utils.DisplayManager;
import cn.dorteza.yddstation.utils.TimeUtil;

import java.util.List;

public class ScanPhotoAdapter extends LBaseAdapter<List<ScanRecordEntity>> {

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.scan_photo_item, parent, false);
			holder = new ViewHolder();
			holder.img_scan_photo = (ImageView) view.findViewById(R.id.img_scan_photo);
			holder.txt_photo_user_name = (TextView) view.findViewById(R.id.txt_photo_user_name);
			holder.txt_scan_crate_time = (TextView) view.findViewById(R.id.txt_scan_crate_time);
			holder.txt_photo_describe = (TextView) view.findViewById(R.id.txt_photo_describe);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The position from the list view indexes straight into getT(), so that list must match
		// the count the adapter reports.
		ScanRecordEntity scanRecordEntity = getT().get(position);

		// A null URL cancels any pending load and clears the image the recycled view already held.
		if (scanRecordEntity.getImgUrl() != null) {
			DisplayManager.display(scanRecordEntity.getImgUrl(), holder.img_scan_photo);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.img_scan_photo);
			holder.img_scan_photo.setImageDrawable(null);
		}

		holder.txt_photo_user_name.setText("作者：" + scanRecordEntity.getSubject());
		holder.txt_photo_describe.setText("描述：" + scanRecordEntity.getSummary());
		// The stored date is expected as yyyy-MM-dd and is reformatted with TimeUtil into the
		// Chinese year-month-day pattern before the "日期：" label is prefixed.
		holder.txt_scan_crate_time.setText("日期："
				+ TimeUtil.stringPattern(scanRecordEntity.getCreatetime(),"yyyy-MM-dd", "yyyy年MM月dd日"));
		return view;
	}

	/**
	 * Caches the four child views of a row so rebinding a recycled row costs no view lookups.
	 */
	static class ViewHolder {
		ImageView img_scan_photo;
		TextView txt_photo_user_name;
		TextView txt_photo_describe;
		TextView txt_scan_crate_time;
	}
}
