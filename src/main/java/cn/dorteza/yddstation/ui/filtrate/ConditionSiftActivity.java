/*
 * Filter screen for station search with three conditions: keyword, distance and station type. Each
 * condition is kept in YddSharePreference as a string, either the keyword text or an index into
 * rangeDistances or dates, and each edit also sets the refresh flag. Type labels come from the
 * server through loadType, which appends a "不限" entry; when that fails, setList builds dates from
 * string resources instead. Distance and type are chosen on SiftListActivity, and onActivityResult
 * then redraws both labels from the stored indices.
 */
package cn.dorteza.yddstation.ui.filtrate;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.IdValueBean;
import cn.dorteza.yddstation.model.HotelTypesEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConditionSiftActivity extends BaseActivity {
	private RelativeLayout layout_keyword;
	private RelativeLayout layout_distance;
	private RelativeLayout layout_type;
	private TextView txt_distance;
	private TextView txt_type;
	private EditText edit_key_word;
	private ImageView clear_search1;
	private TextView distance_desp;
	private Button btn_confirm;
	/**
	 * Type choices shown here and passed to the picker; the stored type index selects from this
	 * list.
	 */
	private ArrayList<IdValueBean> dates = new ArrayList<IdValueBean>();
	/**
	 * Distance labels; the stored distance index is used on this array directly, without a bound
	 * check.
	 */
	private String rangeDistances[];
	private String stationTypes[];
	private String station_type_id[];
	private LoadView loadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		init();
	}

	/**
	 * Fallback that pairs the station_type and station_type_id arrays by position, so
	 * station_type_id needs at least as many entries as station_type. Unlike loadType, it adds no
	 * "不限" entry. Any exception, such as a non-numeric stored index, is caught and printed, and
	 * the remaining labels are left unset.
	 */
	private void setList() {
		try {

			stationTypes = this.getResources().getStringArray(R.array.station_type);
			station_type_id = this.getResources().getStringArray(R.array.station_type_id);

			dates.clear();
			for (int i = 0; i < stationTypes.length; i++) {
				IdValueBean bean = new IdValueBean();
				bean.setId(station_type_id[i]);
				bean.setValue(stationTypes[i]);
				dates.add(bean);
			}

			// 初始化值
			txt_distance.setText(rangeDistances[Integer.parseInt(YddSharePreference.getConditionDistance(mContext))]);
			txt_type.setText(dates.get(Math.min(Integer.parseInt(YddSharePreference.getConditionType(mContext)), dates.size() - 1)).getValue());
			edit_key_word.setText(YddSharePreference.getConditionKey(mContext));

			txt_distance.setText(rangeDistances[Integer.parseInt(YddSharePreference.getConditionDistance(mContext))]);
			int tpos = Integer.parseInt(YddSharePreference.getConditionType(mContext));
			// An index past the end falls back to the last entry; for example, a stored "9" with
			// three types shows the third.
			if (tpos <= dates.size() - 1) {
				txt_type.setText(dates.get(tpos).getValue());
			} else {
				txt_type.setText(dates.get(dates.size() - 1).getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		setContentView(R.layout.condition_sift);

		loadView = LoadView.create(this);

		rangeDistances = this.getResources().getStringArray(R.array.range_distance);

		// 初始化toolbar
		Toolbar toolbar = Toolbar.create(this);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(true);
		toolbar.setTitleText(R.string.chopsticks);
		toolbar.setRightText(R.string.str_station_default);
		toolbar.right_btn_layout.setOnClickListener(this);
		toolbar.back();

		layout_keyword = (RelativeLayout) this.findViewById(R.id.layout_keyword);
		layout_distance = (RelativeLayout) this.findViewById(R.id.layout_distance);
		layout_type = (RelativeLayout) this.findViewById(R.id.layout_type);
		txt_distance = (TextView) this.findViewById(R.id.txt_distance);
		txt_type = (TextView) this.findViewById(R.id.txt_type);
		edit_key_word = (EditText) this.findViewById(R.id.edit_key_word);
		btn_confirm = (Button) this.findViewById(R.id.btn_confirm);
		clear_search1 = (ImageView) this.findViewById(R.id.clear_search1);
		distance_desp = (TextView) this.findViewById(R.id.distance_desp);
		// The caption says distance is measured from the user's position when nearable is set,
		// otherwise from the city centre.
		if (YddStationApplicaotion.nearable) {
			distance_desp.setText("距离(你的位置)");
		} else {
			distance_desp.setText("距离(市中心)");
		}
		layout_keyword.setOnClickListener(this);
		layout_distance.setOnClickListener(this);
		layout_type.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		clear_search1.setOnClickListener(this);
		// 给搜索框添加事件
		edit_key_word.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Also runs for setText calls made in code, so restoring, resetting or clearing
				// the keyword rewrites the stored key and sets the refresh flag as well.
				YddSharePreference.putConditionKey(mContext, s.toString().trim());
				YddSharePreference.putConditionRefresh(mContext, true);
				if (TextUtils.isEmpty(s.toString().trim())) {
					clear_search1.setVisibility(View.INVISIBLE);
				} else {
					clear_search1.setVisibility(View.VISIBLE);
				}
			}
		});
		loadType();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Built on every click, but only the distance and type branches use it.
		Intent intent = new Intent(mContext, SiftListActivity.class);
		switch (v.getId()) {
		case R.id.right_btn_layout:
			// Skips the reset until the views and lists exist.
			if (dates != null && rangeDistances != null && txt_type != null && txt_distance != null && edit_key_word != null) {
				YddSharePreference.putConditionKey(mContext, "");
				// Example: five server types plus "不限" give dates six entries, so index 9 is out
				// of range and the label shows "不限"; distance resets to rangeDistances[6].
				YddSharePreference.putConditionType(mContext, "9");// 默认类型是9
				YddSharePreference.putConditionDistance(mContext, "6");// 默认距离是6
				YddSharePreference.putConditionRefresh(mContext, true);

				int resetPos = Integer.parseInt(YddSharePreference.getConditionType(mContext));
				txt_type.setText(resetPos < dates.size() ? dates.get(resetPos).getValue() : "不限");
				txt_distance.setText(rangeDistances[Integer.parseInt(YddSharePreference.getConditionDistance(mContext))]);
				edit_key_word.setText("");
			}
			break;
		case R.id.clear_search1:
			// Setting empty text also passes through the watcher, which stores the empty key and
			// hides this icon.
			edit_key_word.setText("");
			YddSharePreference.putConditionRefresh(mContext, true);
			break;
		case R.id.layout_distance:
			try {
				intent.putExtra("cn.dorteza.yddstation.sifttitle", getResources().getString(R.string.distance));
				intent.putExtra("cn.dorteza.yddstation.siftarrays", rangeDistances);
				intent.putExtra("cn.dorteza.yddstation.selectindex", "distance");
				// Request code 107 is for distance and 108 for type; the picker gets the title,
				// the choices and, under the selectindex extra, which condition it edits.
				this.startActivityForResult(intent, 107);
				this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			} catch (Exception e) {
				e.printStackTrace();
				// If starting the picker throws, the filter screen closes.
				finish();
			}

			break;
		case R.id.layout_type:
			try {
				intent.putExtra("cn.dorteza.yddstation.sifttitle", getResources().getString(R.string.str_station_type));
				intent.putExtra("cn.dorteza.yddstation.sift_type", dates);
				intent.putExtra("cn.dorteza.yddstation.selectindex", "type");
				this.startActivityForResult(intent, 108);
				this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}

			break;
		case R.id.btn_confirm:

			finish();
			whenFinish();

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (dates != null) {
			// Ignores the request code, result code and data: both labels are redrawn from the
			// stored indices, so a cancelled pick shows the unchanged values. An index at or past
			// the end shows "不限".
			int position = Integer.parseInt(YddSharePreference.getConditionType(mContext));
			if (position < dates.size()) {
				txt_type.setText(dates.get(position).getValue());
			} else {
				txt_type.setText("不限");
			}
		}
		txt_distance.setText(rangeDistances[Integer.parseInt(YddSharePreference.getConditionDistance(mContext))]);

	}

	/**
	 * 获取 站点类别
	 * */

	private void loadType() {
		FinalHttp fh = new FinalHttp();
		Map<String, String> map = new HashMap<String, String>();
		String url = ApiSignatureUtil.getHotelAPIUrl(map, "hotel/getHotelTypes");
		System.out.println(url);
		fh.post(url, new AjaxCallBack<String>() {

			@Override
			protected void onStart() {
				// The loading view stays up until the success or failure callback ends it.
				loadView.onLoad();
			}

			@Override
			protected void onSuccess(String t) {
				System.out.println(t);
				try {
					loadView.onloadFinish();
					Gson g = new Gson();
					HotelTypesEntity entity = g.fromJson(t, HotelTypesEntity.class);
					// A parsed reply without success falls back to the resource types, while a
					// successful but empty list leaves dates empty and the labels unset.
					if (entity != null && entity.getResult().isSuccess()) {
						ArrayList<IdValueBean> temp = entity.getHotelTypesBean();
						if (temp != null && temp.size() > 0) {
							dates.addAll(temp);
							// The catch-all entry with ID -1 always sits last, so clamping an
							// index to the last position selects it.
							IdValueBean b = new IdValueBean();
							b.setId("-1");
							b.setValue("不限");
							dates.add(b);
							// 为界面填充数据
							txt_distance.setText(rangeDistances[Integer.parseInt(YddSharePreference.getConditionDistance(mContext))]);
							txt_type.setText(dates.get(Math.min(Integer.parseInt(YddSharePreference.getConditionType(mContext)), dates.size() - 1)).getValue());
							edit_key_word.setText(YddSharePreference.getConditionKey(mContext));

							txt_distance.setText(rangeDistances[Integer.parseInt(YddSharePreference.getConditionDistance(mContext))]);
							int tpos = Integer.parseInt(YddSharePreference.getConditionType(mContext));
							if (tpos <= dates.size() - 1) {
								txt_type.setText(dates.get(tpos).getValue());
							} else {
								txt_type.setText(dates.get(dates.size() - 1).getValue());
							}
						}
					} else {
						setList();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure also ends the loading view and falls back to the resource
				// list.
				loadView.onloadFinish();
				setList();
			}
		});
	}
}
