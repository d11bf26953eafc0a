/*
 * Shows a paged, filterable list of lodging stations for the place given in the launching intent,
 * and opens a detail screen when a row is tapped. getDateFromActivity reads the place, city name
 * and coordinates from the intent extras. getUrl combines them with the stay dates and the filter
 * choices stored in YddSharePreference, and load posts that URL. Each page's hotels are appended
 * to listEntities; a page with no hotels but with recommendations switches the list to those
 * instead. Scrolling to the bottom fetches the next page, and onResume redraws the tab labels and
 * restarts the search when the stored refresh flag is set. New dates from the picker also restart
 * the search, and onDestroy writes the default filter values back.
 */
package cn.dorteza.yddstation.ui.station;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.db.ProvinceDB;
import cn.dorteza.yddstation.model.DaybookingBean;
import cn.dorteza.yddstation.model.IdValueBean;
import cn.dorteza.yddstation.model.bean.HotelListBean;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.model.entity.PromotionWayEntity;
import cn.dorteza.yddstation.model.entity.ProvinceEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.filtrate.ConditionSiftActivity;
import cn.dorteza.yddstation.ui.filtrate.PriceDialogActivity;
import cn.dorteza.yddstation.ui.filtrate.SiftListActivity;
import cn.dorteza.yddstation.ui.filtrate.SortDialogActivity;
import cn.dorteza.yddstation.ui.maplocation.BaiduMapHotelListActivity;
import cn.dorteza.yddstation.utils.ApiDataUtil;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.NumberHelper;
import cn.dorteza.yddstation.widget.DRListView;
import cn.dorteza.yddstation.widget.FooterView;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市后进入获取驿点列表
 */
public class HotelListActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	private LoadView loadView;
	private ImageView tour_home_img;
	private DRListView hotel_table_list;
	private LinearLayout room_list_btm;
	private LinearLayout hotel_list_top;
	private LinearLayout tab_filter;
	private LinearLayout table_price;
	private LinearLayout table_sort;
	private LinearLayout tab_location;
	private RelativeLayout show_tip_recom;
	private RelativeLayout hotel_list_select_date;
	private TextView tab_location_text;
	private TextView table_sort_txt;
	private TextView tab_filter_count;
	private TextView table_price_txt;
	private TextView show_distance_tips;
	private TextView hotel_list_checkin;
	private TextView hotel_list_checkout;
	private TextView show_tip_recom_text;

	/**
	 * True once the server total shows that every page has been fetched, or once a reply brought
	 * neither hotels nor recommendations. While it is true, reaching the end of the list loads
	 * nothing more. It is reset to false whenever the search restarts from page 1.
	 */
	private boolean loadFinish;
	/**
	 * Set by load before the request and cleared in both the success and failure callbacks. This
	 * stops a second end-of-list scroll from starting a duplicate page request while one is still
	 * in flight.
	 */
	private boolean isLoading;
	// 列表尾
	private View footView;
	private FooterView footerWidget;
	private View head;
	/**
	 * Extras of the launching intent, passed on unchanged to the detail and map screens. When the
	 * intent had no extras it is null, and the place, city and coordinates all stay null.
	 */
	private Bundle bundle;
	private Toolbar toolbar;
	// 地点ID
	private String placeId;
	// 城市名称
	private String cityName;
	// 地址信息
	private String addressStr;
	/**
	 * Coordinates sent with every search. In nearby mode they are the device's stored position;
	 * otherwise they are the place's own coordinates from ProvinceDB.
	 */
	private String longitude;
	private String latitude;
	private HotelListAdapter adapter;
	/**
	 * Hotels from every page fetched so far. The main adapter holds this same list, so addAll
	 * followed by notifyDataSetChanged is enough to show a new page.
	 */
	private ArrayList<HotelEntity> listEntities;
	/**
	 * Recommended hotels, shown with their own adapter in place of an empty result. They are
	 * cleared together with listEntities whenever the search restarts.
	 */
	private ArrayList<HotelEntity> recom;

	/**
	 * Filled asynchronously by getDaybooking and passed to the date picker. It stays false unless
	 * and until that call succeeds.
	 */
	private boolean isDayBooking;

	// 当前页面
	private int pageIndex = 1;
	// 每页显示个数
	private final int pageSize = 10;
	// 最后一个item
	private int lastItem;

	// 是否是就近入住
	private int nearbyflag;

	private DisplayImageOptions options;

	// 价格选项
	private String[] prices;

	/**
	 * Tells the item click listener which list the visible rows come from. It becomes true when
	 * the recommended list replaces the main adapter, and false again once a page of real results
	 * arrives.
	 */
	private boolean isRecom;

	// 入住时间
	private String checkIn;
	// 离店时间
	private String checkOut;

	// 驿点类型
	private String[] stationTypes;
	private String[] station_type_id;
	/**
	 * Station types as id/value pairs built from two parallel resource arrays. The stored type
	 * condition is an index into this list, and an id of "-1" means no type filter is sent.
	 */
	private ArrayList<IdValueBean> dates = new ArrayList<IdValueBean>();

	/**
	 * The refresh flag is cleared before init. Otherwise the onResume that follows creation would
	 * restart a search that init has already started through load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_table_list);

		YddSharePreference.putConditionRefresh(mContext, false);
		init();
	}

	/**
	 * Re-reads the stay dates each time the screen becomes visible, so dates changed on other
	 * screens are shown here. The first five characters of each date are dropped before display.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		checkIn = ApiDataUtil.getCheckinDate(mContext);
		checkOut = ApiDataUtil.getCheckoutDate(mContext);
		if (!TextUtils.isEmpty(checkIn) && !TextUtils.isEmpty(checkOut)) {
			hotel_list_checkin.setText(checkIn.substring(5, checkIn.length()));
			hotel_list_checkout.setText(checkOut.substring(5, checkOut.length()));
		}
	}

	// 初始化
	private void init() {
		// The type list is built first because getUrl indexes into it, and getUrl runs from the
		// load call at the end of this method. station_type_id needs at least as many entries as
		// stationTypes, or the loop throws.
		stationTypes = getResources().getStringArray(R.array.station_type);
		station_type_id = getResources()
				.getStringArray(R.array.station_type_id);
		dates.clear();
		for (int i = 0; i < stationTypes.length; i++) {
			IdValueBean bean = new IdValueBean();
			bean.setId(station_type_id[i]);
			bean.setValue(stationTypes[i]);
			dates.add(bean);
		}
		room_list_btm = (LinearLayout) findViewById(R.id.room_list_btm);
		tab_filter = (LinearLayout) findViewById(R.id.tab_filter);
		table_price = (LinearLayout) findViewById(R.id.table_price);
		table_sort = (LinearLayout) findViewById(R.id.table_sort);
		tab_location = (LinearLayout) findViewById(R.id.tab_location);

		table_sort_txt = (TextView) findViewById(R.id.table_sort_txt);
		hotel_list_checkin = (TextView) findViewById(R.id.hotel_list_checkin);
		hotel_list_checkout = (TextView) findViewById(R.id.hotel_list_checkout);
		table_price_txt = (TextView) findViewById(R.id.table_price_txt);
		tab_location_text = (TextView) findViewById(R.id.tab_location_text);
		tab_filter_count = (TextView) findViewById(R.id.tab_filter_count);
		show_distance_tips = (TextView) findViewById(R.id.show_distance_tips);

		hotel_table_list = (DRListView) findViewById(R.id.hotel_table_list);
		hotel_list_select_date = (RelativeLayout) findViewById(R.id.hotel_list_select_date);

		hotel_list_top = (LinearLayout) findViewById(R.id.hotel_list_top);

		hotel_list_select_date.setOnClickListener(this);

		footView = LayoutInflater.from(mContext).inflate(
				R.layout.listview_footview, null);
		footerWidget = FooterView.create(footView);

		head = LayoutInflater.from(mContext).inflate(
				R.layout.hotel_list_head, null);
		show_tip_recom = (RelativeLayout) head
				.findViewById(R.id.show_tip_recom);
		tour_home_img = (ImageView) head.findViewById(R.id.tour_home_img);
		tour_home_img.setVisibility(View.GONE);
		show_tip_recom.setVisibility(View.GONE);
		show_tip_recom_text = (TextView) head
				.findViewById(R.id.show_tip_recom_text);
		// Header and footer are added before the adapter is set further down. The header shifts
		// every data position by one, which both the click listener and onScroll take into
		// account.
		hotel_table_list.addHeaderView(head, null, false);
		hotel_table_list.addFooterView(footView, null, false);
		prices = getResources().getStringArray(R.array.station_price);

		loadView = LoadView.create(this);
		loadView.onloadFinish();
		// Resets the location filter before anything reads it, so this screen never starts with a
		// zone left over from an earlier visit.
		setFilterLocDefault();
		tab_filter.setOnClickListener(this);
		table_price.setOnClickListener(this);
		table_sort.setOnClickListener(this);
		tab_location.setOnClickListener(this);
		// Must run before the toolbar title and before load, because both use the cityName,
		// placeId and coordinates it fills in.
		getDateFromActivity();

		// 初始化头部
		toolbar = Toolbar.create(this);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(true);
		toolbar.right_btn_layout.setOnClickListener(this);
		toolbar.setRight(R.drawable.hotel_list_loc_selector);
		toolbar.right_btn_layout.setOnClickListener(this);
		toolbar.back();
		toolbar.setTitleText(cityName + "驿站");
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_hotel_icon)
				.showImageForEmptyUri(R.drawable.default_hotel_icon)
				.showImageOnFail(R.drawable.default_hotel_icon).cacheOnDisc(true)
				// 打开硬盘缓存
				.cacheInMemory(true)
				// 打开内存缓存
				.build();
		// The main adapter is bound to an empty list and the footer is hidden; rows appear once
		// load adds hotels to listEntities.
		listEntities = new ArrayList<HotelEntity>();
		recom = new ArrayList<HotelEntity>();
		adapter = new HotelListAdapter(listEntities, mContext);
		hotel_table_list.setAdapter(adapter);
		footView.setVisibility(View.GONE);
		hotel_table_list.setOnScrollListener(this);

		// Runs alongside the list request; its result is only used when the user opens the date
		// picker.
		ApiDataUtil.getDaybooking(new ApiDataUtil.GetDaybookingOnResultListener() {

			@Override
			public void onSuccess(DaybookingBean daybookingBean) {

				isDayBooking = daybookingBean.isDayBooking();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				t.printStackTrace();
			}
		});

		// Requests the first page. loadView's reload listener repeats the same request, with the
		// same pageIndex, after a failure.
		load();
		loadView.setReloadListener(new LoadView.ReloadListener() {
			@Override
			public void reload() {
				load();
			}
		});

		// 进入订房界面
		hotel_table_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List position 0 is the header, so subtracting one gives the data index, and the
				// clamp maps a stray header position to the first hotel. For example, tapping the
				// third row below the header gives position 3 and index 2.
				int i = position - 1;

				if (i < 0) {
					i = 0;
				}
				Intent intent = new Intent(mContext, HotelInfoActivity.class);
				intent.putExtras(bundle);

				// Reads from whichever list currently backs the ListView. If the index is out of
				// range, the detail screen starts without the hotel extra.
				if (isRecom) {

					if (recom != null && i < recom.size()) {
						intent.putExtra("cn.dorteza.yddstation.hoteldetail",
								(Serializable) recom.get(i));
					}

				} else {
					if (listEntities != null && i < listEntities.size()) {
						intent.putExtra("cn.dorteza.yddstation.hoteldetail",
								(Serializable) listEntities.get(i));
					}

				}

				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}

		});
	}

	/**
	 * Writes the shared filter conditions back to their starting values. In getUrl, filter "4",
	 * distance "6", price "5" and zone "-1" match no case, so the next search sends no sort,
	 * distance, price or zone parameter.
	 */
	@Override
	protected void onDestroy() {

		// 页面销毁时还原成默认查询的条件
		YddSharePreference.putConditionBsId(mContext, "-1");
		YddSharePreference.putConditionBsName(mContext, "位置");
		YddSharePreference.putConditionDistance(mContext, "6");
		YddSharePreference.putConditionFilter(mContext, "4");
		YddSharePreference.putConditionPrice(mContext, "5");
		YddSharePreference.putConditionRefresh(mContext, false);
		YddSharePreference.putConditionType(mContext, "9");

		super.onDestroy();
	}

	// 下载数据
	private synchronized void load() {
		// 没有网络
		if (!checkNetwork()) {
			CustomToast.showShortText(mContext, R.string.system_network_error);

		}
		// Posts the current query and feeds the reply into the lists. The page requested is
		// whatever pageIndex holds at call time, so callers that want a fresh search reset
		// pageIndex and clear both lists first. The full-screen loading, error and empty views
		// appear only for page 1; later pages report through the list footer.
		isLoading = true;
		FinalHttp fh = new FinalHttp();
		System.out.println(getUrl());
		fh.post(getUrl(), new AjaxCallBack<String>() {
			// 开始执行前
			@Override
			protected void onStart() {
				if (pageIndex == 1) {
					loadView.onLoad();
				}
			}

			// 成功
			@Override
			protected void onSuccess(String t) {
				isLoading = false;
				loadView.onloadFinish();
				Gson gson = new Gson();
				HotelListBean hotelListBean = gson.fromJson(t,
						HotelListBean.class);
				// A reply that parses but is not marked successful changes nothing except
				// isLoading, which was already cleared.
				if (hotelListBean != null && hotelListBean.getResult().isSuccess()) {
					ArrayList<HotelEntity> tempEntities = hotelListBean
							.getHotels();
					if (tempEntities != null && tempEntities.size() > 0) {
						// adapter is null only after the recommendation branch has run. A fresh
						// adapter over listEntities is put back on the list here, which is how the
						// screen returns from recommendations to real results.
						if (adapter == null) {
							adapter = new HotelListAdapter(listEntities,
									mContext);
							hotel_table_list.setAdapter(adapter);
							hotel_table_list.setOnScrollListener(HotelListActivity.this);
						}

						// A non-empty page hides the recommendation tip and clears isRecom, so
						// clicks read from listEntities again.
						show_tip_recom.setVisibility(View.GONE);
						isRecom = false;
						listEntities.addAll(tempEntities);
						adapter.notifyDataSetChanged();

						// This size check only hides the footer after a short page. The
						// total-based check below decides the final value of loadFinish.
						if (tempEntities.size() < 10) {// 驿店少于10条

							loadFinish = true;
							footView.setVisibility(View.GONE);
						} else {
							loadFinish = false;
						}

						int total = hotelListBean.getTotal();
						// For example, with a total of 25 and pageSize 10: after page 2, 25 <= 20
						// is false, so scrolling can fetch more. After page 3, 25 <= 30 marks the
						// list finished.
						if (total <= pageIndex * pageSize) {
							loadFinish = true;
						} else {
							loadFinish = false;
						}

						// pageIndex advances only after a non-empty page, so a failed or empty
						// reply makes the next load ask for the same page again.
						pageIndex++;
					} else {
						// 没数据
						// 判断是否有推荐

						ArrayList<HotelEntity> recomEntities = hotelListBean
								.getRecommandHotels();

						if (recomEntities != null && recomEntities.size() > 0) {

							// 有推荐

							recom.addAll(recomEntities);
							// Dropping the main adapter forces the next non-empty reply to rebuild
							// it and put it back on the list.
							adapter = null;

							show_tip_recom_text.setText(hotelListBean
									.getRecommandMemo());
							show_tip_recom.setVisibility(View.VISIBLE);

							isRecom = true;

							HotelListAdapter recomAdapter = new HotelListAdapter(
									recom, mContext);
							footView.setVisibility(View.GONE);

							hotel_table_list.setAdapter(recomAdapter);
							recomAdapter.notifyDataSetChanged();
						} else {
							// 没有推荐
							if (listEntities.size() == 0 && pageIndex == 1) {
								loadView.onNoDate(0);
							}

							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							loadFinish = true;
							footView.setVisibility(View.GONE);
						}

					}

				}

			}

			// 失败
			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				isLoading = false;
				// A failed later page only clears isLoading and leaves the footer as it was. The
				// next idle scroll at the end of the list retries the same page.
				if (pageIndex == 1) {
					loadView.onError();
				}
			}

		});

	};

	// 拖动时触发的事件
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops, the top and bottom bars come back and tour_home_img is hidden;
		// reaching the last data row then requests the next page. Each animation runs only when
		// the visibility actually changes, so repeated scroll events do not restart it.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 停止.
			try {
				if (room_list_btm.getVisibility() == View.GONE) {
					room_list_btm.startAnimation(AnimationUtils.loadAnimation(
							mContext, R.anim.hotel_list_btm_visiable));
					room_list_btm.setVisibility(View.VISIBLE);
				}
				if (hotel_list_top.getVisibility() == View.GONE) {
					hotel_list_top.startAnimation(AnimationUtils.loadAnimation(
							mContext, R.anim.hotel_list_top_visiable));
					hotel_list_top.setVisibility(View.VISIBLE);
				}

				// 小房子隐藏
				if (tour_home_img.getVisibility() == View.VISIBLE) {
					tour_home_img.startAnimation(AnimationUtils.loadAnimation(
							mContext, R.anim.tour_home_in));
					tour_home_img.setVisibility(View.GONE);
				}

				// lastItem counts the data rows up to the last one on screen, so when it equals
				// the adapter count the final hotel is visible.
				if (lastItem == adapter.getCount()) {
					if (loadFinish) {

						// Comparing lastItem with pageSize separates a single short page from a
						// longer list. At 10 hotels the footer is simply hidden; at 20 or more it
						// shows its completed state.
						if (lastItem > pageSize) {
							footerWidget.onComple();
						} else {

							footView.setVisibility(View.GONE);
						}
					} else if (!isLoading) {
						footView.setVisibility(View.VISIBLE);
						footerWidget.onLoading();
						load();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 手指拖动.
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 滑动.

			// While isToping() reports true, dragging hides both bars and shows tour_home_img.
			// Otherwise the bars stay visible and the image stays hidden.
			if (hotel_table_list.isToping()) {

				if (room_list_btm.getVisibility() == View.VISIBLE) {
					room_list_btm.startAnimation(AnimationUtils.loadAnimation(
							mContext, R.anim.hotel_list_btm_gone));
					room_list_btm.setVisibility(View.GONE);
				}
				if (hotel_list_top.getVisibility() == View.VISIBLE) {
					hotel_list_top.startAnimation(AnimationUtils
							.loadAnimation(mContext, R.anim.hotel_list_top_gone));
					hotel_list_top.setVisibility(View.GONE);
				}

				// 小房子出现
				if (tour_home_img.getVisibility() == View.GONE) {
					tour_home_img.startAnimation(AnimationUtils.loadAnimation(
							mContext, R.anim.tour_home_out));
					tour_home_img.setVisibility(View.VISIBLE);
				}

			} else {
				if (room_list_btm.getVisibility() == View.GONE) {
					room_list_btm.startAnimation(AnimationUtils.loadAnimation(
							mContext, R.anim.hotel_list_btm_visiable));
					room_list_btm.setVisibility(View.VISIBLE);
				}
				if (hotel_list_top.getVisibility() == View.GONE) {
					hotel_list_top.startAnimation(AnimationUtils.loadAnimation(
							mContext, R.anim.hotel_list_top_visiable));
					hotel_list_top.setVisibility(View.VISIBLE);
				}

				// 小房子隐藏
				if (tour_home_img.getVisibility() == View.VISIBLE) {
					tour_home_img.startAnimation(AnimationUtils.loadAnimation(
							mContext, R.anim.tour_home_in));
					tour_home_img.setVisibility(View.GONE);
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// firstVisibleItem + visibleItemCount is one past the last visible position. Subtracting 2
		// makes lastItem equal the adapter count when the footer is the last visible row. For
		// example, with the header at 0, hotels at 1–10 and the footer at 11, first 3 and count 9
		// give lastItem 10.
		lastItem = firstVisibleItem + visibleItemCount - 2;

	}

	// 组合查询参数
	private String getUrl() {

		// Builds the search URL from location, paging and dates, plus the filters stored in
		// YddSharePreference. Each stored filter is a numeric string, and a value with no matching
		// case leaves that parameter out. A non-numeric value makes Integer.parseInt throw.
		Map<String, String> params = new HashMap<String, String>();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("placeId", placeId);
		params.put("pageSize", String.valueOf(pageSize));
		params.put("pageIndex", String.valueOf(pageIndex));

		params.put("checkin", checkIn);
		params.put("checkout", checkOut);

		String keyWord = YddSharePreference.getConditionKey(mContext);
		if (!TextUtils.isEmpty(keyWord)) {
			params.put("hotelName", keyWord);
		}
		// For example, filter "1" sends sort=distance, while the default "4" sends no sort at all.
		int intSort = Integer
				.parseInt(YddSharePreference.getConditionFilter(mContext));
		switch (intSort) {

		case 0: // 评分
			params.put("sort", "scorenum");
			break;
		case 1: // 距离
			params.put("sort", "distance");
			break;
		case 2: // 价格------升序
			params.put("sort", "pricefrom");
			break;
		case 3: // 价格-----降序
			params.put("sort", "priceto");
			break;
		}

		// 选择的距离
		int intDis = Integer.parseInt(YddSharePreference
				.getConditionDistance(mContext));

		// Distance choices 0–5 become metres; for example, "2" sends distance=5000. Any other
		// value, such as the default "6", leaves the parameter out.
		switch (intDis) {
		case 0:// "1km"
			params.put("distance", "1000");
			break;
		case 1: // "3km"
			params.put("distance", "3000");
			break;

		case 2: // "5km"
			params.put("distance", "5000");
			break;
		case 3: // "7km"
			params.put("distance", "7000");
			break;

		case 4: // "10km"
			params.put("distance", "10000");
			break;

		case 5: // "15km"
			params.put("distance", "15000");
			break;

		}

		// 商圈id
		int zoneid = Integer.parseInt(YddSharePreference
				.getConditionBsId(mContext));
		if (zoneid != -1) {

			params.put("zoneid", String.valueOf(zoneid));
		}

		// 驿点类型
		int type = Integer
				.parseInt(YddSharePreference.getConditionType(mContext));

		// The stored type is an index into dates, so it must fall within that list or get throws.
		String id = dates.get(type).getId();

		if (!"-1".equals(id)) {
			params.put("type", String.valueOf(id));
		}

		// 选择的价格
		int priceTag = Integer.parseInt(YddSharePreference
				.getConditionPrice(mContext));

		// Price choices 0–4 become a from/to pair; for example, "4" sends 500 to 999999. The
		// default "5" sends neither bound.
		switch (priceTag) {

		case 0:// "1-100"
			params.put("priceFrom", "1");
			params.put("priceTo", "100");
			break;
		case 1: // "100-200"

			params.put("priceFrom", "100");
			params.put("priceTo", "200");
			break;

		case 2: // "200-300"

			params.put("priceFrom", "200");
			params.put("priceTo", "300");
			break;

		case 3: // "300-500"
			params.put("priceFrom", "300");
			params.put("priceTo", "500");
			break;

		case 4: // "500以上"
			params.put("priceFrom", "500");
			params.put("priceTo", "999999");
			break;

		}

		// The parameters are handed to ApiSignatureUtil with the action name "search", and the URL
		// it returns is what load posts.
		String url = ApiSignatureUtil.getHotelAPIUrl(params, "search");
		return url;
	}

	/**
	 * Each filter tab makes itself unclickable before opening its screen, so a double tap cannot
	 * open two; onResume makes the tabs clickable again. Those screens are started without a
	 * result, so their choices reach this activity only through YddSharePreference on the next
	 * onResume.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent i = null;

		switch (v.getId()) {
		case R.id.right_btn_layout:
			// The clickable flag is checked and then cleared here, so a repeated tap cannot open
			// the map screen twice.
			if (clickable) {

				clickable = false;
				i = new Intent(mContext, BaiduMapHotelListActivity.class);
				i.putExtras(bundle);
				startActivity(i);
			}
			break;
		case R.id.tab_filter: // 筛选
			tab_filter.setClickable(false);
			i = new Intent(mContext, ConditionSiftActivity.class);
			startActivity(i);
			break;
		case R.id.tab_location: // 位置
			tab_location.setClickable(false);
			i = new Intent(mContext, SiftListActivity.class);
			i.putExtra("cn.dorteza.yddstation.sifttitle", getResources().getString(
					R.string.location));
			i.putExtra("com.dorteza.placeId", placeId);
			startActivity(i);
			break;
		case R.id.table_price: // 价格
			table_price.setClickable(false);
			i = new Intent(mContext, PriceDialogActivity.class);
			startActivity(i);
			break;
		case R.id.table_sort: // 排序
			table_sort.setClickable(false);
			i = new Intent(mContext, SortDialogActivity.class);
			startActivity(i);
			break;
		case R.id.hotel_list_select_date:

			i = new Intent();
			i.setClass(mContext, SelectDateActivity.class);

			i.putExtra("check.in.time", checkIn);
			i.putExtra("check.out.time", checkOut);

			i.putExtra("cn.dorteza.isDayBooking", isDayBooking);

			// Request code 108 is the code onActivityResult matches to read the new dates.
			startActivityForResult(i, 108);

			overridePendingTransition(R.anim.left_in, R.anim.left_out);

			break;

		default:
			break;
		}
	}

	/**
	 * Runs on return from any filter screen. The labels are redrawn from the stored conditions
	 * every time, but a new search starts only when the stored refresh flag is true. The flag is
	 * then cleared so the next resume does not repeat the search.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		tab_filter.setClickable(true);
		table_price.setClickable(true);
		table_sort.setClickable(true);
		tab_location.setClickable(true);
		toolbar.right_btn_layout.setClickable(true);
		setBottom();
		if (YddSharePreference.getConditionRefresh(mContext)) {
			pageIndex = 1;
			loadFinish = false;
			listEntities.clear();
			recom.clear();
			load();
			YddSharePreference.putConditionRefresh(mContext, false);
		}
	}

	/**
	 * Redraws the sort, price and location tab labels from the stored conditions, coloring a tab
	 * calendar_yellow1 when a non-default choice is active. It also shows on the filter tab how
	 * many extra conditions are set.
	 */
	private void setBottom() {
		int filter = Integer.parseInt(YddSharePreference
				.getConditionFilter(mContext));

		// 4 is the no-sort value written by onDestroy, and it is shown in the plain color.
		if (filter == 4) {
			table_sort_txt.setTextColor(getResources().getColor(
					R.color.text_color_g));
		} else {
			table_sort_txt.setTextColor(getResources().getColor(
					R.color.calendar_yellow1));
		}

		switch (filter) {
		case 0: // 评分
			table_sort_txt.setText("好评");
			table_sort_txt.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources()
							.getDrawable(R.drawable.price_arrowhead_desc), null);
			break;
		case 1: // 距离
			table_sort_txt.setText("距离");
			table_sort_txt.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources()
							.getDrawable(R.drawable.price_arrowhead_asc), null);
			break;
		case 2: // 价格升序
			table_sort_txt.setText("价格");
			table_sort_txt.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources()
							.getDrawable(R.drawable.price_arrowhead_asc), null);
			break;
		case 3: // 价格降序
			table_sort_txt.setText("价格");
			table_sort_txt.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources()
							.getDrawable(R.drawable.price_arrowhead_desc), null);
			break;
		default:
			table_sort_txt.setText("排序");
			table_sort_txt.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources()
							.getDrawable(R.drawable.price_arrowhead_asc), null);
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
			// Price choices 0–4 index the station_price array for the label; 5 means no price
			// filter.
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

		// Counts the keyword, distance and type conditions for the badge. For example, a keyword
		// plus distance "2", with the type at an entry whose id is "-1", gives a badge of 2.
		int codt = 0;
		if (!TextUtils.isEmpty(YddSharePreference.getConditionKey(mContext))) {
			codt++;
		}
		if (!"6".equals(YddSharePreference.getConditionDistance(mContext))) {
			codt++;
		}

		int type = Integer
				.parseInt(YddSharePreference.getConditionType(mContext));

		String id = dates.get(type).getId();

		if (!"-1".equals(id)) {
			codt++;
		}

		if (codt == 0) {
			tab_filter_count.setVisibility(View.GONE);
		} else {
			tab_filter_count.setVisibility(View.VISIBLE);
			tab_filter_count.setText(String.valueOf(codt));
		}
	}

	// 获取位置信息的默认值
	private void getDateFromActivity() {
		// Reads the place and city from the launching extras. When only the place id came in, the
		// city name is looked up in ProvinceDB.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			cityName = bundle.getString("cn.dorteza.yddstation.name");
			placeId = bundle.getString("cn.dorteza.yddstation.placeid");
			if (cityName == null || cityName.length() == 0) {
				if (placeId != null && placeId.length() > 0) {
					ProvinceDB provinceDB = new ProvinceDB(mContext);
					ProvinceEntity entity = provinceDB
							.getLatitudeLongitude(placeId);
					if (entity != null) {
						cityName = entity.getName();
					}
				}
			}
			// The dates are read here as well because init calls load right after this method, and
			// that happens before onStart runs.
			checkIn = ApiDataUtil.getCheckinDate(mContext);
			checkOut = ApiDataUtil.getCheckoutDate(mContext);

			if (!TextUtils.isEmpty(checkIn) && !TextUtils.isEmpty(checkOut)) {
				hotel_list_checkin.setText(checkIn.substring(5, checkIn.length()));
				hotel_list_checkout.setText(checkOut.substring(5,
						checkOut.length()));
			}

			nearbyflag = bundle.getInt("cn.dorteza.yddstation.nearbyflag");
			addressStr = bundle.getString("cn.dorteza.yddstation.addressStr");

			// Nearby mode (nearbyflag 1) searches around the device's stored position and stores
			// sort filter "1", so results come sorted by distance. Otherwise the search is centred
			// on the place's coordinates from ProvinceDB.
			if (nearbyflag == 1) {

				latitude = YddSharePreference.getLatitude(mContext);
				longitude = YddSharePreference.getlongitude(mContext);
				YddSharePreference.putConditionFilter(mContext, "1");

				show_distance_tips.setText("你的位置 " + addressStr);
			} else {

				show_distance_tips.setText(cityName + "(市中心)");

				// latitude and longitude are still null on the first call, so this lookup runs
				// whenever a place id was given.
				if ((TextUtils.isEmpty(latitude) || TextUtils
						.isEmpty(longitude)) && !TextUtils.isEmpty(placeId)) {
					ProvinceDB provinceDB = new ProvinceDB(mContext);
					ProvinceEntity provinceEntity = provinceDB
							.getLatitudeLongitude(placeId);

					if (provinceEntity != null) {
						latitude = provinceEntity.getLatitude();
						longitude = provinceEntity.getLongitude();
					}

				}

			}

		}
	}

	// 设置默认的位置筛选条件
	private void setFilterLocDefault() {
		// Uses the same zone id and label that onDestroy restores. "-1" keeps zoneid out of the
		// query and makes each row show its distance.
		YddSharePreference.putConditionBsId(mContext, "-1");
		YddSharePreference.putConditionBsName(mContext, "位置");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A picker that closes without returning an intent leaves the dates and the list as they
		// are.
		if (data == null) {
			return;
		}

		switch (requestCode) {
		// 选择日期回调
		case 108:

			// Any exception, such as missing extras or a date shorter than five characters
			// reaching substring, is printed, and the reload is skipped.
			try {

				checkIn = data.getExtras().getString("check.in.new.date");
				checkOut = data.getExtras().getString("check.out.new.date");

				YddSharePreference.putDefaultCheckIn(mContext, checkIn);
				YddSharePreference.putDefaultCheckOut(mContext, checkOut);

				YddSharePreference.putDefaultCheckIn(mContext, checkIn);
				YddSharePreference.putDefaultCheckOut(mContext, checkOut);

				hotel_list_checkin.setText(checkIn.substring(5,
						checkIn.length()));
				hotel_list_checkout.setText(checkOut.substring(5,
						checkOut.length()));

				// 刷新
				pageIndex = 1;
				// Same reset as the refresh in onResume: back to page 1 with both lists emptied
				// before load, so rows for the old dates do not mix with the new ones.
				loadFinish = false;
				listEntities.clear();
				recom.clear();
				load();

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Renders one hotel per row from the list it is given, keeping that list by reference. One
	 * instance serves listEntities and another serves recom.
	 */
	private class HotelListAdapter extends BaseAdapter {

		private ArrayList<HotelEntity> entities;
		private Context context;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		public HotelListAdapter(ArrayList<HotelEntity> entities, Context context) {
			this.entities = entities;
			this.context = context;

		}

		@Override
		public int getCount() {

			return entities.size();
		}

		@Override
		public Object getItem(int position) {

			return entities.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Inflates a row the first time and caches its views in a tagged ViewHolder, then reuses
		 * that holder for recycled rows. Every per-hotel view is set on each call, because a
		 * recycled row still shows the previous hotel's state.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.hotel_list_item, parent, false);
				holder = new ViewHolder();
				holder.hotel_cover = (ImageView) convertView
						.findViewById(R.id.hotel_cover);
				holder.stage_ensure_icon = (ImageView) convertView
						.findViewById(R.id.stage_ensure_icon);
				holder.hotel_name = (TextView) convertView
						.findViewById(R.id.hotel_name);
				holder.hotel_reputation_count = (TextView) convertView
						.findViewById(R.id.hotel_reputation_count);
				holder.hotel_standardScore = (TextView) convertView
						.findViewById(R.id.hotel_standardScore);
				holder.hotel_price = (TextView) convertView
						.findViewById(R.id.hotel_price);
				holder.hotel_location = (TextView) convertView
						.findViewById(R.id.hotel_location);
				holder.location_kilometre = (TextView) convertView
						.findViewById(R.id.location_kilometre);

				holder.hotel_price_start = (TextView) convertView
						.findViewById(R.id.hotel_price_start);

				holder.icon_fan = (ImageView) convertView
						.findViewById(R.id.icon_fan);
				holder.icon_zeng = (ImageView) convertView
						.findViewById(R.id.icon_zeng);
				holder.icon_zhe = (ImageView) convertView
						.findViewById(R.id.icon_zhe);
				holder.icon_jian = (ImageView) convertView
						.findViewById(R.id.icon_jian);
				holder.icon_phone_promotion = (ImageView) convertView
						.findViewById(R.id.icon_phone_promotion);

				holder.icon_fan.setVisibility(View.GONE);
				holder.icon_zeng.setVisibility(View.GONE);
				holder.icon_zhe.setVisibility(View.GONE);
				holder.icon_jian.setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HotelEntity hotelEntity = entities.get(position);

			holder.hotel_name.setText(hotelEntity.getName());
			holder.hotel_reputation_count.setText(String.valueOf(hotelEntity
					.getScorenum()));
			holder.hotel_standardScore.setText(String.valueOf(hotelEntity
					.getStandardScore()));

			if (hotelEntity.isSecurepay()) {
				holder.stage_ensure_icon.setVisibility(View.VISIBLE);
			} else {
				holder.stage_ensure_icon.setVisibility(View.GONE);
			}
			if (hotelEntity.isAppSpecPrice()) {
				holder.icon_phone_promotion.setVisibility(View.VISIBLE);
			} else {
				holder.icon_phone_promotion.setVisibility(View.GONE);
			}
			// Under filter "3" (price descending) the row shows priceTo without the starting-price
			// label. Any other sort shows priceFrom with that label.
			if ("3".equals(YddSharePreference
					.getConditionFilter(HotelListActivity.this.mContext))) {
				holder.hotel_price_start.setVisibility(View.GONE);
				holder.hotel_price.setText(String.valueOf(hotelEntity
						.getPriceTo()));
			} else {
				holder.hotel_price_start.setVisibility(View.VISIBLE);
				holder.hotel_price.setText(String.valueOf(hotelEntity
						.getPriceFrom()));
			}

			String zoneName = hotelEntity.getZoneName();

			if (TextUtils.isEmpty(zoneName)) {

				holder.hotel_location.setText(hotelEntity.getAddress());
			} else {
				holder.hotel_location.setText(zoneName);
			}

			// Distance is shown only when no zone is chosen. For example, 2500 passes 2.5 to
			// NumberHelper.formatFloat and appends 公里, 60 shows 少于100米, and 350 shows the raw
			// value followed by 米.
			if ("-1".equals(YddSharePreference
					.getConditionBsId(HotelListActivity.this.mContext))) {
				holder.location_kilometre.setVisibility(View.VISIBLE);

				if (hotelEntity.getDistance() >= 1000.0f) {
					holder.location_kilometre.setText(NumberHelper
							.formatFloat(hotelEntity.getDistance() / 1000.0f)
							+ "公里");
				} else {
					if (hotelEntity.getDistance() < 100.0f) {
						holder.location_kilometre.setText("少于100米");
					} else {

						holder.location_kilometre.setText(String
								.valueOf(hotelEntity.getDistance()) + "米");
					}
				}
			} else {
				holder.location_kilometre.setVisibility(View.GONE);
			}

			imageLoader.displayImage(hotelEntity.getCoverSrc_m(),
					holder.hotel_cover, options, animateFirstListener);

			List<PromotionWayEntity> promotionWays = hotelEntity
					.getPromotionWays();
			// All four promotion icons are reset before the loop, because a recycled row may still
			// show another hotel's icons. Each promotion type from 1 to 4 then turns on its own
			// icon, and any other type is ignored.
			holder.icon_fan.setVisibility(View.GONE);
			holder.icon_zeng.setVisibility(View.GONE);
			holder.icon_zhe.setVisibility(View.GONE);
			holder.icon_jian.setVisibility(View.GONE);
			if (promotionWays != null && promotionWays.size() > 0) {
				for (PromotionWayEntity promotionWayEntity : promotionWays) {
					switch (promotionWayEntity.getPromotionType()) {
					case 1: // 减
						holder.icon_jian.setVisibility(View.VISIBLE);
						break;
					case 2: // 折
						holder.icon_zhe.setVisibility(View.VISIBLE);

						break;
					case 3: // 赠
						holder.icon_zeng.setVisibility(View.VISIBLE);
						break;
					case 4: // 返
						holder.icon_fan.setVisibility(View.VISIBLE);
						break;

					default:
						break;
					}
				}

			} else {
				holder.icon_fan.setVisibility(View.GONE);
				holder.icon_zeng.setVisibility(View.GONE);
				holder.icon_zhe.setVisibility(View.GONE);
				holder.icon_jian.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Holds a row's views so they are looked up once per inflated row rather than on every
		 * bind.
		 */
		class ViewHolder {
			public ImageView hotel_cover;
			public ImageView stage_ensure_icon;
			public TextView hotel_name;
			public TextView hotel_reputation_count;
			public TextView hotel_standardScore;
			public TextView hotel_price;
			public TextView hotel_location;
			public TextView location_kilometre;
			public TextView hotel_price_start;

			public ImageView icon_fan;
			public ImageView icon_zeng;
			public ImageView icon_zhe;
			public ImageView icon_jian;
			public ImageView icon_phone_promotion;

		}

	}

}
