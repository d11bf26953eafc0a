/*
 * Home screen where the user picks a city and check-in and check-out dates, searches hotels, opens
 * nearby hotels, and browses recommended entries below a list header. On create it checks for a
 * forced update, restores or defaults the city and dates from YddSharePreference, starts location,
 * and then loadDate fetches base tags and places before load fetches the recommended list. When
 * offline it falls back to JSON cached in preferences. Child screens answer through
 * onActivityResult with request codes 100 (city), 108 (dates) and 120 (detail), and chosen values
 * go back into preferences so onResume and later screens share them. A pop-up menu, toggled by
 * onclickAction and the actOpen flag, offers more navigation, and the back key either closes it or
 * counts presses toward exiting.
 */
package cn.dorteza.yddstation.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.MainListAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.db.ProvinceDB;
import cn.dorteza.yddstation.db2.DbException;
import cn.dorteza.yddstation.db2.sqlite.Selector;
import cn.dorteza.yddstation.model.DaybookingBean;
import cn.dorteza.yddstation.model.IdValueBean;
import cn.dorteza.yddstation.model.bean.HistoryCityEntity;
import cn.dorteza.yddstation.model.bean.HotelPaBean;
import cn.dorteza.yddstation.model.bean.UpdateBean;
import cn.dorteza.yddstation.model.entity.BaseTypeEntity;
import cn.dorteza.yddstation.model.entity.HotelPaEntity;
import cn.dorteza.yddstation.model.entity.ProvinceEntity;
import cn.dorteza.yddstation.model.entity.UpdateEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.AjaxParams;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.innpa.InnPaActivity;
import cn.dorteza.yddstation.ui.innpa.InnPaDetailsActivity;
import cn.dorteza.yddstation.ui.maplocation.CurrentLoctionListener;
import cn.dorteza.yddstation.ui.order.MyOrderActivity;
import cn.dorteza.yddstation.ui.setting.ForceUpdateActivity;
import cn.dorteza.yddstation.ui.station.CityListActivity;
import cn.dorteza.yddstation.ui.station.HotelListActivity;
import cn.dorteza.yddstation.ui.station.SelectDateActivity;
import cn.dorteza.yddstation.utils.AnimUtils;
import cn.dorteza.yddstation.utils.ApiDataUtil;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.HandHelper;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.utils.UIHelper;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.MenuItemView;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主页面，输入条件，筛选出相应的店、谱，提交之后显示结果
 * 
 */
public class MainActivity extends BaseActivity implements MenuItemView.OnOptionClickLisener {
	/**
	 * Recommended entries shown in the list; this same list object is handed to MainListAdapter
	 * and changed in place, each change followed by notifyDataSetChanged.
	 */
	private ArrayList<HotelPaEntity> entities;
	private ListView main_list;
	private MainListAdapter adapter;
	/**
	 * relLayRB and action_content_bg make up the pop-up menu layer; the other three are header
	 * rows that open the city and date pickers.
	 */
	private RelativeLayout relLayRB, action_content_bg, city_layout,
			checkin_layout, checkout_layout;
	private ImageView imgPlusRB;
	private MenuItemView myViewRB;
	/**
	 * Number of back presses not yet reset by the delayed runnable in onKeyDown; the process is
	 * killed when it reaches 2.
	 */
	private int back = 0;
	/**
	 * True while the pop-up menu is closed; onclickAction opens the menu when it is true and flips
	 * it on each call, and onclick also flips it when an item is chosen.
	 */
	private boolean actOpen = true;
	/**
	 * Filter tags; index 0 is the fixed "all types" entry added in init, so a size above 1 means
	 * base data has been appended.
	 */
	private ArrayList<IdValueBean> tags;
	/**
	 * Places; indices 0 and 1 are the fixed entries with ids -2 and -1 added in init, so a size
	 * above 2 means base data has been appended.
	 */
	private ArrayList<ProvinceEntity> places;
	private LoadView load;
	private TextView city_name, tcheckIn, tcheckOut;
	/**
	 * name and placeId hold the selected city and are kept in step with the stored default city by
	 * init and setSelectCity.
	 */
	private String name;
	private String placeId;
	private View headView;
	/**
	 * Current date pair, as shown in the header and stored as the default check-in and check-out.
	 */
	private String checkIn, checkOut;
	/**
	 * Stays false until the day-booking request started in init answers; it is passed to the date
	 * picker.
	 */
	private boolean isDayBooking;
	private String latitude, longitude, addressStr;

	public CurrentLoctionListener loctionListener;

	/**
	 * Nearest city that toNearPage finds from the stored coordinates.
	 */
	private ProvinceEntity currentCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateCheckConfig(false);
		YddSharePreference.putLastMid(mContext,
				YddStationApplicaotion.memberId);// 同步最后登录者ID
		// forceUpdate only sends a request and returns, so init runs at once; a forced upgrade
		// screen, if any, opens later from the callback.
		forceUpdate();
		init();
	}

	@Override
	protected void onResume() {
		// Dates are re-read on every resume because this and other screens write the default dates
		// to preferences; the text views exist here because init ran in onCreate first.
		checkIn = YddSharePreference.getDefaultCheckIn(mContext);
		checkOut = YddSharePreference.getDefaultCheckOut(mContext);
		tcheckIn.setText(checkIn);
		tcheckOut.setText(checkOut);
		super.onResume();
	}

	// 检查和是否强制更新
	private void forceUpdate() {
		// Sends the installed versionCode with the app type. ForceUpdateActivity is started, with
		// the bean as an extra, only when the reply parses, its result succeeds and the bean says
		// forceUpgrade. Parse errors, request failures and package lookup errors are swallowed,
		// and the user stays here.
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			int version = info.versionCode;
			FinalHttp httpClient = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("appType", Constant.APP_TYPE);
			params.put("versionCode", String.valueOf(version));
			httpClient.get(Constant.FORCEUPDATE_V2, params,
					new AjaxCallBack<String>() {

						@Override
						protected void onStart() {
						}

						@Override
						protected void onSuccess(String t) {
							try {
							Gson gson = new Gson();
							UpdateEntity entity = gson.fromJson(t,
									UpdateEntity.class);
							if (entity != null && entity.getResult().isSuccess()) {
								UpdateBean bean = entity.getAppUpgradeVersion();
								if (bean.isForceUpgrade()) {
									Intent i = new Intent(mContext,
											ForceUpdateActivity.class);
									i.putExtra("com.dorteza.manager.info", bean);
									startActivity(i);
								}
							}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						protected void onFailure(Throwable t, int errorNo,
								String strMsg) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//页面初始化
	private void init() {
		// mContext must be set before the views and listeners below use it.
		mContext = this;
		setContentView(R.layout.main_layout);
		initActionActivity();
		
		Toolbar tool = Toolbar.create(this);
		tool.isShowLeft(false);
		tool.setCenterImg(R.drawable.nav_logo);
		tool.setTitleText("");

		load = LoadView.create(this);
		load.onloadFinish();
		// The header holds the entry buttons, the city and date rows and the search button, and it
		// scrolls with the list.
		headView = LayoutInflater.from(mContext).inflate(R.layout.main_head,
				null);
		headView.setClickable(false);
		main_list = (ListView) findViewById(R.id.main_list);
		// Added as a non-selectable header before setAdapter, so list positions are shifted by
		// one; the item click handler subtracts that one.
		main_list.addHeaderView(headView, null, false);
		entities = new ArrayList<HotelPaEntity>();

		
		findViewById(R.id.start_action).setOnClickListener(this);
		
		headView.findViewById(R.id.btn_reserve).setOnClickListener(this);
		headView.findViewById(R.id.btn_nearly).setOnClickListener(this);
		headView.findViewById(R.id.btn_pa).setOnClickListener(this);
		headView.findViewById(R.id.btn_ucenter).setOnClickListener(this);

		headView.findViewById(R.id.main_search_btn).setOnClickListener(this);

		city_layout = (RelativeLayout) headView
				.findViewById(R.id.layout_city);
		checkin_layout = (RelativeLayout) headView
				.findViewById(R.id.layout_checkin);
		checkout_layout = (RelativeLayout) headView
				.findViewById(R.id.layout_checkout);

		city_name = (TextView) headView.findViewById(R.id.txt_city);
		tcheckIn = (TextView) headView
				.findViewById(R.id.txt_city_checkin);
		tcheckOut = (TextView) headView
				.findViewById(R.id.txt_city_checkout);

		city_layout.setOnClickListener(this);
		checkin_layout.setOnClickListener(this);
		checkout_layout.setOnClickListener(this);


		// 设置日期
		// 若默认的CheckIn大于当前日期则沿用默认日期，否则设置CheckIn为当前日期加1
		if (!TextUtils.isEmpty(YddSharePreference.getDefaultCheckIn(mContext))
				&& !TextUtils.isEmpty(YddSharePreference
						.getDefaultCheckOut(mContext))) {

			// Stored dates are kept only when both exist and bigThanOther ranks the stored
			// check-in above findDay(0). Otherwise the pair from findDay(1) and findDay(2) is used
			// and written back, so onResume shows the same values.
			if (TimeUtil.bigThanOther(YddSharePreference
					.getDefaultCheckIn(mContext),
					TimeUtil.findDay(0))) {
				checkIn = YddSharePreference.getDefaultCheckIn(mContext);
				checkOut = YddSharePreference.getDefaultCheckOut(mContext);
			} else {
				checkIn = TimeUtil.findDay(1);
				checkOut = TimeUtil.findDay(2);
				YddSharePreference.putDefaultCheckIn(mContext,
						checkIn);
				YddSharePreference.putDefaultCheckOut(mContext,
						checkOut);
			}
		} else {
			checkIn = TimeUtil.findDay(1);
			checkOut = TimeUtil.findDay(2);
			YddSharePreference.putDefaultCheckIn(mContext, checkIn);
			YddSharePreference.putDefaultCheckOut(mContext, checkOut);
		}

		// 设置城市
		if (!TextUtils.isEmpty(YddSharePreference.getDefaultCityName(mContext))
				&& !TextUtils.isEmpty(YddSharePreference
						.getDefaultPlaceId(mContext))) {
			placeId = YddSharePreference
					.getDefaultPlaceId(mContext);
			name = YddSharePreference.getDefaultCityName(mContext);
			city_name.setText(name);
		} else {
			// 设置上海为默认城市
			YddSharePreference.putDefaultCityName(mContext, "上海");
			// With no stored city, a fixed name and this placeId are stored together and then read
			// back, so the fields and preferences agree.
			YddSharePreference.putDefaultPlaceId(mContext, "1-01-24-01-01");

			placeId = YddSharePreference
					.getDefaultPlaceId(mContext);
			name = YddSharePreference.getDefaultCityName(mContext);
			city_name.setText("上海");
		}

		tcheckIn.setText(checkIn);
		tcheckOut.setText(checkOut);

		// Location starts only when there is a network; it is posted to the handler, so it runs
		// after init returns.
		if (checkNetwork()) {
			HandHelper.getHandler().post(new Runnable() {

				@Override
				public void run() {
					loctionListener = CurrentLoctionListener
							.getInstance(mContext);
					loctionListener.startLocation();
				}
			});
		}

		// These placeholder entries must come first: loadDate and its offline branch compare list
		// sizes against them to tell whether base data was already added.
		places = new ArrayList<ProvinceEntity>();
		ProvinceEntity allPlace = new ProvinceEntity();
		allPlace.setName("全部景区");
		allPlace.setPlaceId("-2");
		places.add(allPlace);

		ProvinceEntity nearPlace = new ProvinceEntity();
		nearPlace.setName("周边");
		nearPlace.setPlaceId("-1");
		// The nearby entry carries the coordinates stored at this moment; later location updates
		// do not change it here.
		nearPlace.setLatitude(YddSharePreference.getLatitude(mContext));
		nearPlace.setLongitude(YddSharePreference.getlongitude(mContext));
		places.add(nearPlace);

		IdValueBean allType = new IdValueBean();
		allType.setId("-1");
		allType.setValue("全部类型");
		tags = new ArrayList<IdValueBean>();
		tags.add(allType);

		// Retry from the error view goes through loadDate, so base data is fetched again when it
		// is still missing.
		load.setReloadListener(new LoadView.ReloadListener() {
			@Override
			public void reload() {
				loadDate();
			}
		});

		// 设置列表的点击事件
		main_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Example: tapping the third row gives position 3 and entry index 2; a position of
				// 0 is clamped to 0.
				position = (position - 1) < 0 ? 0 : position - 1;// 减去HeaderView占用的位置
				// Positions at or past the end of entities are ignored.
				if (position < entities.size()) {
					HotelPaEntity hotelPaEntity = entities.get(position);
					Intent intent = new Intent(mContext,
							InnPaDetailsActivity.class);
					intent.putExtra("cn.dorteza.yddstation.paid",
							String.valueOf(hotelPaEntity.getParid()));
					// The index goes to the detail screen and comes back in the result for request
					// 120, where onActivityResult uses it to drop the entry.
					intent.putExtra("cn.dorteza.yddstation.position", position);
					intent.putExtra("cn.dorteza.yddstation.from", 0);
					startActivityForResult(intent, 120);
				}
			}
		});

		adapter = new MainListAdapter(mContext, entities);
		main_list.setAdapter(adapter);

		// loadDate and the day-booking request both answer asynchronously and in either order;
		// isDayBooking stays false until its reply arrives.
		loadDate();// 加载基础和谱，店信息数据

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

	}

	// 接收城市选择，日期选择变化，处理信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes match those used in onClick and the list click: 100 is the city list, 108
		// the date picker and 120 the entry detail. resultCode is never checked; only a null data
		// Intent skips a case.
		switch (requestCode) {
		case 100:// 城市
			if (null != data && null != data) {
				Bundle extras = data.getExtras();
				if (null != extras) {
					// The city screen returns the place id and name as extras; setSelectCity
					// stores both and updates the header, and its position argument is not used.
					String placeId = extras.getString("cn.dorteza.hotel.placeid");
					String resultCityName = extras
							.getString("cn.dorteza.hotel.cityname");
					setSelectCity(placeId, resultCityName, 0);
				}
			}
			break;

		case 108: {
			if (data != null) {
				// New dates replace the fields, the stored defaults and the header text together,
				// so onResume and the search read the same pair.
				checkIn = data.getExtras().getString("check.in.new.date");
				checkOut = data.getExtras().getString(
						"check.out.new.date");

				YddSharePreference.putDefaultCheckIn(mContext,
						checkIn);
				YddSharePreference.putDefaultCheckOut(
						mContext, checkOut);

				tcheckIn.setText(checkIn);
				tcheckOut.setText(checkOut);
			}
		}
			break;
		case 120: {
			if (data != null) {

				// -1 is the default when the extra is absent. Example: with 3 entries, pos 1
				// removes the middle one and leaves 2.
				int pos = data.getIntExtra("cn.dorteza.yddstation.position", -1);
				if (pos == -1 || pos >= entities.size())
					return;

				// The last remaining entry is not removed. The no-data view is shown instead, and
				// tapping it clears the list and requests the recommended list again.
				if (entities.size() == 1) {
					load.onNoDate("暂无相关数据，轻触刷新");
					load.setNoDateClickListener(new LoadView.NoDateClickListener() {
						@Override
						public void noDateClick() {
							entities.clear();
							adapter.notifyDataSetChanged();
							load();
						}
					});
				} else {
					entities.remove(pos);
					adapter.notifyDataSetChanged();
				}
			}
		}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 根据选择的城市id和名字设置城市，同时更新头部View（ListView头部）
	public void setSelectCity(String resultCityId, String resultCityName,
			int position) {

		// Values go to preferences as well as to the fields, so the city survives a restart and
		// init reads it back.
		YddSharePreference.putDefaultPlaceId(mContext, resultCityId);
		YddSharePreference.putDefaultCityName(mContext,
				resultCityName);

		placeId = resultCityId;
		name = resultCityName;

		city_name.setText(name);

	}

	// 加载策略：若网络下可访问，从网络加载数据，否则从本地加载数据
	private void loadDate() {

		// Online with base data already appended past the placeholders, only the recommended list
		// is fetched; otherwise base data comes first and load follows its success.
		if (checkNetwork()) {

			load.onLoad();
			if (tags.size() > 1 && places.size() > 2) {
				load();
			} else {
				FinalHttp httpClient = new FinalHttp();
				String url = ApiSignatureUtil
						.getHotelAPIUrl(new HashMap<String, String>(),
								"hotelpar/baseData");
				httpClient.post(url, new AjaxCallBack<String>() {
					@Override
					protected void onStart() {
					}

					@Override
					protected void onSuccess(String t) {
						try {
							Gson gson = new Gson();
							BaseTypeEntity e = gson.fromJson(t,
									BaseTypeEntity.class);
							if (e != null && e.getResult().isSuccess()) {
								// 保存类型数据到本地
								YddSharePreference.putDefaultType(mContext, t);
								// The raw JSON just stored lets the offline branch parse the same
								// base data later.
								if (e.getTags() != null && e.getTags().size() > 0) {
									tags.addAll(e.getTags());
								}
								if (e.getPlaces() != null
										&& e.getPlaces().size() > 0) {
									places.addAll(e.getPlaces());
								}
								load();
							} else {
								load.onError();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							load.onError();
							CustomToast.makeToast(mContext, "当前网络不可用，请切换到其他网络");
						}
						// The application cache is filled after both success and failure, so it
						// holds at least the placeholder entries.
						YddStationApplicaotion.cache.put("places", places);
						YddStationApplicaotion.cache.put("tags", tags);
					}

					@Override
					protected void onFailure(Throwable t, int errorNo,
							String strMsg) {
						load.onError();
						CustomToast.makeToast(mContext, R.string.system_network_busy);
						YddStationApplicaotion.cache.put("places", places);
						YddStationApplicaotion.cache.put("tags", tags);
					}
				});
			}
		} else {
			// 从本地解析基础数据
			String typeJson = YddSharePreference.getDefaultType(mContext);
			// Offline, base data and the recommended list are both parsed from JSON saved earlier
			// in preferences.
			try {
				Gson gson = new Gson();
				BaseTypeEntity e = gson.fromJson(typeJson, BaseTypeEntity.class);
				if (e != null && e.getResult().isSuccess()) {
					// The size checks stop a repeated offline reload from appending the same tags
					// and places again.
					if (e.getTags() != null && e.getTags().size() > 0 && tags.size() == 1) {
						tags.addAll(e.getTags());
					}
					if (e.getPlaces() != null && e.getPlaces().size() > 0 && places.size() == 2) {
						places.addAll(e.getPlaces());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// This is the raw recommended reply written by SaveDate after an online load; when
			// none is stored, the error view is shown.
			String t = YddSharePreference.getDefaultData(mContext);

			if (!TextUtils.isEmpty(t)) {
				try {
					Gson gson = new Gson();
					HotelPaBean bean = gson.fromJson(t, HotelPaBean.class);
					if (bean.getResult().isSuccess()) {
						ArrayList<HotelPaEntity> temp = bean.getHotelpars();
						if (temp != null && temp.size() > 0) {
							entities.addAll(temp);
							adapter.notifyDataSetChanged();
						}
					}

					if (entities.size() == 0) {
						load.onNoDate("暂无相关数据");
					}
				} catch (Exception e) {
					e.printStackTrace();
					load.onError();

				}
			} else {
				load.onError();

			}
			YddStationApplicaotion.cache.put("places", places);
			YddStationApplicaotion.cache.put("tags", tags);
			// The no-network toast is shown at the end of the offline branch, whatever the cache
			// held.
			CustomToast.makeToast(mContext, R.string.system_network_error);

		}

	}

	// 加载最初的和谱
	private void load() {

		// Results are appended to entities rather than replacing them; the no-data retry clears
		// the list before calling this.
		if (checkNetwork()) {
			FinalHttp httpClient = new FinalHttp();
			String url = ApiSignatureUtil
					.getHotelAPIUrl(new HashMap<String, String>(),
							"hotelpar/recommendpars");
			httpClient.post(url, new AjaxCallBack<String>() {
				@Override
				protected void onStart() {
				}

				@Override
				protected void onSuccess(String t) {
					// The loading view is finished first; the no-data view follows if the list
					// ends up empty.
					load.onloadFinish();
					try {
						Gson gson = new Gson();
						HotelPaBean bean = gson.fromJson(t, HotelPaBean.class);
						if (bean.getResult().isSuccess()) {
							ArrayList<HotelPaEntity> temp = bean.getHotelpars();
							if (temp != null && temp.size() > 0) {
								// Only non-empty replies are saved, so an empty reply leaves the
								// earlier offline copy in place.
								new Thread(new SaveDate(mContext, t)).start();
								entities.addAll(temp);
								adapter.notifyDataSetChanged();
							}
						}

						if (entities.size() == 0) {
							load.onNoDate("暂无相关数据");
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						CustomToast.makeToast(mContext, "当前网络不可用，请切换到其他网络");
					}
				}

				@Override
				protected void onFailure(Throwable t, int errorNo,
						String strMsg) {
					load.onError();
					CustomToast.makeToast(mContext, R.string.system_network_busy);
				}
			});
		} else {
			// Offline, only the toast is shown; the load view state is not changed here.
			CustomToast.makeToast(mContext, R.string.system_network_error);

		}

	}

	@Override
	public void onClick(View v) {
		// clickable, from BaseActivity, blocks repeated taps. It is cleared on entry and set back
		// to true by branches that stay on this screen and by onclickAction.
		if (clickable) {
			clickable = false;

			switch (v.getId()) {
			case R.id.relLayRB:
				onclickAction();
				break;
			case R.id.layout_city: {
				// The city list answers with request 100.
				Intent i = new Intent();
				i.setClass(mContext, CityListActivity.class);

				((Activity) mContext).startActivityForResult(i, 100);
			}
				break;
			case R.id.layout_checkin: {

				// Both date rows open the same picker with request 108, passing the current pair
				// and the day-booking flag.
				Intent i = new Intent();
				i.setClass(mContext, SelectDateActivity.class);

				i.putExtra("check.in.time", checkIn);
				i.putExtra("check.out.time", checkOut);
				i.putExtra("cn.dorteza.isDayBooking", isDayBooking);

				startActivityForResult(i, 108);
			}
				break;
			case R.id.btn_reserve: {
				UIHelper.jump(mContext, SearchHotel.class, false);
			}
				break;
			case R.id.btn_nearly: {
				toNearPage();
			}
				break;
			case R.id.btn_pa: {
				if (checkNetwork()) {
					Intent i = new Intent(mContext, InnPaActivity.class);
					// The tags and places lists go to the next screen, placeholders included, with
					// any base data loaded so far.
					i.putExtra("com.dorteza.tags", tags);
					i.putExtra("com.dorteza.types", places);
					startActivity(i);
				} else {
					clickable = true;
					CustomToast.makeToast(mContext, R.string.system_network_error);
					return;
				}
			}
				break;
			case R.id.main_search_btn: {
				// The search is recorded under the selected placeId before the list opens.
				_saveHotelSearchHistory();// 保存搜索记录
				
				Intent i = new Intent(mContext, HotelListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("cn.dorteza.yddstation.placeid", placeId);
				bundle.putString("cn.dorteza.yddstation.name", name);

				// Dates are stored again so the list screen reads the pair shown here; the keyword
				// is sent empty.
				YddSharePreference.putDefaultCheckIn(mContext, checkIn);
				YddSharePreference.putDefaultCheckOut(mContext,
						checkOut);

				bundle.putString("cn.dorteza.yddstation.keyword", "");
				i.putExtras(bundle);
				mContext.startActivity(i);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
				break;
			case R.id.layout_checkout: {

				Intent i = new Intent();
				i.setClass(mContext, SelectDateActivity.class);

				i.putExtra("check.in.time", checkIn);
				i.putExtra("check.out.time", checkOut);
				i.putExtra("cn.dorteza.isDayBooking", isDayBooking);

				startActivityForResult(i, 108);
			}
				break;
			case R.id.start_action:
				onclickAction();
				break;
			}

			super.onClick(v);
		}
	}

	/**
	 * 保存到最近搜索历史
	 */
	private void _saveHotelSearchHistory() {

		// An existing record for the placeId has its count raised by one and its time refreshed;
		// otherwise a new record starts at 1. Example: a record with 4 searches becomes 5. A
		// DbException is only printed, and the search still opens.
		try {
			HistoryCityEntity cityEntity = YddStationApplicaotion.dbUtils
					.findFirst(Selector.from(HistoryCityEntity.class).where(
							"placeId", "=", placeId));
			if (cityEntity != null) {
				int count = cityEntity.getSearches();
				cityEntity.setSearches(count + 1);
				cityEntity.setDateTime(TimeUtil.getStrCurrentTime());
			} else {
				cityEntity = new HistoryCityEntity();
				cityEntity.setCityName(name);
				cityEntity.setPlaceId(placeId);
				cityEntity.setDateTime(TimeUtil.getStrCurrentTime());
				cityEntity.setSearches(1);
			}
			YddStationApplicaotion.dbUtils.saveOrUpdate(cityEntity);
		} catch (DbException e1) {
			e1.printStackTrace();
		}
	}

	private void toNearPage() {
		// Every path that does not open another screen sets clickable back to true.
		if (!checkNetwork()) {
			clickable = true;
			CustomToast.makeToast(mContext, R.string.system_network_error);
		} else {

			latitude = YddSharePreference.getLatitude(mContext);
			longitude = YddSharePreference.getlongitude(mContext);
			addressStr = YddSharePreference.getaddresss(mContext);

			// Empty coordinates, or equal latitude and longitude strings, are treated as no
			// location yet.
			if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)
					|| latitude.equals(longitude)) {
				CustomToast.showShortText(mContext, "正在定位，请稍后");
				clickable = true;
			} else {
				YddStationApplicaotion.nearable = true;

				/* 处理周边功能 */

				double latitude = 0, longitude = 0;

				// The local doubles shadow the string fields; a parse failure leaves them at 0,
				// which the next check treats as a failed fix.
				try {
					latitude = Double.parseDouble(YddSharePreference
							.getLatitude(mContext));
					longitude = Double.parseDouble(YddSharePreference
							.getlongitude(mContext));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				if (latitude != 0 && longitude != 0) {
					// The nearest city from ProvinceDB supplies the placeId and name for the list,
					// sent with the nearby flag 1 and the stored address.
					ProvinceDB provinceDB = new ProvinceDB(mContext);
					currentCity = provinceDB
							.getNearbyCity(latitude, longitude);
					YddSharePreference.putConditionDistance(mContext, "4");

					Intent in = new Intent();
					in.setClass(mContext, HotelListActivity.class);
					Bundle bundle1 = new Bundle();

					bundle1.putString("cn.dorteza.yddstation.placeid", currentCity.getPlaceId());
					bundle1.putString("cn.dorteza.yddstation.name",	currentCity.getName());

					YddSharePreference.putDefaultCheckIn(mContext,checkIn);
					YddSharePreference.putDefaultCheckOut(mContext,checkOut);

					bundle1.putInt("cn.dorteza.yddstation.nearbyflag", 1);// 周边搜索
					bundle1.putString(
							"cn.dorteza.yddstation.addressStr",
							addressStr);
					in.putExtras(bundle1);
					startActivity(in);
					// 展示动画
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				} else {
					CustomToast.showShortText(mContext, "定位失败，正在重新定位");
					// Location is restarted on the handler, and the user may tap again.
					HandHelper.getHandler().post(new Runnable() {

						@Override
						public void run() {
							System.out.println("开始定位");
							loctionListener = CurrentLoctionListener
									.getInstance(mContext);
							loctionListener.startLocation();
						}
					});
					clickable = true;
				}
			}
		}
	}

	private void initActionActivity() {
		relLayRB = (RelativeLayout) findViewById(R.id.relLayRB);
		relLayRB.setOnClickListener(this);
		action_content_bg = (RelativeLayout) findViewById(R.id.action_content_bg);
		myViewRB = (MenuItemView) findViewById(R.id.myViewRB);
		myViewRB.setPosition(3);
		myViewRB.setRadius(200);
		imgPlusRB = (ImageView) findViewById(R.id.imgPlusRB);
		setData();
	}

	private void setData() {
		// Five images are added to the menu in this order; the switch in onclick handles positions
		// 0, 2, 3 and 4 and has no case for 1.
		ImageView homeBtn = new ImageView(this);
		homeBtn.setImageResource(R.drawable.pop_order_selector);
		ImageView myBtn = new ImageView(this);
		myBtn.setImageResource(R.drawable.pop_my_selector);
		ImageView paBtn = new ImageView(this);
		paBtn.setImageResource(R.drawable.pop_pa_selector);
		ImageView reserveBtn = new ImageView(this);
		reserveBtn.setImageResource(R.drawable.pop_reserve_selector);
		ImageView setBtn = new ImageView(this);
		setBtn.setImageResource(R.drawable.pop_set_selector);
		// The background starts hidden; tapping it calls onclickAction, which closes the menu when
		// it is open.
		action_content_bg.setVisibility(View.INVISIBLE);
		myViewRB.addView(homeBtn);
		myViewRB.addView(myBtn);
		myViewRB.addView(paBtn);
		myViewRB.addView(reserveBtn);
		myViewRB.addView(setBtn);
		action_content_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onclickAction();
			}
		});
	}

	@Override
	public void onclick(final int position) {

		// Marks the menu closed. The layer hides after 250 ms and the chosen action runs after 300
		// ms, so the hide is queued before the navigation.
		actOpen = !actOpen;

		HandHelper.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				relLayRB.setVisibility(View.INVISIBLE);
				action_content_bg.setVisibility(View.INVISIBLE);
			}
		}, 250);

		HandHelper.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				switch (position) {
				case 0:// 我的订单
					UIHelper.jump(mContext, MyOrderActivity.class, false);
					break;
				case 2: {
					if (checkNetwork()) {
						Intent i = new Intent(mContext, InnPaActivity.class);
						i.putExtra("com.dorteza.tags", tags);
						i.putExtra("com.dorteza.types", places);
						startActivity(i);
					} else {
						CustomToast.makeToast(mContext, R.string.system_network_error);
					}
					break;
				}
				case 3: // 预订
					UIHelper.jump(mContext, SearchHotel.class, false);
					break;
				case 4:// 设置
					UIHelper.jump(mContext, Setting.class, false);
					break;
				}
			}
		}, 300);
	}

	/**
	 * Opens the menu when actOpen is true and closes it otherwise. On close, the background and
	 * plus icon are hidden after 300 ms, the same length as the rotation and menu animations, so
	 * those play first. actOpen flips at the end, so two calls return to the starting state.
	 */
	private synchronized void onclickAction() {
		clickable = true;

		if (actOpen) {
			relLayRB.setVisibility(View.VISIBLE);
			action_content_bg.setVisibility(View.VISIBLE);
			imgPlusRB.setVisibility(View.VISIBLE);
			action_content_bg.setBackgroundResource(R.drawable.orange_mask);
		} else {
			HandHelper.getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					action_content_bg.setVisibility(View.INVISIBLE);
					imgPlusRB.setVisibility(View.INVISIBLE);
				}
			}, 300);
		}
		AnimUtils.getRotateAnimation(imgPlusRB, 0, 270, 300);
		AnimUtils.startAnimations(this, myViewRB, 300);
		actOpen = actOpen ? false : true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: the first back press sets back to 1 and shows the toast; a second press before
		// any reset sets 2 and kills the process. Each press posts a reset to 0 after 3000 ms.
		// With the menu open, back closes the menu instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (actOpen) {
				back++;
				if (back == 1) {
					CustomToast.makeToast(mContext, "再按一次退出应用");
				}

				HandHelper.getHandler().postDelayed(new Runnable() {

					@Override
					public void run() {
						back = 0;
					}
				}, 3000);
				if (back >= 2) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			} else {
				onclickAction();
			}
		}
		// false is returned for every key, back included.
		return false;
	}

	/**
	 * 保存缓存数据线程
	 * 
	 */
	class SaveDate implements Runnable {

		Context context;
		String content;

		public SaveDate(Context context, String content) {
			this.context = context;
			this.content = content;
		}

		@Override
		public void run() {
			// Runs on its own thread, so writing the raw recommended JSON to preferences does not
			// block the UI; the offline branch of loadDate reads it back with getDefaultData.
			YddSharePreference.putDefaultData(mContext, content);
		}
	}
}
