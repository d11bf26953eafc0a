/*
 * Binds each inn party entity to a row: the cover picture is handed to DisplayManager with the
 * row's ImageView, and title and subtitle go to the two text views. The constructor sets both the
 * context and the list, so rows can be drawn right away.
 */
package cn.dorteza.yddstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.HotelPaEntity;
import cn.dorteza.yddstation.utils.DisplayManager;

import java.util.ArrayList;

/**
 * Inn party rows (cover, title, subtitle). The caller keeps and mutates the list, then calls
 * notifyDataSetChanged.
 */
public class MainListAdapter extends LBaseAdapter<ArrayList<HotelPaEntity>> {

	public MainListAdapter(Context context, ArrayList<HotelPaEntity> entities) {
		setContext(context);
		setT(entities);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and its views looked up; a recycled row brings its ViewHolder
		// in its tag, which is why every field is set again below.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.main_list_item, parent, false);
			holder = new ViewHolder();
			holder.main_item_img = (ImageView) view.findViewById(R.id.main_item_img);
			holder.main_item_txt = (TextView) view.findViewById(R.id.main_item_txt);
			holder.main_item_txt2 = (TextView) view.findViewById(R.id.main_item_txt2);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		HotelPaEntity entity = getT().get(position);
		DisplayManager.display(entity.getCoverSrc_m(), holder.main_item_img);
		holder.main_item_txt.setText(entity.getTitle());
		holder.main_item_txt2.setText(entity.getSubtitle());
		return view;
	}

	static class ViewHolder {
		ImageView main_item_img;
		TextView main_item_txt;
		TextView main_item_txt2;
	}
}
