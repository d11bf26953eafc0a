/*
 * Dialog-style picker that lists either party types or cities and returns the chosen row to its
 * caller. The intent's act_ty value selects the mode (0 for types from the tags extra, otherwise
 * cities from the types extra), and the type and near values mark the row to highlight. A single
 * PaTypeAdapter serves both lists, reading tags when present and places otherwise. Picking a row,
 * touching the mask or top area, or pressing back clears the backdrop at once and finishes 100 ms
 * later; a picked row also sets a RESULT_OK intent holding its position and item. onResume puts
 * the orange mask back after 300 ms.
 */
package cn.dorteza.yddstation.ui.innpa;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.IdValueBean;
import cn.dorteza.yddstation.model.entity.ProvinceEntity;
import cn.dorteza.yddstation.utils.HandHelper;
import cn.dorteza.yddstation.utils.calendar.DpTransferPxUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class InnPaDialogActivity extends BaseActivity implements View.OnTouchListener {

	private PaTypeAdapter adapter;
	private ListView pa_all_type_list;
	private ListView pa_nearly_list;
	private RelativeLayout pa_content_view;
	/**
	 * Pixel value of 15dp, applied as padding on all four sides of every row.
	 */
	private int DP_15; // 15dp
	/**
	 * 0 shows the type list, any other value the city list; getView only fills rows for 0 and 1.
	 */
	private int which;		//listView显示类型
	/**
	 * Row indexes to highlight, both 0 when the caller passes nothing, so the first row is
	 * highlighted by default.
	 */
	private int aTySelect, nearSelect;	//选中某项类型
	/**
	 * Only the list matching the mode is read from the intent; the other stays null, which is how
	 * the adapter knows which one to show.
	 */
	private ArrayList<IdValueBean> tags;
	private ArrayList<ProvinceEntity> places;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.innpa_dialog);
		pa_all_type_list = (ListView) findViewById(R.id.pa_all_type_list);
		pa_nearly_list = (ListView) findViewById(R.id.pa_nearly_list);
		pa_content_view = (RelativeLayout) findViewById(R.id.pa_content_view);
		DP_15 = DpTransferPxUtils.dip2px(this, 15);
		
		which = getIntent().getIntExtra("com.dorteza.act_ty", 0);
		aTySelect = getIntent().getIntExtra("com.dorteza.type", 0);
		nearSelect = getIntent().getIntExtra("com.dorteza.near", 0);

		// 如果是所有趴类型显示所有趴类型列表，如果是附近趴则显示所有城市列表
		if (which == 0) {
			pa_all_type_list.setVisibility(View.VISIBLE);
			pa_nearly_list.setVisibility(View.GONE);
			tags = (ArrayList<IdValueBean>) getIntent().getSerializableExtra("com.dorteza.tags");
		} else {
			pa_all_type_list.setVisibility(View.GONE);
			pa_nearly_list.setVisibility(View.VISIBLE);
			places = (ArrayList<ProvinceEntity>) getIntent().getSerializableExtra("com.dorteza.types");
		}
		// One adapter on both lists; the hidden list shows the same rows but cannot be tapped
		// while gone.
		adapter = new PaTypeAdapter();
		pa_all_type_list.setAdapter(adapter);
		pa_nearly_list.setAdapter(adapter);

		pa_all_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The backdrop is cleared immediately, while the result and finish run 100 ms
				// later on the shared handler.
				pa_content_view.setBackgroundColor(Color.TRANSPARENT);
				HandHelper.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// A position outside tags finishes without setting a result, so the caller
						// receives the default canceled result.
						if (tags != null && position < tags.size()) {
							Intent i = new Intent(mContext, InnPaActivity.class);
							// The position goes back under the same key this activity reads its
							// highlighted type from.
							i.putExtra("com.dorteza.type", position);
							i.putExtra("com.dorteza.typeDate", (Serializable) tags.get(position));
							setResult(RESULT_OK, i);
							finish();
						} else {
							finish();
						}
					}
				}, 100);
			}
		});
		pa_nearly_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
				pa_content_view.setBackgroundColor(Color.TRANSPARENT);
				HandHelper.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// City picks return the position and the ProvinceEntity under the near and
						// placeEn keys.
						Intent i = new Intent(mContext, InnPaActivity.class);
						i.putExtra("com.dorteza.near", position);
						i.putExtra("com.dorteza.placeEn", (Serializable) places.get(position));
						setResult(RESULT_OK, i);
						finish();
					}
				}, 100);
			}
		});
		pa_content_view.setOnTouchListener(this);
		findViewById(R.id.innpa_dialog_top).setOnTouchListener(this);
	}
	
	@Override
	protected void onResume() {
		// 把显示框改为原背景色
		HandHelper.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pa_content_view.setBackgroundResource(R.drawable.orange_mask);
			}
		}, 300);
		super.onResume();
	}
	
	/**
	 * Shared close path: clear the backdrop now, finish 100 ms later, with no result set here.
	 */
	private void dialogFinish() {
		pa_content_view.setBackgroundColor(Color.TRANSPARENT); // 把背景透明
		HandHelper.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 100);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) 
			dialogFinish();
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.innpa_dialog_top:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				dialogFinish();
			}
			break;
		case R.id.pa_content_view:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				dialogFinish();
			}
			break;
		}
		return false;
	}

	/**
	 * Feeds both lists from whichever of tags or places is non-null, preferring tags.
	 */
	class PaTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// For example, tags null and places holding 5 cities gives 5 rows; with both null the
			// list is empty.
			return tags != null ? tags.size() : places != null ? places.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return tags != null ? tags.get(position) : places.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled; the holder keeps the text view so it is looked up only once per
			// inflated row.
			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(R.layout.innpa_type_list_item, null);
				holder = new ViewHolder();
				holder.item_txt = (TextView) v.findViewById(R.id.innpa_type_item_txt);
				v.setTag(holder);
			} else
				holder = (ViewHolder) v.getTag();
			// 如果是趴类型列表
			if (which == 0) {
				// Non-selected rows are explicitly reset to transparent, because a recycled view
				// may still carry the highlight from another position.
				if (position == aTySelect)
					holder.item_txt.setBackgroundResource(R.drawable.pa_types);
				else
					holder.item_txt.setBackgroundColor(Color.TRANSPARENT);
				holder.item_txt.setText(tags.get(position).getValue());
			} else if (which == 1) {
				if (position == nearSelect)
					holder.item_txt.setBackgroundResource(R.drawable.pa_area_bg);
				else
					holder.item_txt.setBackgroundColor(Color.TRANSPARENT);
				holder.item_txt.setText(places.get(position).getName());
			}
			// Padding is set again after the background, because setting a background drawable can
			// replace the view's padding with the drawable's own.
			holder.item_txt.setPadding(DP_15, DP_15, DP_15, DP_15);
			return v;
		}

		class ViewHolder {
			TextView item_txt;
		}

	}

}
