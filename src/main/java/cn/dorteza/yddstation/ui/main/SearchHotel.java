/*
 * Builds the hotel search form: it restores the city, stay dates and keyword from
 * YddSharePreference, lets the user change each through child screens or a dialog, and opens
 * HotelListActivity with the chosen place, price bounds and keyword. Location runs alongside the
 * form. onStart posts a runnable that starts CurrentLoctionListener with this screen's handler.
 * When the handler gets message 1, it shows the stored address or falls back to GetAddressTask for
 * reverse geocoding. Dates and city are written back to preferences whenever they change, and
 * onResume reloads the dates from there and resets the price filter, so preferences are the state
 * shared between this screen and the list it opens.
 */
package cn.dorteza.yddstation.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import cn.dorteza.yddstation.db.ProvinceDB;
import cn.dorteza.yddstation.db2.DbException;
import cn.dorteza.yddstation.db2.sqlite.Selector;
import cn.dorteza.yddstation.model.DaybookingBean;
import cn.dorteza.yddstation.model.bean.HistoryCityEntity;
import cn.dorteza.yddstation.model.entity.ProvinceEntity;
import cn.dorteza.yddstation.model.entity.ShowAddressEntity;
import cn.dorteza.yddstation.ui.maplocation.CurrentLoctionListener;
import cn.dorteza.yddstation.ui.station.CityListActivity;
import cn.dorteza.yddstation.ui.station.HotelListActivity;
import cn.dorteza.yddstation.ui.station.SelectDateActivity;
import cn.dorteza.yddstation.utils.ApiDataUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.MathUtils;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.widget.Toolbar;

public class SearchHotel extends BaseActivity {
	private RelativeLayout layout_city, layout_checkin, layout_price,
			layout_nearby, layout_key_word;
	private TextView txt_city, txt_checkin_time, txt_price;

	private EditText txt_key_word;
	private ImageView clear_search;

	private Button btn_search;
	private TextView myLocation;

	/**
	 * placeId and name are the city sent to the list for a normal search; checkIn and checkOut
	 * mirror the stored default dates.
	 */
	private String placeId, name, checkIn, checkOut, keyWord;

	private Context mContext;

	/**
	 * Kept as the strings read from preferences; the nearby branch parses the stored values again
	 * rather than using these.
	 */
	private String latitude, longitude;

	/**
	 * Labels for the price dialog, indexed in the same order as the cases handled in choisePrice.
	 */
	private String[] strPrice;

	/**
	 * Set only by the nearby branch from the database lookup and sent in place of placeId and
	 * name.
	 */
	public String nearbyPlaceId, nearbyName;

	private ProvinceEntity currentCity;
	/**
	 * Filled in asynchronously by the daybooking request and passed on to the date picker; it
	 * stays false until that reply arrives, and also if the request fails.
	 */
	private boolean isDayBooking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_search);

		this.mContext = this;

		init();

		// The request is sent after init, so a tap on the dates before it answers passes false to
		// the picker.
		ApiDataUtil.getDaybooking(new ApiDataUtil.GetDaybookingOnResultListener() {

			@Override
			public void onSuccess(DaybookingBean daybookingBean) {
				String defaultDate = daybookingBean.getDefaultDate();
				if (!TextUtils
						.isEmpty(defaultDate)) {
				}
				isDayBooking = daybookingBean.isDayBooking();
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				t.printStackTrace();
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starting location here pairs with stopLocation in onStop, so locating runs only while
		// the screen is visible.
		handler.post(runnable);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (loctionListener != null) {
			loctionListener.stopLocation();
		}
	}

	/**
	 * Assigned only when the runnable first runs, which is why onStop checks it for null.
	 */
	private CurrentLoctionListener loctionListener;

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The listener reports back through the handler: what 1 means a fix was obtained, what
			// 0 means locating failed.
			loctionListener = CurrentLoctionListener.getInstance(mContext);
			loctionListener.setHandler(handler);
			loctionListener.startLocation();
		}
	};

	/**
	 * Text shown as the current location and passed to the list in the nearby search;
	 * GetAddressTask appends to it, and it only runs when this value was read back empty.
	 */
	String addressStr = "";
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // location succeeded
				latitude = YddSharePreference.getLatitude(mContext);
				longitude = YddSharePreference.getlongitude(mContext);
				addressStr = YddSharePreference.getaddresss(mContext);
				
				// A cached address from preferences is reused; otherwise the coordinates are
				// reverse geocoded off the main thread.
				if(!TextUtils.isEmpty(addressStr)){
					myLocation.setText(addressStr);
				}else{
					GetAddressTask addressTask = new GetAddressTask(latitude,
							longitude);
					addressTask.execute();
				}
				
				// Removes any still-queued post of the runnable, so a pending restart does not
				// fire after a result has arrived.
				removeCallbacks(runnable);
				break;
			case 0: // location failed
				removeCallbacks(runnable);
				break;
			default:
				break;
			}

		}

	};

	private void init() {

		findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
		Toolbar toolbar = Toolbar.create(mContext);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(false);
		toolbar.back();
		toolbar.setTitleText(R.string.search_station);

		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);

		layout_city = (RelativeLayout) findViewById(R.id.layout_city);
		layout_city.setOnClickListener(this);

		layout_checkin = (RelativeLayout) findViewById(R.id.layout_checkin);
		layout_checkin.setOnClickListener(this);

		layout_key_word = (RelativeLayout) findViewById(R.id.layout_key_word);
		layout_key_word.setOnClickListener(this);

		layout_price = (RelativeLayout) findViewById(R.id.layout_price);
		layout_price.setOnClickListener(this);

		layout_nearby = (RelativeLayout) findViewById(R.id.layout_nearby);
		layout_nearby.setOnClickListener(this);
		txt_price = (TextView) findViewById(R.id.txt_price);

		clear_search = (ImageView) findViewById(R.id.clear_search);
		clear_search.setOnClickListener(this);

		txt_city = (TextView) findViewById(R.id.txt_city);
		txt_checkin_time = (TextView) findViewById(R.id.txt_checkin_time);
		// If either stored date is missing, both are reset to tomorrow and the day after, for
		// example the 11th and 12th when opened on the 10th, and written back so other screens
		// read the same pair.
		if (TextUtils.isEmpty(YddSharePreference.getDefaultCheckIn(mContext))
				|| TextUtils.isEmpty(YddSharePreference
						.getDefaultCheckOut(mContext))) {
			checkIn = TimeUtil.findDay(1);
			checkOut = TimeUtil.findDay(2);
			YddSharePreference.putDefaultCheckIn(mContext, checkIn);
			YddSharePreference.putDefaultCheckOut(mContext, checkOut);

		} else {

			// The stored pair is kept only when the stored check-in is later than today as judged
			// by TimeUtil.bigThanOther; the check-out is taken as stored without its own test.
			if (TimeUtil.bigThanOther(
					YddSharePreference.getDefaultCheckIn(mContext),
					TimeUtil.findDay(0))) {
				checkIn = YddSharePreference.getDefaultCheckIn(mContext);
				checkOut = YddSharePreference.getDefaultCheckOut(mContext);
			} else {
				// stored dates are outdated: reset to tomorrow / the day after
				checkIn = TimeUtil.findDay(1);
				checkOut = TimeUtil.findDay(2);
				YddSharePreference.putDefaultCheckIn(mContext, checkIn);
				YddSharePreference.putDefaultCheckOut(mContext, checkOut);
			}

		}
		// With no stored city, a fixed default name and place id are written first and then read
		// back, so both branches take their values from preferences.
		if (TextUtils.isEmpty(YddSharePreference.getDefaultCityName(mContext))
				|| TextUtils.isEmpty(YddSharePreference
						.getDefaultPlaceId(mContext))) {
			YddSharePreference.putDefaultCityName(mContext, "上海");
			YddSharePreference.putDefaultPlaceId(mContext, "1-01-24-01-01");

			placeId = YddSharePreference.getDefaultPlaceId(mContext);
			name = YddSharePreference.getDefaultCityName(mContext);

		} else {
			placeId = YddSharePreference.getDefaultPlaceId(mContext);
			name = YddSharePreference.getDefaultCityName(mContext);
		}
		txt_city.setText(name);
		txt_checkin_time.setText(checkIn + "\n" + checkOut);

		txt_key_word = (EditText) findViewById(R.id.txt_key_word);
		// 输入框是总长度的百分之40
		txt_key_word
				.setMaxWidth((int) (YddStationApplicaotion.displayWidth * 0.4));
		myLocation = (TextView) findViewById(R.id.txt_my_location);
		strPrice = getResources().getStringArray(R.array.station_price);

		latitude = YddSharePreference.getLatitude(mContext);
		longitude = YddSharePreference.getlongitude(mContext);
		// Without a network only the location label shows the error; location is still started in
		// onStart.
		if (!checkNetwork()) {
			myLocation.setText(R.string.system_network_error);
		}
		txt_key_word.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit stores the trimmed keyword, so the stored condition is current even
				// if the user leaves without searching.
				YddSharePreference.putConditionKey(mContext, s.toString()
						.trim());
				if (TextUtils.isEmpty(s.toString().trim())) {
					clear_search.setVisibility(View.INVISIBLE);
				} else {
					clear_search.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	/**
	 * Taps are ignored while clickable is false, and it is cleared on entry so a quick second tap
	 * cannot start a screen twice. Branches that stay on this screen (no network, no fix yet,
	 * price dialog, clear search, keyword row) set it back to true so the next tap works.
	 */
	@Override
	public void onClick(View v) {
		if (clickable) {
			clickable = false;
			switch (v.getId()) {
			case R.id.clear_search:
				txt_key_word.setText("");
				clickable = true;

				break;
			case R.id.btn_search:
				// History is saved for the currently selected place before the list opens, whether
				// or not a keyword was entered.
				_saveHotelSearchHistory();

				if (!TextUtils.isEmpty(txt_key_word.getText().toString()
						.trim())) {
					keyWord = txt_key_word.getText().toString().trim();
				} else {
					keyWord = "";
				}

				YddSharePreference.putConditionKey(mContext, keyWord);
				Intent intent = new Intent(mContext, HotelListActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("cn.dorteza.yddstation.placeid", placeId);
				bundle.putString("cn.dorteza.yddstation.name", name);

				// The dates are not put in the bundle; they travel to the list only through these
				// stored defaults.
				YddSharePreference.putDefaultCheckIn(mContext, checkIn);
				YddSharePreference.putDefaultCheckOut(mContext, checkOut);

				// A bound pair of 0 and 0 means no price limit, which onResume restores every time
				// the screen comes back.
				bundle.putInt("cn.dorteza.yddstation.priceFrom", priceFrom);
				bundle.putInt("cn.dorteza.yddstation.priceTo", priceTo);
				bundle.putString("cn.dorteza.yddstation.keyword", keyWord);

				intent.putExtras(bundle);
				mContext.startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);

				break;
			case R.id.layout_nearby:

				if (!checkNetwork()) {
					CustomToast.showShortText(mContext, "请检查网络");
					clickable = true;
					return;
				}

				// Missing coordinates, or latitude and longitude strings that are equal, are
				// treated as no fix yet.
				if (TextUtils.isEmpty(latitude)
						|| TextUtils.isEmpty(longitude)
						|| latitude.equals(longitude)) {
					CustomToast.showShortText(mContext, "正在定位，请稍后");
					clickable = true;
					return;
				}
				// These locals shadow the string fields; they are parsed again from preferences
				// and stay 0 if parsing throws.
				double latitude = 0, longitude = 0;

				try {
					latitude = Double.parseDouble(YddSharePreference
							.getLatitude(mContext));
					longitude = Double.parseDouble(YddSharePreference
							.getlongitude(mContext));

				} catch (NumberFormatException e) {
					clickable = true;
					e.printStackTrace();
				}
				// A zero coordinate, for example left by an unparseable stored value, counts as
				// unusable, so the runnable is posted again to restart locating.
				if (latitude == 0 || longitude == 0) {
					// position is unusable, start locating again
					CustomToast.showShortText(mContext, "定位失败，正在重新定位");
					myLocation.setText(getResources().getString(
							R.string.getting_the_position));
					handler.post(runnable);
					clickable = true;
					return;
				}

				// The nearest city from the local province database is used for this search only;
				// placeId and name keep the city chosen in the form.
				ProvinceDB db = new ProvinceDB(mContext);
				currentCity = db.getNearbyCity(latitude, longitude);

				nearbyPlaceId = currentCity.getPlaceId();
				nearbyName = currentCity.getName();

				// Stores a distance condition and sets the application-wide nearby flag, which
				// onResume clears when the user comes back.
				YddSharePreference.putConditionDistance(mContext, "4");
				YddStationApplicaotion.nearable = true;
				Intent intent1 = new Intent();

				intent1.setClass(mContext, HotelListActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("cn.dorteza.yddstation.placeid", nearbyPlaceId);
				bundle1.putString("cn.dorteza.yddstation.name", nearbyName);

				YddSharePreference.putDefaultCheckIn(mContext, checkIn);
				YddSharePreference.putDefaultCheckOut(mContext, checkOut);

				// The nearby flag 1 and the shown address are sent only in this branch, not in the
				// normal search.
				bundle1.putInt("cn.dorteza.yddstation.nearbyflag", 1);
				bundle1.putString("cn.dorteza.yddstation.addressStr", addressStr);
				intent1.putExtras(bundle1);
				startActivity(intent1);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);

				break;
			case R.id.layout_city:
				Intent intent2 = new Intent();
				intent2.setClass(mContext, CityListActivity.class);
				((Activity) mContext).startActivityForResult(intent2,
						100);
				((Activity) mContext).overridePendingTransition(
						R.anim.left_in, R.anim.left_out);
				break;
			case R.id.layout_checkin:
				Intent intent3 = new Intent();
				intent3.setClass(mContext, SelectDateActivity.class);
				// The current dates and the daybooking flag go to the picker, and its answer comes
				// back under request code 108.
				intent3.putExtra("check.in.time", checkIn);
				intent3.putExtra("check.out.time", checkOut);
				intent3.putExtra("cn.dorteza.isDayBooking", isDayBooking);
				startActivityForResult(intent3,
						108);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				break;
			case R.id.layout_key_word:
				// The keyword row only copies the typed text; it opens nothing, so clickable is
				// restored at once.
				keyWord = txt_key_word.getText().toString();
				clickable = true;
				break;
			case R.id.layout_price:
				// clickable is restored before the dialog opens, because a choice in the dialog
				// does not pass through onClick.
				clickable = true;
				choisePrice();
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * Looks up the history row by placeId. An existing row gets its count raised by one, for
	 * example from 2 to 3, and its time refreshed; a new row starts at 1. saveOrUpdate writes
	 * either case, and database errors are only logged, so a failed save does not block the
	 * search.
	 */
	private void _saveHotelSearchHistory() {
		try {
			HistoryCityEntity entity = (HistoryCityEntity) YddStationApplicaotion.dbUtils
					.findFirst(Selector.from(HistoryCityEntity.class).where(
							"placeId", "=", placeId));
			if (entity != null) {
				int searches = entity.getSearches();
				entity.setSearches(searches + 1);
				entity.setDateTime(TimeUtil.getStrCurrentTime());
			} else {
				entity = new HistoryCityEntity();
				entity.setCityName(name);
				entity.setPlaceId(placeId);
				entity.setDateTime(TimeUtil.getStrCurrentTime());
				entity.setSearches(1);
			}
			YddStationApplicaotion.dbUtils.saveOrUpdate(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	private int priceFrom, priceTo;

	/**
	 * Maps the picked index to a pair of bounds and stores the index itself as the price
	 * condition. Index 0 gives 1 to 100, index 4 gives 500 to 999999 as an open upper end, and
	 * index 5 gives 0 and 0, the same no-limit pair set by onResume. The labels come from
	 * strPrice, so its order must match these cases; any other index stores the condition but
	 * leaves the bounds and label as they were.
	 */
	private void choisePrice() {
		new AlertDialog.Builder(mContext).setTitle("价格范围")
				.setItems(strPrice, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						YddSharePreference.putConditionPrice(mContext,
								String.valueOf(which));

						switch (which) {
						case 0:
							priceFrom = 1;
							priceTo = 100;
							txt_price.setText("100以下");
							break;
						case 1:
							priceFrom = 100;
							priceTo = 200;
							txt_price.setText("100 ~ 200");
							break;
						case 2:
							priceFrom = 200;
							priceTo = 300;
							txt_price.setText("200 ~ 300");
							break;
						case 3:
							priceFrom = 300;
							priceTo = 500;
							txt_price.setText("300 ~ 500");
							break;
						case 4:
							priceFrom = 500;
							priceTo = 999999;
							txt_price.setText("500以上");
							break;
						case 5:
							priceFrom = 0;
							priceTo = 0;
							txt_price.setText("不限");
							break;
						default:
							break;
						}
					}
				}).show().setCanceledOnTouchOutside(true);

	}

	/**
	 * Makes the chosen city the stored default and updates the in-memory copy and the label
	 * together; position is not used.
	 */
	public void setSelectCity(String resultCityId, String resultCityName,
			int position) {
		YddSharePreference.putDefaultPlaceId(mContext, resultCityId);
		YddSharePreference.putDefaultCityName(mContext, resultCityName);
		placeId = resultCityId;
		name = resultCityName;
		txt_city.setText(name);
	}

	@SuppressWarnings("unused")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no result data nothing changes, so backing out of a child screen keeps the current
		// city and dates.
		if (data != null) {

			Bundle bundle = null;
			if (data != null) {
				bundle = data.getExtras();
			}
			switch (requestCode) {
			// The city comes from CityListActivity and goes through setSelectCity, so it is also
			// saved as the default.
			case 100:
				if (bundle != null) {
					String result_cityId = bundle
							.getString("cn.dorteza.hotel.placeid");
					String result_cityName = bundle
							.getString("cn.dorteza.hotel.cityname");
					setSelectCity(result_cityId, result_cityName, 0);
				}

				break;
			// The picked dates replace both fields and the stored defaults; onResume, which runs
			// next, reads these same stored values back.
			case 108:
				checkIn = data.getExtras().getString(
						"check.in.new.date");
				checkOut = data.getExtras().getString(
						"check.out.new.date");

				YddSharePreference.putDefaultCheckIn(mContext, checkIn);
				YddSharePreference.putDefaultCheckOut(mContext, checkOut);

				txt_checkin_time.setText(checkIn + "\n" + checkOut);
				break;
			default:
				break;
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the dates from preferences, which the picker result or another screen may have
		// changed.
		checkIn = YddSharePreference.getDefaultCheckIn(mContext);
		checkOut = YddSharePreference.getDefaultCheckOut(mContext);
		txt_checkin_time.setText(checkIn + "\n" + checkOut);

		// Clears the nearby flag set by the nearby search.
		YddStationApplicaotion.nearable = false;
		// The label, the price bounds and the stored price condition that the list reads are
		// reset together to no limit.
		priceFrom = 0;
		priceTo = 0;
		YddSharePreference.putConditionPrice(mContext, "5");
		txt_price.setText("不限");
	}

	/**
	 * Reverse geocodes the coordinate strings given to its constructor on a background thread,
	 * then builds the address text and the stored city on the main thread.
	 */
	private class GetAddressTask extends
			AsyncTask<Void, String, ShowAddressEntity> {
		String latitude, longitude;

		public GetAddressTask(String latitude, String longitude) {
			super();
			this.latitude = latitude;
			this.longitude = longitude;
		}

		@Override
		protected ShowAddressEntity doInBackground(Void... params) {
			// Any failure, including coordinates that do not parse, leaves null, which
			// onPostExecute shows as a failure text.
			ShowAddressEntity addressweb = null;
			try {
				addressweb = MathUtils.getAddressByLng(
						Double.parseDouble(latitude),
						Double.parseDouble(longitude));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return addressweb;

		}

		@Override
		protected void onPostExecute(ShowAddressEntity addressweb) {
			super.onPostExecute(addressweb);
			if (addressweb == null) {
				myLocation.setText("获取位置信息失败");
			} else {

				Log.i("Location", addressweb.toString());
				Log.i("Location", addressweb.getProvince()
						+ addressweb.getSublocality() + addressweb.getRoute());
				// 获取城市名称 (province name without its last character)
				String cityStr = TextUtils.isEmpty(addressweb.getProvince()) ? ""
						: addressweb.getProvince().substring(0,addressweb.getProvince().length()-1);

				// The trimmed province text and the coordinates select the nearest province
				// record; a blank entity is used when none matches, so the later getName calls
				// never see null.
				ProvinceDB db = new ProvinceDB(mContext);
				ProvinceEntity currentProvince = db.getNearbyCity(cityStr,
						String.valueOf(latitude), String.valueOf(longitude));
				if (currentProvince == null) {
					currentProvince = new ProvinceEntity();
				}
				Log.i("Location", "currentProvince:" + cityStr + ":"
						+ currentProvince.getName() + ":"
						+ currentProvince.getPlaceId());

				// The country name is added in front only outside CN; for example, a code of JP
				// gives the country name, a space, then province, sublocality and route.
				if (!TextUtils.isEmpty(addressweb.getmCountryCode())&&!"CN".equals(addressweb.getmCountryCode())&&!TextUtils.isEmpty(addressweb.getmCountryCode())) {
					addressStr = addressStr + addressweb.getmCountryName()+" ";
				}
				if (!TextUtils.isEmpty(addressweb.getProvince())) {
					addressStr = addressStr + addressweb.getProvince();
				}
				if (!TextUtils.isEmpty(addressweb.getSublocality())) {
					addressStr = addressStr + addressweb.getSublocality();
				}
				if (!TextUtils.isEmpty(addressweb.getRoute())) {
					addressStr = addressStr + addressweb.getRoute();
				}

				// In CN the stored city is the database match, saved only when it has a name;
				// elsewhere it is the trimmed province text.
				if ("CN".equals(addressweb.getmCountryCode())) {
					if (!TextUtils.isEmpty(currentProvince.getName())) {
						YddSharePreference.putMycity(mContext,
								currentProvince.getName());
					}
				} else {
					YddSharePreference.putMycity(mContext, cityStr);
				}
				myLocation.setText(addressStr);
			}
		}
	}
}
