/*
 * Drives a hotel booking search screen. It restores check-in and check-out dates and the chosen
 * city from shared preferences, lets the user change them through city and date picker activities,
 * and opens HotelListActivity with the place and keyword. It also fetches home CMS content into an
 * auto-rotating banner pager and a list, and routes banner taps by their type. One Handler built
 * in getView carries both the location-start runnable and the banner rotation, so getView must run
 * before onStart posts to it. Location messages on that handler fill the latitude and longitude
 * that near() checks, and may start a reverse-geocoding task that records the user's city.
 */
package cn.dorteza.yddstation.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.AppHomeCmsAdapter;
import cn.dorteza.yddstation.adapter.AppHomeTopCmsAdapter;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.db.ProvinceDB;
import cn.dorteza.yddstation.db2.DbException;
import cn.dorteza.yddstation.db2.sqlite.Selector;
import cn.dorteza.yddstation.model.DaybookingBean;
import cn.dorteza.yddstation.model.bean.AppHomeCmsListBean;
import cn.dorteza.yddstation.model.bean.HistoryCityEntity;
import cn.dorteza.yddstation.model.entity.AppHomeCmsBean;
import cn.dorteza.yddstation.model.entity.ProvinceEntity;
import cn.dorteza.yddstation.model.entity.ShowAddressEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.innpa.InnPaDetailsActivity;
import cn.dorteza.yddstation.ui.maplocation.CurrentLoctionListener;
import cn.dorteza.yddstation.ui.station.CityListActivity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;
import cn.dorteza.yddstation.ui.station.HotelListActivity;
import cn.dorteza.yddstation.ui.station.SelectDateActivity;
import cn.dorteza.yddstation.utils.ApiDataUtil;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.MathUtils;
import cn.dorteza.yddstation.utils.NetUtils;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.view.ViewUtils;
import cn.dorteza.yddstation.view.annotation.ViewInject;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.ScrowllListView;
import cn.dorteza.yddstation.widget.SuperViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_Booking extends Fragment implements View.OnClickListener{
	/**
	 * View fields are bound by ViewUtils.inject in getView, so they stay null until that call has
	 * run.
	 */
	@ViewInject(R.id.book_city)
	RelativeLayout book_city;
	@ViewInject(R.id.book_city_txt)
	TextView book_city_txt;
	@ViewInject(R.id.book_date)
	RelativeLayout book_date;
	
	@ViewInject(R.id.book_keyword)
	EditText book_keyword;
	@ViewInject(R.id.clear_search)
	ImageView clear_search;
	@ViewInject(R.id.btn_search)
	Button btn_search;
	/**
	 * Currently selected place ID and city name, used by search and the history record. They come
	 * from preferences, the city picker, or near().
	 */
	private String name,placeId;
	private LoadView loadView;
	private Context mContext;
	/**
	 * Set only by handler message 1, from preferences. near() treats either being empty, or both
	 * being equal, as "not located yet".
	 */
	private String latitude;
	private String longitude;
	public CurrentLoctionListener loctionListener;
	private ProvinceEntity currentCity;
	public String nearbyName;
	public String nearbyPlaceId;
	private String checkIn;
	private String checkOut;
	/**
	 * Filled asynchronously by the day-booking request in getView and passed to
	 * SelectDateActivity. It stays false if that request fails or has not answered yet.
	 */
	private boolean isDayBooking = false;
	@ViewInject(R.id.book_checkin)
	TextView book_checkin;
	@ViewInject(R.id.book_checkout)
	TextView book_checkout;
	@ViewInject(R.id.txt_daynum)
	TextView txt_daynum;
	@ViewInject(R.id.layout_recommend_cms)
	LinearLayout layout_recommend_cms;
	@ViewInject(R.id.top_cms_view_pager)
	SuperViewPager top_cms_view_pager;
	@ViewInject(R.id.app_cmses_list)
	ScrowllListView app_cmses_list;
	@ViewInject(R.id.book_loc)
	LinearLayout book_loc;
	/**
	 * Label put into the city text by near(). search() compares the city text with it to decide
	 * whether to send the nearby flag.
	 */
	private String locName = "我的附近";
	/**
	 * Banner and list items from the last successful CMS load. The banner's single-touch handler
	 * indexes topMixCmses by the pager position.
	 */
	private List<AppHomeCmsBean> topMixCmses;
	private List<AppHomeCmsBean> appMixCmses;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return getView(container);
	}
	
	/**
	 * Re-reads the dates through ApiDataUtil on every start, so dates changed elsewhere show when
	 * the fragment returns. If parsing fails, the raw strings are shown. It then posts the
	 * location runnable onto the handler that onCreateView has already created.
	 */
	@Override
	public void onStart() {
		super.onStart();
		checkIn = ApiDataUtil.getCheckinDate(mContext);
		checkOut = ApiDataUtil.getCheckoutDate(mContext);
		try {
			book_checkin.setText(TimeUtil.dateToString(
					TimeUtil.stringToDate(checkIn, "yyyy-MM-dd"), "MM月dd日"));
			book_checkout.setText(TimeUtil.dateToString(
					TimeUtil.stringToDate(checkOut, "yyyy-MM-dd"), "MM月dd日"));
		} catch (ParseException e) {
			book_checkin.setText(checkIn);
			book_checkout.setText(checkOut);
		}
		handler.post(runnable);
	}
	
	/**
	 * Stops location updates while the fragment is not visible. onStart starts them again through
	 * the runnable.
	 */
	public void onStop() {
		super.onStop();
		if(loctionListener!=null){
			loctionListener.stopLocation();
		}
	}
	
	/**
	 * Cancels pending banner rotation so the rotation runnable cannot keep touching the pager
	 * after the views are gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (rollRunnable != null) {
			handler.removeCallbacks(rollRunnable);
		}
	}
	
	/**
	 * Inflates and binds the views, then restores dates and city. Stored dates are kept only when
	 * bigThanOther says the stored check-in is later than findDay(0). Otherwise, or when none is
	 * stored, day offsets 1 and 2 are used and written back. This keeps a stale past date from
	 * persisting.
	 */
	public View getView(ViewGroup container) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_book, container, false);
		ViewUtils.inject(this, v);
		book_city.setOnClickListener(this);
		book_loc.setOnClickListener(this);
		book_date.setOnClickListener(this);
		clear_search.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		loadView = LoadView.create(v);
		loadView.onloadFinish();
		if(!TextUtils.isEmpty(YddSharePreference.getDefaultCheckIn(mContext)) && 
				!TextUtils.isEmpty(YddSharePreference.getDefaultCheckOut(mContext))){
			if(TimeUtil.bigThanOther(YddSharePreference.getDefaultCheckIn(mContext), TimeUtil.findDay(0))){
				checkIn = YddSharePreference.getDefaultCheckIn(mContext);
				checkOut = YddSharePreference.getDefaultCheckOut(mContext);
			}else{
				checkIn = TimeUtil.findDay(1);
				checkOut = TimeUtil.findDay(2);
				YddSharePreference.putDefaultCheckIn(mContext, checkIn);
				YddSharePreference.putDefaultCheckOut(mContext, checkOut);
			}
		}else{
			checkIn = TimeUtil.findDay(1);
			checkOut = TimeUtil.findDay(2);
			YddSharePreference.putDefaultCheckIn(mContext, checkIn);
			YddSharePreference.putDefaultCheckOut(mContext, checkOut);
		}
		
		// A city is restored only when both name and place ID are stored. Otherwise a fixed
		// default city and place ID are saved first, then read back so the fields and preferences
		// agree.
		if (!TextUtils.isEmpty(YddSharePreference.getDefaultCityName(mContext))
				&& !TextUtils.isEmpty(YddSharePreference.getDefaultPlaceId(mContext)) ) {
			placeId = YddSharePreference.getDefaultPlaceId(mContext);
			name = YddSharePreference.getDefaultCityName(mContext);
			book_city_txt.setText(name);
		}else{
			YddSharePreference.putDefaultCityName(mContext, "上海");
			YddSharePreference.putDefaultPlaceId(mContext, "1-01-24-01-01");
			placeId = YddSharePreference.getDefaultPlaceId(mContext);
			name = YddSharePreference.getDefaultCityName(mContext);
			book_city_txt.setText("上海");
		}
		
		try {
			book_checkin.setText(TimeUtil.dateToString(
					TimeUtil.stringToDate(checkIn, "yyyy-MM-dd"), "MM月dd日"));
			book_checkout.setText(TimeUtil.dateToString(
					TimeUtil.stringToDate(checkOut, "yyyy-MM-dd"), "MM月dd日"));
		} catch (ParseException e) {
			book_checkin.setText(checkIn);
			book_checkout.setText(checkOut);
		}
		
		// Shows the night count from dateDiff. For example, check-in on the 5th and check-out on
		// the 6th would give 1 plus the night suffix. On a parse error the old text is left in
		// place.
		try {
			txt_daynum.setText(TimeUtil.dateDiff(checkIn, checkOut) + "晚");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		ApiDataUtil.getDaybooking(new ApiDataUtil.GetDaybookingOnResultListener() {
			
			@Override
			public void onSuccess(DaybookingBean daybookingBean) {
				String defaultDate = daybookingBean.getDefaultDate();
				if (!TextUtils.isEmpty(defaultDate)) {
				}
				isDayBooking = daybookingBean.isDayBooking();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				t.printStackTrace();
			}
		});
		
		book_keyword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only when the trimmed text is non-empty.
				// Whitespace-only input hides it.
				if(TextUtils.isEmpty(s.toString().trim())){
					clear_search.setVisibility(View.INVISIBLE);
				}else{
					clear_search.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Location callbacks: 0 = failed, 1 = location stored in preferences
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Both outcomes drop any still-queued start-location runnable so that a
					// pending retry does not start location again.
					removeCallbacks(runnable);
					break;
				case 1:
					latitude = YddSharePreference.getLatitude(mContext);
					longitude = YddSharePreference.getlongitude(mContext);
					addressStr = YddSharePreference.getaddresss(mContext);
					// Reverse geocoding runs only while no address is cached in preferences.
					if(TextUtils.isEmpty(addressStr)){
						GetAddressTask addressTask = new GetAddressTask(latitude, longitude);
						addressTask.execute();
					}
					removeCallbacks(runnable);
					break;
				default:
					break;
				}
			}
		};
		// The first CMS load happens during view creation. The load view's reload button repeats
		// the same request after an error.
		loadData();
		loadView.setReloadListener(new LoadView.ReloadListener() {
			@Override
			public void reload() {
				loadData();
			}
		});
		
		// A tap opens the banner item at the pager's current position. It does nothing until a CMS
		// load has filled topMixCmses.
		top_cms_view_pager.setOnSingleTouchListener(new SuperViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {
                int postion = top_cms_view_pager.getCurrentItem();
                if (topMixCmses != null) {
                    goTarget(topMixCmses.get(postion));
                }
            }
        });
		
		return v;
	}
	/**
	 * Picks the destination from the item type: "Hotel" and "Hotelpar" open detail screens with
	 * the target ID as a string, and "Search" opens the hotel list for that place. Any other type
	 * does nothing.
	 */
	@SuppressWarnings("deprecation")
	private void goTarget(AppHomeCmsBean appHomeCmsBean) {
        if ("Hotel".equals(appHomeCmsBean.getType())) {
		Intent intent = new Intent(mContext,
				HotelInfoActivity.class);
		intent.putExtra("cn.dorteza.yddstation.hotelId",
				String.valueOf(appHomeCmsBean.getTargetid()));
		mContext.startActivity(intent);
        } else if ("Hotelpar".equals(appHomeCmsBean.getType())) {
        	Intent intent = new Intent(mContext,
    				InnPaDetailsActivity.class);
    		intent.putExtra("cn.dorteza.yddstation.paid",
    				String.valueOf(appHomeCmsBean.getTargetid()));
    		mContext.startActivity(intent);
        } else if ("Search".equals(appHomeCmsBean.getType())) {
			Intent intent = new Intent(mContext, HotelListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("cn.dorteza.yddstation.placeid", appHomeCmsBean.getTargetid());
			// Maps the item's filter into the stored list conditions before the list opens. The
			// sort values scorenum, distance, pricefrom and priceto become codes "0" to "3". A
			// value outside these leaves the earlier stored code untouched.
			if (appHomeCmsBean.getFilter() != null) {
				Map<String, String> filter = appHomeCmsBean.getFilter();
				if (filter.get("sort") != null) {
					String sort = filter.get("sort");
					if ("scorenum".equals(sort)) {
						YddSharePreference.putConditionFilter(mContext, "0");
					}
					if ("distance".equals(sort)) {
						YddSharePreference.putConditionFilter(mContext, "1");
					}
					if ("pricefrom".equals(sort)) {
						YddSharePreference.putConditionFilter(mContext, "2");
					}
					if ("priceto".equals(sort)) {
						YddSharePreference.putConditionFilter(mContext, "3");
					}
				}
				
				if (filter.get("pricefrom") != null
						&& filter.get("priceto") != null) {

					String pricefrom = filter.get("pricefrom");
					String priceto = filter.get("priceto");

					// Only these exact price pairs map to buckets "0" to "4". For example,
					// pricefrom "200" with priceto "300" stores "2". Any other pair keeps the
					// previous price condition.
					if ("1".equals(pricefrom) && "100".equals(priceto)) {
						YddSharePreference.putConditionPrice(mContext, "0");
					}
					if ("100".equals(pricefrom) && "200".equals(priceto)) {
						YddSharePreference.putConditionPrice(mContext, "1");
					}
					if ("200".equals(pricefrom) && "300".equals(priceto)) {
						YddSharePreference.putConditionPrice(mContext, "2");
					}
					if ("300".equals(pricefrom) && "500".equals(priceto)) {
						YddSharePreference.putConditionPrice(mContext, "3");
					}
					if ("500".equals(pricefrom) && "999999".equals(priceto)) {
						YddSharePreference.putConditionPrice(mContext, "4");
					}
				}
			}
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
    }
	
	/**
	 * Without a network it only shows a toast and still sends the request, so the failure callback
	 * sets the error state. onStart shows loading, and success clears it even when the result flag
	 * is false.
	 */
	private void loadData(){
		if (!NetUtils.checkNetwork(mContext)) {
			CustomToast.showShortText(mContext, R.string.system_network_error);
		}
		FinalHttp fh = new FinalHttp();
		Map<String, String> params = new HashMap<String, String>();
		params.put("appType", Constant.APP_TYPE);
		String url = ApiSignatureUtil.getHotelAPIUrl(params,
				"hotel/appHomeMixCms");
		System.out.println(url);
		fh.post(url, new AjaxCallBack<String>() {
			@Override
			protected void onSuccess(String t) {
				loadView.onloadFinish();
				try {
					Gson g = new Gson();
					AppHomeCmsListBean entity = g.fromJson(t,
							AppHomeCmsListBean.class);
					if (entity != null) {
						if (entity.getResult().isSuccess()) {
							topMixCmses = entity.getTopMixCmses();
							appMixCmses = entity.getAppMixCmses();
							
							// Adapters are set only for non-empty lists, so an empty response
							// leaves the previous content on screen.
							if(appMixCmses != null && appMixCmses.size()>0){
								AppHomeCmsAdapter adapter = new AppHomeCmsAdapter(appMixCmses, mContext);
								app_cmses_list.setAdapter(adapter);
							}
							
							if (topMixCmses != null && topMixCmses.size()>0) {
								top_cms_view_pager.setAdapter(new AppHomeTopCmsAdapter(topMixCmses, mContext));
								_rollTopCms();
							}
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					CustomToast.makeToast(mContext, "当前网络不可用，请切换到其他网络");
				}
			}

			@Override
			protected void onStart() {
				loadView.onLoad();
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				loadView.onError();
			}
		});
	}
	
	/**
	 * Any earlier rotation is cancelled first, so repeated loads never stack timers on the shared
	 * handler. Every 8000 ms it moves to the next page and wraps to 0. For example, with 3 pages
	 * and current item 2, index 3 is not below 3, so it shows page 0.
	 */
	private void _rollTopCms() {
    	if (rollRunnable != null) {
    		handler.removeCallbacks(rollRunnable);
    	}
    	rollRunnable = new Runnable() {
    		@Override
    		public void run() {
    			int index = top_cms_view_pager.getCurrentItem() + 1;
    			if (index >= top_cms_view_pager.getAdapter().getCount()) {
    				index = 0;
    			}
    			
    			top_cms_view_pager.setCurrentItem(index);
    			handler.postDelayed(this, 8000L);
    		}
    	};
    	handler.postDelayed(rollRunnable, 8000L);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book_city:
			Intent intent = new Intent();
			intent.setClass(mContext, CityListActivity.class);
			// Request codes 100 and 108 are matched in onActivityResult to tell the city result
			// from the date result.
			startActivityForResult(intent, 100);
			break;
		case R.id.book_loc:
			near();
			break;
		case R.id.book_date:
			intent = new Intent();
			intent.setClass(mContext, SelectDateActivity.class);
			intent.putExtra("check.in.time", checkIn);
			intent.putExtra("check.out.time", checkOut);
			intent.putExtra("cn.dorteza.isDayBooking", isDayBooking);
			startActivityForResult(intent, 108);
			break;
		case R.id.clear_search:
			book_keyword.setText("");
			break;
		case R.id.btn_search:
			search();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Keeps one history row per place ID. An existing row gets its search count raised by one and
	 * its time refreshed. A new row starts at 1. A database error is only printed, and the search
	 * still goes on.
	 */
	private void _saveHotelSearchHistory() {
		try {
			HistoryCityEntity cityEntity = YddStationApplicaotion.dbUtils.findFirst(Selector.from(HistoryCityEntity.class)
							.where("placeId", "=",placeId));
			if(cityEntity != null){
				int count = cityEntity.getSearches();
				cityEntity.setSearches(count+1);
				cityEntity.setDateTime(TimeUtil.getStrCurrentTime());
			}else{
				cityEntity = new HistoryCityEntity();
				cityEntity.setCityName(name);
				cityEntity.setPlaceId(placeId);
				cityEntity.setDateTime(TimeUtil.getStrCurrentTime());
				cityEntity.setSearches(1);
			}
			YddStationApplicaotion.dbUtils.saveOrUpdate(cityEntity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Order matters here. History is saved first, then all stored search conditions are cleared,
	 * and only then is the keyword stored, so the clear cannot wipe it. The dates are also
	 * persisted so the list screen and later launches see them.
	 */
	private void  search(){
		_saveHotelSearchHistory();
		
		YddSharePreference.clearSearchCondition(mContext);
		
		String keyWord ="";
		if(!TextUtils.isEmpty(book_keyword.getText().toString().trim())){
			keyWord = book_keyword.getText().toString().trim();
		}
		
		YddSharePreference.putConditionKey(mContext, keyWord);
		
		Intent intent = new Intent(mContext, HotelListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("cn.dorteza.yddstation.placeid", placeId);
		bundle.putString("cn.dorteza.yddstation.name", name);
		
		YddSharePreference.putDefaultCheckIn(mContext, checkIn);
		YddSharePreference.putDefaultCheckOut(mContext, checkOut);
		// When the city text shows the nearby label, the list is told to search by nearby, with
		// the nearby city name as the address string.
		if (locName.equals(book_city_txt.getText())) {
			bundle.putInt("cn.dorteza.yddstation.nearbyflag", 1);
			bundle.putString("cn.dorteza.yddstation.addressStr", name);
		}
		bundle.putString("cn.dorteza.yddstation.keyword", keyWord);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	/**
	 * Works in two stages. It first checks that a location message has arrived, then parses the
	 * coordinates again from preferences. A parse failure leaves 0, which counts as failure and
	 * re-posts the location runnable. On success the nearest city from ProvinceDB becomes the
	 * default place, the distance condition is set to "4", and the nearby label is shown.
	 */
	private void near(){
		if (!NetUtils.checkNetwork(mContext)) {
			CustomToast.showShortText(mContext, "请检查网络");
		}else{
			if (TextUtils.isEmpty(latitude)
					|| TextUtils.isEmpty(longitude)
					|| latitude.equals(longitude)) {
				CustomToast.showShortText(mContext, "正在定位，请稍后再试");
			} else {
				double latitude = 0;
				double longitude = 0;
				try {
					latitude = Double.parseDouble(YddSharePreference.getLatitude(mContext));
					longitude = Double.parseDouble(YddSharePreference.getlongitude(mContext));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
				if(latitude != 0 && longitude != 0){
					ProvinceDB provinceDB = new ProvinceDB(mContext);
					currentCity = provinceDB.getNearbyCity(latitude, longitude);
					nearbyPlaceId= currentCity.getPlaceId();
					nearbyName = currentCity.getName();
					YddSharePreference.putConditionDistance(mContext, "4");
					YddStationApplicaotion.nearable=true;
					YddSharePreference.putDefaultPlaceId(mContext, nearbyPlaceId);
					YddSharePreference.putDefaultCityName(mContext, nearbyName);
					placeId = nearbyPlaceId;
					name = nearbyName;
					book_city_txt.setText(locName);
				}else{
					CustomToast.showShortText(mContext, "定位失败，正在重新定位");
					handler.post(runnable);
				}
			}
		}
	}
	
	/**
	 * Gets the shared location listener, points it at this fragment's handler so results come back
	 * as messages 0 or 1, and starts locating. It is posted from onStart and from a failed near().
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			loctionListener = CurrentLoctionListener.getInstance(mContext);
			loctionListener.setHandler(handler);
			loctionListener.startLocation();
		}
	};
	
	private Handler handler;
	private Runnable rollRunnable;
	private String addressStr;

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no data Intent is ignored for both request codes.
		if (data != null) {
			Bundle extras = null;
			if(data != null){
				extras = data.getExtras();
			}
			switch (requestCode) {
			case 100:
				if (extras != null) {
					String placeId = extras.getString("cn.dorteza.hotel.placeid");
					String resultCityName = extras.getString("cn.dorteza.hotel.cityname");
					setSelectCity(placeId, resultCityName, 0);
				}
				break;
			case 108:
				// Unlike the city case, this reads the extras without a null check on them. The
				// new dates are persisted and redrawn the same way getView does.
				checkIn = data.getExtras().getString("check.in.new.date");
				checkOut = data.getExtras().getString("check.out.new.date");
				YddSharePreference.putDefaultCheckIn(mContext, checkIn);
				YddSharePreference.putDefaultCheckOut(mContext, checkOut);
				try {
					book_checkin.setText(TimeUtil.dateToString(
							TimeUtil.stringToDate(checkIn, "yyyy-MM-dd"), "MM月dd日"));
					book_checkout.setText(TimeUtil.dateToString(
							TimeUtil.stringToDate(checkOut, "yyyy-MM-dd"), "MM月dd日"));
				} catch (ParseException e) {
					book_checkin.setText(checkIn);
					book_checkout.setText(checkOut);
				}
				
				try {
					txt_daynum.setText(TimeUtil.dateDiff(checkIn, checkOut) + "晚");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Updates preferences and the in-memory fields together so the next search and the next launch
	 * agree. It replaces the nearby label with the real city name.
	 */
	public void setSelectCity(String resultCityId, String resultCityName, int position) {
		YddSharePreference.putDefaultPlaceId(mContext, resultCityId);
		YddSharePreference.putDefaultCityName(mContext, resultCityName);
		placeId = resultCityId;
		name = resultCityName;
		book_city_txt.setText(name);
	}
	
	/**
	 * Reverse-geocodes the coordinates off the UI thread. Any exception, including unparsable
	 * coordinates, yields null, and onPostExecute then does nothing.
	 */
	private class GetAddressTask extends AsyncTask<Void, String, ShowAddressEntity> {
		String latitude;
		String longitude;

		public GetAddressTask(String latitude, String longitude) {
			super();
			this.latitude = latitude;
			this.longitude = longitude;
		}

		@Override
		protected ShowAddressEntity doInBackground(Void... params) {
			ShowAddressEntity addressweb = null;
			try {
				addressweb = MathUtils.getAddressByLng(Double
						.parseDouble(latitude), Double.parseDouble(longitude));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return addressweb;
		}

		protected void onPostExecute(ShowAddressEntity addressweb) {
			super.onPostExecute(addressweb);
			if (addressweb != null) {
				Log.i("Location", addressweb.toString());
				Log.i("Location",
						addressweb.getProvince() + addressweb.getSublocality()
								+ addressweb.getRoute());
				// Drops the province's last character to get a name for the city lookup, so a
				// four-character province gives its first three. An empty province gives "".
				String cityStr = TextUtils.isEmpty(addressweb.getProvince()) ? ""
						: addressweb.getProvince().substring(0, addressweb.getProvince().length() - 1);
				ProvinceDB provinceDB = new ProvinceDB(mContext);
				ProvinceEntity currentProvince = provinceDB.getNearbyCity(
						cityStr, String.valueOf(latitude),
						String.valueOf(longitude));

				// A missing match is replaced by an empty entity, so the getName and getPlaceId
				// calls below do not throw.
				if (currentProvince == null) {
					currentProvince = new ProvinceEntity();
				}

				Log.i("Location", "currentProvince:" + cityStr + ":"
						+ currentProvince.getName() + ":"
						+ currentProvince.getPlaceId());

				// The country name is prefixed only for a non-empty country code other than "CN".
				// Province, sublocality and route are then appended in that order, each only when
				// non-empty.
				if (!TextUtils.isEmpty(addressweb.getmCountryCode())
						&& !"CN".equals(addressweb.getmCountryCode())) {
					if (!TextUtils.isEmpty(addressweb.getmCountryCode())) {
						addressStr += addressweb.getmCountryName() + " ";
					}
				}

				if (!TextUtils.isEmpty(addressweb.getProvince())) {
					addressStr += addressweb.getProvince();
				}

				if (!TextUtils.isEmpty(addressweb.getSublocality())) {
					addressStr += addressweb.getSublocality();
				}

				if (!TextUtils.isEmpty(addressweb.getRoute())) {
					addressStr += addressweb.getRoute();
				}

				// For "CN" the stored city is the database match, and only if it has a name. For
				// other codes, including none, the trimmed province string is stored instead.
				if ("CN".equals(addressweb.getmCountryCode())) {
					if (!TextUtils.isEmpty(currentProvince.getName())) {
						YddSharePreference.putMycity(mContext,
								currentProvince.getName());
					}
				} else {
					YddSharePreference.putMycity(mContext, cityStr);
				}
			}
		}
	}
}
