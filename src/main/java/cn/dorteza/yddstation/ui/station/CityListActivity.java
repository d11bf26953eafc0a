/*
 * Lets the user pick a city from a sectioned list or by keyword search and returns its name and
 * place id to the caller. onCreate builds three kinds of entry: history entries from the database,
 * hot cities from a string array, and a current-city entry from the saved coordinates. getCityInfo
 * then prepends these to all areas from ProvinceDB; when the database has no areas, it fetches
 * them from the server and stores them. CityScrowllListAdapter groups the rows with getAlpha and
 * fills the shared alphaIndexer and sections, which LetterListViewListener uses to jump to a group
 * and show its overlay letter. The search box swaps the default layout for a result list filled by
 * ProvinceDB.getCityNameByKeyWorld.
 */
package cn.dorteza.yddstation.ui.station;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.HotelSearchAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.db.ProvinceDB;
import cn.dorteza.yddstation.db2.DbException;
import cn.dorteza.yddstation.db2.sqlite.Selector;
import cn.dorteza.yddstation.model.ProvinceList;
import cn.dorteza.yddstation.model.bean.HistoryCityEntity;
import cn.dorteza.yddstation.model.entity.ProvinceEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.LetterView;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class CityListActivity extends BaseActivity {

	private ListView cityListView;
	private TextView empty_list_view;
	// 热门城市列表
	private ArrayList<ProvinceEntity> hotCityList = new ArrayList<ProvinceEntity>();
	// 历史城市列表
	private ArrayList<ProvinceEntity> historyCityList = new ArrayList<ProvinceEntity>();
	// 显示字母
	private TextView txt_overlay;
	private LetterView letterListView;
	private ArrayList<ProvinceEntity> cityList;

	/**
	 * Maps each group label to the index of the row that starts that group; the adapter
	 * constructor writes it and the letter listener reads it.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Has the same length as the city list; only the first row of each group holds its label, and
	 * every other slot stays null.
	 */
	private String[] sections;
	private Handler handler;
	private CityScrowllListAdapter scrowllListAdapter;
	// EditText
	public EditText city_search_edittext;
	// 清除搜索字样
	private ImageView clear_search_key;
	private RelativeLayout search_ruselt_layout;
	private FrameLayout default_ruselt_layout;
	// 搜索结果城市
	private ListView search_city_listview;
	// 搜索结果适配器
	private HotelSearchAdapter adapter;
	// 根据关键词搜索得为城市列表
	private ArrayList<ProvinceEntity> keyWorldList = new ArrayList<ProvinceEntity>();
	// 定位当前城市
	private ProvinceEntity currentProvince;
	private String name;
	private String placeId;

	// 数据处理
	private ProvinceDB provinceDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.city_list);
		// Message 0 hides the letter overlay; the letter listener sends it 1000 ms after a touch.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					txt_overlay.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		};

		init();

		try {
			List<HistoryCityEntity> cityEntities = YddStationApplicaotion.dbUtils
					.findAll(Selector.from(HistoryCityEntity.class).orderBy(
							"searches", true));

			if (cityEntities != null && cityEntities.size() > 0) {
				// Keeps at most five records, in the order the query returns them: 8 records give
				// 5 history rows, 3 give 3. The label stored as the English name makes getAlpha
				// put them all in one group.
				for (int i = 0; i < cityEntities.size() && i != 5; i++) {
					ProvinceEntity provinceEntity = new ProvinceEntity();
					provinceEntity
							.setEnglishName("上次搜索");
					provinceEntity.setName(cityEntities.get(i).getCityName());
					provinceEntity.setPlaceId(cityEntities.get(i).getPlaceId());
					historyCityList.add(provinceEntity);
				}
			}

		} catch (DbException e1) {
			e1.printStackTrace();
		}

		// 创建热门城市列表
		String[] citys = getResources().getStringArray(R.array.hot_city);
		for (int i = 0; i < citys.length; i++) {
			// Each array entry must split on '#' into at least four parts: name, placeId,
			// longitude, latitude, in that order; fewer parts throw
			// ArrayIndexOutOfBoundsException.
			String temps[] = citys[i].split("#");
			ProvinceEntity provinceEntity = new ProvinceEntity();
			provinceEntity.setEnglishName("热门");
			provinceEntity.setName(temps[0]);
			provinceEntity.setPlaceId(temps[1]);
			provinceEntity.setLongitude(temps[2]);
			provinceEntity.setLatitude(temps[3]);

			hotCityList.add(provinceEntity);
		}

		// 当前城市
		double latitude = 0;
		// Both values stay 0 when a saved coordinate cannot be parsed as a double.
		double longitude = 0;
		try {
			latitude = Double.parseDouble(YddSharePreference
					.getLatitude(mContext));
			longitude = Double.parseDouble(YddSharePreference
					.getlongitude(mContext));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		String cityName = YddSharePreference.getMycity(mContext);

		provinceDB = new ProvinceDB(mContext);
		currentProvince = provinceDB.getNearbyCity(latitude, longitude);
		// 如果当前定位失败
		if (currentProvince == null) {

			currentProvince = provinceDB.getNearbyCity(latitude, longitude);
			// When no nearby city is found, the row becomes a locating placeholder if no city name
			// is saved, or otherwise the saved city name. In both cases placeId is empty, so
			// tapping the row closes the list without setting a result.
			if (currentProvince == null && TextUtils.isEmpty(cityName)) {
				currentProvince = new ProvinceEntity();
				currentProvince.setEnglishName("当前");
				currentProvince
						.setName("正在定位中...");
				currentProvince.setPlaceId("");
				currentProvince.setLongitude("");
				currentProvince.setLatitude("");
			} else {
				currentProvince = new ProvinceEntity();
				currentProvince.setEnglishName("当前");
				currentProvince.setName(cityName);
				currentProvince.setPlaceId("");
				currentProvince.setLongitude("");
				currentProvince.setLatitude("");
			}
		}

		// Equal coordinates, for example both left at 0, replace any city found above with the
		// locating placeholder.
		if (latitude == longitude) {
			currentProvince = new ProvinceEntity();
			currentProvince.setEnglishName("当前");
			currentProvince.setName("正在定位中...");
			currentProvince.setPlaceId("");
			currentProvince.setLongitude("");
			currentProvince.setLatitude("");
		}

		// Called last, because getCityInfo prepends currentProvince, historyCityList and
		// hotCityList, which must already be built.
		getCityInfo();

	}

	/**
	 * 初始化控件
	 */
	private void init() {

		Toolbar toolbar = Toolbar.create(mContext);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(false);
		toolbar.back();
		toolbar.setTitleText("城市列表");

		default_ruselt_layout = (FrameLayout) findViewById(R.id.default_ruselt_layout);
		search_ruselt_layout = (RelativeLayout) findViewById(R.id.search_ruselt_layout);
		empty_list_view = (TextView) findViewById(R.id.empty_list_view);
		txt_overlay = (TextView) findViewById(R.id.txt_overlay);
		cityListView = (ListView) findViewById(R.id.city_listview);
		letterListView = (LetterView) findViewById(R.id.my_litter_list);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		search_city_listview = (ListView) findViewById(R.id.search_city_listview);

		// A tap on the search result area only closes the keyboard.
		search_ruselt_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				closeKeyboard();
			}
		});

		clear_search_key = (ImageView) findViewById(R.id.clear_search_key);
		clear_search_key.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				city_search_edittext.setText("");
				closeKeyboard();
				search_ruselt_layout.setVisibility(View.GONE);
				default_ruselt_layout.setVisibility(View.VISIBLE);
				clear_search_key.setVisibility(View.GONE);
				if (adapter != null) {
					keyWorldList.clear();
					adapter.notifyDataSetChanged();
				}
			}
		});

		// 输入监听
		city_search_edittext = (EditText) findViewById(R.id.city_search_edittext);
		city_search_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				// Non-empty text runs a keyword query and swaps in the result layout; emptied text
				// restores the default layout, clears the results and closes the keyboard.
				if (editable.toString().length() > 0) {
					clear_search_key.setVisibility(View.VISIBLE);
					keyWorldList = provinceDB.getCityNameByKeyWorld(editable
							.toString());
					search_ruselt_layout.setVisibility(View.VISIBLE);
					default_ruselt_layout.setVisibility(View.GONE);

					// Both branches install a fresh adapter on every keystroke; only an empty
					// result also sets the empty-list view.
					if (keyWorldList != null && keyWorldList.size() > 0) {
						adapter = new HotelSearchAdapter(keyWorldList,
								CityListActivity.this);
						search_city_listview.setAdapter(adapter);
					} else {
						adapter = new HotelSearchAdapter(keyWorldList,
								CityListActivity.this);
						search_city_listview.setAdapter(adapter);
						search_city_listview.setEmptyView(empty_list_view);
					}

				} else {
					search_ruselt_layout.setVisibility(View.GONE);
					default_ruselt_layout.setVisibility(View.VISIBLE);
					clear_search_key.setVisibility(View.GONE);
					if (adapter != null) {
						keyWorldList.clear();
						adapter.notifyDataSetChanged();
					}
					closeKeyboard();
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		closeKeyboard();
		super.onDestroy();
	}

	/**
	 * 获取所有地区信息
	 */
	private void getCityInfo() {

		// This local ProvinceDB hides the field of the same name inside this method.
		ProvinceDB provinceDB = new ProvinceDB(mContext);
		cityList = provinceDB.getAllArea();
		if (cityList != null && cityList.size() > 0) {
			// Each insert goes at index 0, so the final order is: current city, history, hot
			// cities, then all areas. With 2 history and 3 hot entries, that is row 0 current,
			// rows 1–2 history, rows 3–5 hot, and areas from row 6.
			cityList.addAll(0, hotCityList);
			cityList.addAll(0, historyCityList);
			cityList.add(0, currentProvince);
			scrowllListAdapter = new CityScrowllListAdapter(cityList);
			cityListView.setAdapter(scrowllListAdapter);
		} else {

			// Runs only when the database returned no areas. A successful response is parsed with
			// Gson, saved through insertAll and arranged in the same order as above. A failed
			// request shows a network-busy toast, and an unsuccessful result leaves the list
			// without an adapter.
			FinalHttp fh = new FinalHttp();
			String url = ApiSignatureUtil.getHotelAPIUrl(
					new HashMap<String, String>(), "areaAll");
			fh.get(url, new AjaxCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String t) {

					Gson gson = new Gson();
					ProvinceList provinceList = gson.fromJson(t,
							ProvinceList.class);
					if (provinceList != null) {
						if (provinceList.getResult().isSuccess()) {
							ProvinceDB provinceDB = new ProvinceDB(mContext);
							provinceDB.insertAll(provinceList);
							cityList = provinceList.getProvinces();

							cityList.addAll(0, hotCityList);
							cityList.addAll(0, historyCityList);
							cityList.add(0, currentProvince);
							scrowllListAdapter = new CityScrowllListAdapter(
									cityList);
							cityListView.setAdapter(scrowllListAdapter);
						}
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					CustomToast.showShortText(mContext,
							R.string.system_network_busy);
				}
			});
		}
	}

	/**
	 * 获取分组字母
	 */
	private String getAlpha(String str) {
		// Computes the group label: null or empty gives "#"; the three fixed labels are returned
		// unchanged; otherwise an ASCII letter as the first character is upper-cased and anything
		// else gives "#". For example, "beijing" gives "B" and "3d" gives "#".
		String returnStr;
		if (null == str || str.length() == 0) {
			returnStr = "#";
		} else if ("热门".equals(str)
				|| "当前".equals(str)
				|| "上次搜索".equals(str)) {
			returnStr = str;
		} else {
			char c = str.substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(String.valueOf(c)).matches()) {
				returnStr = String.valueOf(c).toUpperCase(Locale.getDefault());
			} else {
				returnStr = "#";
			}
		}
		return returnStr;
	}

	// 城市列表适配器
	public class CityScrowllListAdapter extends BaseAdapter {

		private ArrayList<ProvinceEntity> mCityNameList;

		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/**
		 * Takes the list itself, not a copy, and overwrites the activity's alphaIndexer and
		 * sections each time an adapter is created.
		 */
		public CityScrowllListAdapter(ArrayList<ProvinceEntity> cityNameList) {
			mCityNameList = cityNameList;

			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[mCityNameList.size()];

			for (int i = 0; i < mCityNameList.size(); i++) {

				// 当前汉语拼音 的首字母
				String currentStr = getAlpha(mCityNameList.get(i)
						.getEnglishName());
				// 上一个 汉语拼音的 首字母
				String previewStr = (i - 1) >= 0 ? getAlpha(mCityNameList.get(
						i - 1).getEnglishName()) : "";
				// Row 0 always starts a group, because previewStr is "" and getAlpha never returns
				// an empty string. For labels [current, history, history, hot, A, A, B],
				// alphaIndexer becomes current→0, history→1, hot→3, A→4, B→6. A label that
				// reappears later, apart from its first group, is overwritten with its later
				// index.
				if (!previewStr.equals(currentStr)) {
					String name = currentStr;
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}

		}

		@Override
		public int getCount() {
			return mCityNameList.size();
		}

		@Override
		public Object getItem(int i) {
			return mCityNameList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			if (view == null) {
				view = mInflater.inflate(R.layout.city_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.cityName = (TextView) view
						.findViewById(R.id.txt_city_name);
				viewHolder.my_location_img = (ImageView) view
						.findViewById(R.id.my_location_img);
				viewHolder.alpha = (TextView) view.findViewById(R.id.alpha);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// 如果是第一项 则显示 GPS 当前城市 否则隐藏
			if (position == 0) {
				viewHolder.my_location_img.setVisibility(View.VISIBLE);
				viewHolder.cityName.setTextColor(getResources().getColor(
						R.color.txt_tab_pressed));
			} else {
				viewHolder.my_location_img.setVisibility(View.GONE);
				viewHolder.cityName.setTextColor(getResources().getColor(
						R.color.txt_tab_normal));
			}

			viewHolder.cityName.setText(mCityNameList.get(position).getName());
			String currentStr = getAlpha(mCityNameList.get(position)
					.getEnglishName());
			// " " for row 0 makes sure the header is shown; the header text there is replaced by
			// the GPS label instead of the group label.
			String previewStr = (position - 1) >= 0 ? getAlpha(mCityNameList
					.get(position - 1).getEnglishName()) : " ";
			if (!previewStr.equals(currentStr)) {
				viewHolder.alpha.setVisibility(View.VISIBLE);
				if (position == 0) {
					viewHolder.alpha
							.setText("GPS定位当前城市");
				} else {
					viewHolder.alpha.setText(currentStr);
				}
			} else {
				viewHolder.alpha.setVisibility(View.GONE);
			}

			// The listener is reattached each time a recycled view is bound, so it always reads
			// the row at the current position.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// 城市名字与placeId
					name = mCityNameList.get(position).getName();
					placeId = mCityNameList.get(position).getPlaceId();

					// A result is set only for rows with a place id; a placeholder row just closes
					// the screen, with no result extras.
					if (!TextUtils.isEmpty(placeId)) {
						Bundle bundle = new Bundle();
						bundle.putString(
								"cn.dorteza.hotel.cityname",
								name);
						bundle.putString(
								"cn.dorteza.hotel.placeid",
								placeId);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						setResult(Activity.RESULT_OK, intent);
					}
					CityListActivity.this.finish();
					whenFinish();
				}
			});

			return view;
		}

		class ViewHolder {
			TextView alpha;
			TextView cityName;
			ImageView my_location_img;
		}

	}

	private class LetterListViewListener implements
			LetterView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String s) {
			// Only letters that exist as group labels scroll the list; the index comes from
			// alphaIndexer, so sections at that index always holds the label.
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				cityListView.setSelection(position);
				txt_overlay.setText(sections[position]);
				txt_overlay.setVisibility(View.VISIBLE);

				// Pending hide messages are not removed, so each touch schedules its own hide 1000
				// ms later.
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not a repeat, closes the keyboard and finishes without a
		// result; the method returns false for every key and never calls super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 关闭键盘
			closeKeyboard();
			finish();
			whenFinish();
		}

		return false;
	}

}
