/*
 * Shows hotels for a place on a Baidu map and sends the user on to filter screens or a hotel's
 * detail page. Once the map finishes loading, init() builds the views, the city marker and the
 * location client, and then search() sends a request built from the stored filter conditions.
 * HotelListCallBack then redraws the markers and recentres the map. The filter screens write those
 * conditions to YddSharePreference, and onResume runs search() again, so changes show on return.
 * The shared fields mMapView and onLoaded tell the callbacks whether the map still exists.
 */
package cn.dorteza.yddstation.ui.maplocation;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.db.ProvinceDB;
import cn.dorteza.yddstation.model.bean.HotelListBean;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.model.entity.ProvinceEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.filtrate.ConditionSiftActivity;
import cn.dorteza.yddstation.ui.filtrate.PriceDialogActivity;
import cn.dorteza.yddstation.ui.filtrate.SiftListActivity;
import cn.dorteza.yddstation.ui.filtrate.SortDialogActivity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;
import cn.dorteza.yddstation.utils.ApiDataUtil;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.LoadView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaiduMapHotelListActivity extends BaseActivity implements
		OnMarkerClickListener {

	/**
	 * Intent extras from the caller; kept so onInfoWindowClick can pass them on to the hotel
	 * detail screen.
	 */
	private Bundle bundle;
	private LoadView loadView;

	// 百度地图
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	private ArrayList<HotelEntity> hotelEntities = null;

	// 定位相关
	private LocationClient mLocClient;
	/**
	 * Registered in init(); it only updates the location layer, and stops the client after the
	 * first fix.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	private LocationMode mCurrentMode;
	private BitmapDescriptor bitmapDescriptor;
	private BitmapDescriptor cityDescriptor;// 城市坐标

	boolean isFirstLoc = true;// 是否首次定位

	private Marker cityMarker;// 其他覆盖物
	/**
	 * Map status from init() that centres the city point at zoom 13.
	 */
	private MapStatusUpdate msu;
	private InfoWindow mInfoWindow;
	private LatLng citypoint;// 城市坐标
	/**
	 * Centre used for camera moves; starts at citypoint and is reset by each successful search to
	 * the first hotel, or to the middle of the first two.
	 */
	private LatLng midpoint;// 中点坐标

	private FinalHttp fh;// 异步http请求

	private TextView btn_return;
	private LinearLayout tab_filter;
	private LinearLayout table_price;
	private LinearLayout table_sort;
	private LinearLayout tab_location;
	private TextView tab_filter_count;
	private TextView tab_location_text;
	private TextView table_sort_txt;
	private TextView table_price_txt;

	private String placeId;
	private String checkIn;
	private String checkOut;
	/**
	 * Price labels from R.array.station_price, indexed by the stored price condition in setBottom;
	 * index 5 means no price filter and is never looked up.
	 */
	private String[] prices;

	/**
	 * Kept as strings because they go into the request unchanged; a value of "" makes getUrl
	 * reload them from ProvinceDB.
	 */
	private String latitude;
	private String longitude;

	/**
	 * A value of 1 centres the search on the stored device position rather than on the place's
	 * coordinates.
	 */
	private int nearbyflag;

	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Set only as the last step of init(), so it is true only after every field that init()
	 * assigns exists.
	 */
	private boolean onLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requires the intent to carry extras, since bundle is used without a null check.
		super.onCreate(savedInstanceState);
		// Every hotel image falls back to the same default icon while loading, for an empty URI or
		// on failure, and is drawn with corners rounded by 10.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_hotel_icon)
				.showImageForEmptyUri(R.drawable.default_hotel_icon)
				.showImageOnFail(R.drawable.default_hotel_icon)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();

		bundle = this.getIntent().getExtras();
		placeId = bundle.getString("cn.dorteza.yddstation.placeid");
		checkIn = ApiDataUtil.getCheckinDate(mContext);
		checkOut = ApiDataUtil.getCheckoutDate(mContext);
		prices = this.getResources().getStringArray(R.array.station_price);

		nearbyflag = bundle.getInt("cn.dorteza.yddstation.nearbyflag");

		setContentView(R.layout.baidumap_hotellist);
		try {
			loadView = LoadView.create(this);
			loadView.onLoad(); // 加载
			// 获取地图控件引用
			mMapView = (MapView) findViewById(R.id.bmapsView);
			mBaiduMap = mMapView.getMap();
			// Setup and the first search wait for the map to finish loading, which comes after the
			// first resume. Until init() sets onLoaded, onResume and
			// onDestroy skip their work, because the views, location client and markers do not
			// exist yet.
			mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
				@Override
				public void onMapLoaded() {
					init();
					search();
					loadView.onloadFinish();// 完成加载
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs once from onMapLoaded, before the first search, and assigns the views, the city marker,
	 * the location client and the map listeners that later methods use.
	 */
	private void init() {
		tab_filter = (LinearLayout) findViewById(R.id.tab_filter);
		table_price = (LinearLayout) findViewById(R.id.table_price);
		table_sort = (LinearLayout) findViewById(R.id.table_sort);
		tab_location = (LinearLayout) findViewById(R.id.tab_location);
		table_sort_txt = (TextView) findViewById(R.id.table_sort_txt);
		table_price_txt = (TextView) findViewById(R.id.table_price_txt);
		tab_location_text = (TextView) findViewById(R.id.tab_location_text);
		tab_filter_count = (TextView) findViewById(R.id.tab_filter_count);

		btn_return = (TextView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(this);
		tab_filter.setOnClickListener(this);
		table_price.setOnClickListener(this);
		table_sort.setOnClickListener(this);
		tab_location.setOnClickListener(this);

		ProvinceDB provinceDB = new ProvinceDB(this);
		ProvinceEntity currentProvince = provinceDB
				.getLatitudeLongitude(placeId);
		// When nearbyflag is not 1, currentProvince is dereferenced, so placeId must match a
		// ProvinceDB row.
		if (nearbyflag == 1) {
			latitude = YddSharePreference.getLatitude(mContext);
			longitude = YddSharePreference.getlongitude(mContext);
		} else {
			latitude = currentProvince.getLatitude();
			longitude = currentProvince.getLongitude();
		}

		cityDescriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.ditu);
		// Throws NumberFormatException if either stored string is not a number; the stored strings
		// are kept as they are.
		citypoint = new LatLng(Double.parseDouble(latitude),
				Double.parseDouble(longitude));
		OverlayOptions cityOverlay = new MarkerOptions()
				.icon(cityDescriptor).position(citypoint).zIndex(9);
		cityMarker = (Marker) (mBaiduMap.addOverlay(cityOverlay));
		midpoint = citypoint;

		mBaiduMap.setMyLocationEnabled(true);

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);

		// 定位客户端配置
		LocationClientOption option = new LocationClientOption();
		// 设置定位模式
		mCurrentMode = LocationMode.NORMAL;

		// 开启定位图层
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						mCurrentMode, true, null));

		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms, but MyLocationListenner stops the client after the first
		// one, so in practice one fix is taken per start.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		MapStatus mMapStatus = new MapStatus.Builder().target(midpoint)
				.zoom(13).build();
		msu = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(msu);

		// Marker clicks go to onMarkerClick below, which ignores the city marker.
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *            点击的地理坐标
			 */
			@Override
			public void onMapClick(LatLng point) {
				// A tap on empty map space closes any open hotel info window; mInfoWindow stays
				// null until the first marker click.
				if (mInfoWindow != null) {
					mBaiduMap.hideInfoWindow();
				}
			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *            点击的 poi 信息
			 */
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		onLoaded = true;
	}

	/**
	 * 底部条件
	 */
	@SuppressWarnings("deprecation")
	private void setBottom() {
		// Conditions are stored as numeric strings; a non-numeric value throws here and breaks the
		// redraw.
		int filter = Integer.parseInt(YddSharePreference
				.getConditionFilter(mContext));
		// Sort value 4 is the no-sort state: grey text and the default label "排序"; any other value
		// is shown highlighted.
		if (filter == 4) {
			table_sort_txt.setTextColor(getResources()
					.getColor(R.color.text_color_g));
		} else {
			table_sort_txt.setTextColor(getResources()
					.getColor(R.color.calendar_yellow1));
		}
		switch (filter) {
		case 0:// 好评排序 倒序
			table_sort_txt.setText("好评");
			table_sort_txt.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.price_arrowhead_desc),
					null);
			break;
		case 1:// 距离排序 升序
			table_sort_txt.setText("距离");
			table_sort_txt.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.price_arrowhead_asc),
					null);
			break;
		case 2:// 价格排序 升序
			table_sort_txt.setText("价格");
			table_sort_txt.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.price_arrowhead_asc),
					null);
			break;
		case 3:// 价格排序 倒序
			table_sort_txt.setText("价格");
			table_sort_txt.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.price_arrowhead_desc),
					null);
			break;
		default:
			table_sort_txt.setText("排序");
			table_sort_txt.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.price_arrowhead_asc),
					null);
			break;
		}

		int priceSelected = Integer.parseInt(YddSharePreference
				.getConditionPrice(mContext));
		if (priceSelected == 5) {
			table_price_txt.setText("价格");
			table_price_txt.setTextColor(getResources().getColor(
					R.color.text_color_g));
		} else {
			table_price_txt.setTextColor(getResources().getColor(
					R.color.calendar_yellow1));
			// Indexes prices directly, so any stored value other than 5 must be a valid index into
			// station_price.
			table_price_txt.setText(prices[priceSelected]);
		}
		if (Integer.parseInt(YddSharePreference.getConditionBsId(mContext)) == -1) {
			tab_location_text.setText(getResources().getString(
					R.string.location));
			tab_location_text.setTextColor(getResources().getColor(
					R.color.text_color_g));
		} else {
			tab_location_text.setText(YddSharePreference
					.getConditionBsName(mContext));
			tab_location_text.setTextColor(getResources().getColor(
					R.color.calendar_yellow1));
		}

		// Counts the active conditions from the filter screen (keyword, distance, type) for the
		// badge; "6" and "9" are their no-filter values, so the badge shows 0 to 3 and is hidden
		// at 0.
		int codt = 0;
		if (!TextUtils.isEmpty(YddSharePreference.getConditionKey(mContext))) {
			codt++;
		}
		if (!"6".equals(YddSharePreference.getConditionDistance(mContext))) {
			codt++;
		}
		if (!"9".equals(YddSharePreference.getConditionType(mContext))) {
			codt++;
		}
		if (codt == 0) {
			tab_filter_count.setVisibility(View.GONE);
		} else {
			tab_filter_count.setVisibility(View.VISIBLE);
			tab_filter_count.setText(String.valueOf(codt));
		}
	}

	/**
	 * 加载酒店数据到地图
	 */
	private void loadDataToMap() {
		// Adds one marker per hotel, whose icon is a price tag rendered from a view. A single
		// hotel with a bad coordinate string throws and stops the loop, and onSuccess catches the
		// exception.
		if (hotelEntities != null && hotelEntities.size() > 0) {
			for (int i = 0; i < hotelEntities.size(); i++) {

				HotelEntity hotelEntity = hotelEntities.get(i);
				LatLng latLng = new LatLng(Double.parseDouble(hotelEntity
						.getLatitude()), Double.parseDouble(hotelEntity
						.getLongitude()));

				bitmapDescriptor = BitmapDescriptorFactory
						.fromView(getOverlayView("￥"
								+ hotelEntity.getPriceFrom()));
				Bundle bundle = new Bundle();
				// The entity is stored on the marker under this key, and onMarkerClick reads it
				// back with the same key.
				bundle.putSerializable("baidumap.snippet", hotelEntity);
				OverlayOptions overlayOptions = new MarkerOptions()
						.icon(bitmapDescriptor).extraInfo(bundle)
						.position(latLng);
				mBaiduMap.addOverlay(overlayOptions);
			}
		}
	}

	/**
	 * 点击事件处理
	 * 
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			// The remaining tabs open condition screens that store choices in YddSharePreference;
			// nothing is read back here, because onResume runs search() again on return.
			whenFinish();
			break;
		case R.id.tab_filter:
			Intent i = new Intent(mContext, ConditionSiftActivity.class);
			startActivity(i);
			break;
		case R.id.tab_location:
			i = new Intent(mContext, SiftListActivity.class);
			i.putExtra("cn.dorteza.yddstation.sifttitle",
					getResources().getString(R.string.location));
			i.putExtra("com.dorteza.placeId", placeId);
			startActivity(i);
			break;
		case R.id.table_price:
			i = new Intent(mContext, PriceDialogActivity.class);
			startActivity(i);
			break;
		case R.id.table_sort:
			i = new Intent(mContext, SortDialogActivity.class);
			startActivity(i);
			break;

		default:
			break;
		}
	}

	/**
	 * 绘制控件
	 * 
	 * @param title
	 * @return
	 */
	public View getOverlayView(String title) {
		// The inflated marker layout becomes a bitmap icon in loadDataToMap, so only its drawn
		// state matters, not the view itself.
		View view = getLayoutInflater().inflate(R.layout.marker, null);
		TextView text_title = (TextView) view.findViewById(R.id.marker_title);
		text_title.setText(title);
		return view;
	}

	/**
	 * 弹出窗口
	 * 
	 * @param hotelEntity
	 * @return
	 */
	private View setMarkerView(HotelEntity hotelEntity) {
		View mWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		ImageView cover = (ImageView) mWindow.findViewById(R.id.badge);
		TextView txt_hotel_name = (TextView) mWindow
				.findViewById(R.id.txt_hotel_name);
		TextView txt_price = (TextView) mWindow.findViewById(R.id.txt_price);
		TextView txt_manyidu = (TextView) mWindow.findViewById(R.id.txt_manyidu);

		imageLoader.displayImage(hotelEntity.getCoverSrc_m(), cover, options,
				animateFirstListener);
		txt_hotel_name.setText(hotelEntity.getName());
		// The span end of price.length() - 1 covers everything except the trailing "起"; for a
		// price of 128 the text is "128起" and the number at 0..3 is enlarged to 18dp and coloured.
		String price = hotelEntity.getPriceFrom() + "起";
		SpannableStringBuilder snippetText = new SpannableStringBuilder(price);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
		snippetText.setSpan(sizeSpan, 0, price.length() - 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		snippetText.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.txt_price)), 0, price.length() - 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		txt_price.setText(snippetText);

		String score = "满意度:" + hotelEntity.getScore() + "% " + "好评:"
				+ hotelEntity.getScorenum();
		SpannableStringBuilder snippetText1 = new SpannableStringBuilder(score);
		// For "满意度:95% 好评:120" the '%' is at index 6. The first span, from 4 to 7, colours "95%",
		// and the second starts at indexs + 5 = 11, just past "% 好评:", and colours "120".
		int indexs = score.indexOf("%");

		snippetText1.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.txt_price)), 4, indexs + 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		snippetText1.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.txt_price)), indexs + 5, score.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		txt_manyidu.setText(snippetText1);
		return mWindow;
	}

	@Override
	protected void onPause() {
		// The map view has to receive the activity's pause and resume to manage its rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		// Every resume redraws the bottom bar and runs the search again, so conditions changed in
		// the filter screens take effect on return.
		if (onLoaded) {
			// Before the map has loaded, the onMapLoaded callback runs the first search instead.
			search();
		}

	}

	/**
	 * Runs when the map has loaded (after the first resume) and on every later resume. Each search
	 * uses a new FinalHttp.
	 */
	private void search() {
		// The bottom bar is redrawn from the same stored conditions that getUrl reads, so the
		// labels match the request being sent.
		setBottom();
		if (fh != null) {
			// Before it is replaced, the previous client drops its expired connections. A response
			// still pending from the earlier request will still reach its own callback.
			fh.getHttpClient().getConnectionManager().closeExpiredConnections();
		}
		fh = new FinalHttp();
		HotelListCallBack hotelCallBack = new HotelListCallBack();
		fh.get(getUrl(), hotelCallBack);
	}

	@Override
	protected void onDestroy() {
		// When onLoaded is false nothing was created, so only the base class teardown runs.
		super.onDestroy();
		if (onLoaded) {
			if (fh != null) {
				fh.getHttpClient().getConnectionManager().closeExpiredConnections();
			}
			if (cityDescriptor != null) {
				cityDescriptor.recycle();
			}
			// 退出时销毁定位
			mLocClient.stop();
			// 关闭定位图层
			mBaiduMap.setMyLocationEnabled(false);
			if (mMapView != null) {
				mMapView.onDestroy();
			}
			// Setting this to null tells the location listener and pending HTTP callbacks that the
			// map is gone, and both check it before drawing.
			mMapView = null;
		}
	}

	/**
	 * 获得酒店列表Url
	 * 
	 * @return
	 */
	private String getUrl() {
		Map<String, String> params = new HashMap<String, String>();
		// When the stored coordinates are empty strings and a placeId exists, the place's
		// coordinates are taken from ProvinceDB; if no row is found the empty values are sent.
		if (("".equals(latitude) || "".equals(longitude) )&& !"".equals(placeId) && placeId!=null ) {
			ProvinceDB provinceDB = new ProvinceDB(mContext);
			ProvinceEntity provinceEntity = provinceDB
					.getLatitudeLongitude(placeId);
			if (provinceEntity!=null) {
				latitude = provinceEntity.getLatitude();
				longitude = provinceEntity.getLongitude();
			}
		}
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("placeId", placeId);
		// Only the first page of 30 hotels is requested; no other page is ever fetched.
		params.put("pageSize", "30");
		params.put("pageIndex", "1");
		params.put("checkin", checkIn);
		params.put("checkout", checkOut);
		String keyWord = YddSharePreference.getConditionKey(mContext);
		if (!TextUtils.isEmpty(keyWord)) {
			params.put("hotelName", keyWord);
		}
		int intSort = Integer.parseInt(YddSharePreference
				.getConditionFilter(mContext));
		// Sort values 0 to 3 map to server sort keys; 4 or any other value sends no sort
		// parameter.
		switch (intSort) {
		case 0:
			params.put("sort", "scorenum");// 热门排序
			break;
		case 1:
			params.put("sort", "distance");// 距离最短
			break;
		case 2:
			params.put("sort", "pricefrom");// 价格最低
			break;
		case 3:
			params.put("sort", "priceto");// 价格最高
			break;

		}
		int intDis = Integer.parseInt(YddSharePreference
				.getConditionDistance(mContext));
		// Distance indexes 0 to 5 map to metres, for example index 2 gives "5000"; index 6 means
		// no limit and sends nothing.
		switch (intDis) {
		case 0:
			params.put("distance", "1000");
			break;
		case 1:
			params.put("distance", "3000");
			break;
		case 2:
			params.put("distance", "5000");
			break;
		case 3:
			params.put("distance", "7000");
			break;
		case 4:
			params.put("distance", "10000");
			break;
		case 5:
			params.put("distance", "15000");
			break;
		}
		int zoneid = Integer.parseInt(YddSharePreference
				.getConditionBsId(mContext));
		System.out.println("zoneid:" + zoneid);
		// A zone id of -1 means no business district was chosen, matching the check in setBottom.
		if (zoneid != -1) {
			params.put("zoneid", String.valueOf(zoneid));
		}

		int type = Integer.parseInt(YddSharePreference
				.getConditionType(mContext));
		// Type 9 means any type, so no type parameter is sent. The condition is an index; the
		// server filters on the id that station_type_id holds at that index.
		if (type != 9) {
			params.put("type", getResources().getStringArray(R.array.station_type_id)[type]);
		}

		int priceTag = Integer.parseInt(YddSharePreference
				.getConditionPrice(mContext));

		// Price tags 0 to 4 give fixed ranges; tag 4 uses 999999 as its upper bound, and tag 5
		// sends no price parameters.
		switch (priceTag) {
		case 0:
			params.put("priceFrom", "1");
			params.put("priceTo", "100");
			break;
		case 1:
			params.put("priceFrom", "100");
			params.put("priceTo", "200");
			break;
		case 2:
			params.put("priceFrom", "200");
			params.put("priceTo", "300");
			break;
		case 3:
			params.put("priceFrom", "300");
			params.put("priceTo", "500");
			break;
		case 4:
			params.put("priceFrom", "500");
			params.put("priceTo", "999999");
			break;
		}

		// Builds the signed request URL for the "search" hotel API from the collected parameters.
		String url = ApiSignatureUtil.getHotelAPIUrl(params, "search");
		return url;
	}

	/**
	 * 酒店列表
	 * 
	 */
	private class HotelListCallBack extends AjaxCallBack<String> {
		@Override
		protected void onStart() {
		}

		@Override
		protected void onSuccess(String t) {
			// Every parse or drawing error is printed and dropped, which leaves the map as it was
			// before this response.
			try {
				Gson gson = new Gson();

				HotelListBean hotelListBean = gson.fromJson(t,
						HotelListBean.class);
				if (hotelListBean != null) {
					if (hotelListBean.getResult().isSuccess()) {
						ArrayList<HotelEntity> tempEntities = hotelListBean
								.getHotels();
						// The results are used only when the list is non-empty and the map view is
						// alive; in every other case the else branch runs.
						if (tempEntities != null && tempEntities.size() > 0
								&& mMapView != null) {
							hotelEntities = tempEntities;

							if (mBaiduMap != null) {
								// clear() removes every overlay, the city pin included, so the pin
								// is added again and cityMarker takes the new instance, which
								// onMarkerClick compares against.
								mBaiduMap.clear();

								// 重新添加城市坐标覆盖物
								OverlayOptions cityOverlay = new MarkerOptions()
										.icon(cityDescriptor)
										.position(citypoint).zIndex(9);
								cityMarker = (Marker) (mBaiduMap
										.addOverlay(cityOverlay));// 其他覆盖物

								loadDataToMap();

								double flat = Double
										.parseDouble(hotelEntities.get(0)
												.getLatitude());
								double flon = Double
										.parseDouble(hotelEntities.get(0)
												.getLongitude());
								// With one hotel the camera centres on it; otherwise it centres on
								// the average of the first two, for example (30.0, 120.0) and
								// (30.2, 120.4) give (30.1, 120.2). Hotels after the second do not
								// affect the centre.
								if (tempEntities.size() == 1) {
									midpoint = new LatLng(flat, flon);
								} else {
									double flat2 = Double
											.parseDouble(hotelEntities.get(1)
													.getLatitude());
									double flon2 = Double
											.parseDouble(hotelEntities.get(1)
													.getLongitude());

									double midLat = (flat2 + flat) / 2;
									double midLon = (flon2 + flon) / 2;
									midpoint = new LatLng(midLat, midLon);

								}
								MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
										.newLatLngZoom(midpoint, 14);
								mBaiduMap.animateMapStatus(mapStatusUpdate);
							}
						} else {
							// With no results, the map is reset to the city pin alone at zoom 13,
							// the same view that init() sets.
							CustomToast.showLongText(mContext, "未找到符合条件的驿站");
							if (mBaiduMap != null) {
								mBaiduMap.clear();
								// 重新添加城市坐标覆盖物
								OverlayOptions cityOverlay = new MarkerOptions()
										.icon(cityDescriptor)
										.position(citypoint).zIndex(9);
								cityMarker = (Marker) (mBaiduMap
										.addOverlay(cityOverlay));// 其他覆盖物

								MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
										.newLatLngZoom(citypoint, 13);
								mBaiduMap.animateMapStatus(mapStatusUpdate);
							}
						}

					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onFailure(Throwable t, int errorNo, String strMsg) {
			// Failures are only logged; markers from the last successful search stay on the map.
			t.printStackTrace();
		}

	}

	/**
	 * 百度地图定位
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// After the first fix the client is stopped, so the location dot shows one position
			// and is not updated again until start() is called.
			if (isFirstLoc) {
				isFirstLoc = false;
				mLocClient.stop();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 覆盖物点击，城市坐标以外的覆盖物弹出酒店信息窗口
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		// The city pin is matched by identity, so cityMarker has to be the instance currently on
		// the map or the pin would be treated as a hotel.
		if (marker != cityMarker) {
			final HotelEntity hotelEntity = (HotelEntity) marker.getExtraInfo()
					.getSerializable("baidumap.snippet");
			LatLng ll = marker.getPosition();
			// 更新marker的位置，且show
			Point p = mBaiduMap.getProjection().toScreenLocation(ll);
			// The anchor is moved up by 3 screen pixels and then turned back into a coordinate, so
			// the window appears slightly above the marker's own position.
			p.y -= 3;
			LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
			mInfoWindow = new InfoWindow(setMarkerView(hotelEntity), llInfo,
					new OnInfoWindowClickListener() {
						/**
						 * 弹出窗口的监听事件
						 */
						@Override
						public void onInfoWindowClick() {
							Intent intent = new Intent(mContext,
									HotelInfoActivity.class);
							if (bundle != null) {
								// The detail screen receives the original extras, such as placeid
								// and nearbyflag, together with the chosen hotel entity.
								intent.putExtras(bundle);
							}
							intent.putExtra("cn.dorteza.yddstation.hoteldetail",
									hotelEntity);
							startActivity(intent);
						}
					});
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
		// Returning false leaves the click unconsumed, so the map SDK can still apply its own
		// default marker handling after the window is shown.
		return false;
	}

}
