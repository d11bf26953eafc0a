/*
 * Shows one hotel's detail page. It fetches the hotel's details by id and fills the header, scores
 * and dates, then fetches and lists the rooms for the current check-in and check-out dates.
 * getHotelList runs only after a successful detail response or after the user picks new dates, so
 * the first room request always follows the detail request. A shared bundle carries the hotel
 * name, address, order memo and place id to the login screen and to each room adapter. Taps open
 * the gallery, comments, map, intro, share and date-picker screens or toggle the favorite; the
 * date picker (code 101) and login (code 104) report back through onActivityResult.
 */
package cn.dorteza.yddstation.ui.station;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.HotelRoomAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.bean.HoteDetailslBean;
import cn.dorteza.yddstation.model.bean.HotelRoomListBean;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.model.entity.HotelImage;
import cn.dorteza.yddstation.model.entity.HotelRoomEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.maplocation.BaiduMapHotelActivity;
import cn.dorteza.yddstation.ui.share.ShareActivity;
import cn.dorteza.yddstation.ui.user.LoginActivity;
import cn.dorteza.yddstation.utils.ApiDataUtil;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.StringUtils;
import cn.dorteza.yddstation.utils.calendar.CalendarUtils;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.ScrowllListView;
import cn.dorteza.yddstation.widget.Toolbar;
import cn.dorteza.yddstation.wxapi.WXEntity;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen state lives in fields shared by the click handler and the asynchronous HTTP callbacks;
 * the callbacks write hotelEntity, hoteDetailslBean, favoriteFlag, shareOperateFlg and
 * roomEntities.
 */
public class HotelDetailActivity extends BaseActivity {

	private Toolbar toolbar; // 定义标题栏

	private LoadView load;

	private ImageView stage_image, insurance_icon;

	private TextView stage_count, hotel_details_appraise;

	/**
	 * Rooms shown in the list, open rooms first and full rooms after; each successful room-list
	 * response replaces the list.
	 */
	private ArrayList<HotelRoomEntity> roomEntities;

	private ScrowllListView hotel_info_list;

	private Resources res;

	private ScrollView hotel_scroll;

	private LinearLayout station_intro, hotel_info_text, stage_navigation_layout, goComs,
			info_comment;
	private RelativeLayout hotel_info_showadd, go_select_date1, go_select_date2, info_share,
			detail_head_parent;

	/**
	 * Set only by the room-list success handler, on its normal, error-result and exception paths;
	 * until then a share tap does nothing.
	 */
	private boolean shareOperateFlg = false;

	private TextView satAndComs, detail_checkin_time, detail_checkout_time, info_show_loc;

	/**
	 * Last parsed detail response; the map and intro taps read its hotel, so those taps need a
	 * detail response to have arrived.
	 */
	private HoteDetailslBean hoteDetailslBean;

	private HotelEntity hotelEntity;

	// 显示图片的配置
	private DisplayImageOptions options;

	/**
	 * Intent extras, extended with the hotel name, address, order memo and place id; passed to the
	 * login screen and to each room adapter.
	 */
	private Bundle bundle;

	/**
	 * Becomes true once the user picks different dates; the room handler then clears the old list
	 * before replacing it.
	 */
	private boolean refreshable;

	private String stationDescription;
	private String stationWebURL;
	private String stationImageURL;
	private String hotelName;
	/**
	 * Labels filled by addString; each index is fixed by the order of the add calls, e.g. index 4
	 * is the suffix placed after every score.
	 */
	private ArrayList<String> strs = null;
	
	/**
	 * Taken from the detail response; afterwards it changes only when an add or remove request
	 * returns success.
	 */
	private boolean favoriteFlag = false;
	private IWXAPI wx_api;
	private ArrayList<HotelImage> stageDetailsImageList;
	
	/**
	 * Current stay dates, first read through ApiDataUtil and replaced by the date picker's result;
	 * sent with the room request and shown through CalendarUtils.ymdToMD.
	 */
	private String checkin;
	private String checkout;
	/**
	 * Sent to the date picker with each request from this screen.
	 */
	private boolean isDayBooking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	/**
	 * Builds the screen, wires the click listeners and starts the first load; every view used
	 * later is looked up here, so init must finish before any callback arrives.
	 */
	private void init() {

		mContext = this;
		setContentView(R.layout.hotel_detail);
		// The hotel passed by the caller; its id drives the detail request, and without it no
		// request is made.
		hotelEntity = (HotelEntity) getIntent().getSerializableExtra("cn.dorteza.yddstation.hoteldetail");
		bundle = getIntent().getExtras();
		
		checkin = ApiDataUtil.getCheckinDate(mContext);
		checkout = ApiDataUtil.getCheckoutDate(mContext);
		
		// Prefills the bundle from the intent's hotel so it already holds these keys before the
		// detail response; the detail handler later overwrites the same four keys with the
		// server's values.
		if (bundle != null && hotelEntity != null) {
			bundle.putString("cn.dorteza.yddstation.hotelname",
					hotelEntity.getName());
			bundle.putString("cn.dorteza.yddstation.hoteladdress",
					hotelEntity.getAddress());
			bundle.putString("cn.dorteza.yddstation.hotelordermemo",
					hotelEntity.getOrdermemo());
			bundle.putString("cn.dorteza.yddstation.placeid",
					hotelEntity.getPlaceId());
		}
		// Must run before the toolbar title below, which reads strs.get(0).
		addString();
		roomEntities = new ArrayList<HotelRoomEntity>();
		// The same default drawable covers loading, an empty URI and a failed load; RGB_565 uses
		// two bytes per pixel instead of four for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						R.drawable.hotel_details_page_stage_default_icon)
				.showImageForEmptyUri(
						R.drawable.hotel_details_page_stage_default_icon)
				.showImageOnFail(
						R.drawable.hotel_details_page_stage_default_icon)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		wx_api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wx_api.registerApp("YOUR_WECHAT_APP_ID");
		load = LoadView.create(this);

		stage_image = (ImageView) findViewById(R.id.hotel_cover_img);
		stage_image.setOnClickListener(this);
		stage_count = (TextView) findViewById(R.id.stage_count);

		hotel_scroll = (ScrollView) findViewById(R.id.hotel_scroll);
		detail_head_parent = (RelativeLayout) findViewById(R.id.detail_head_parent);
		go_select_date2 = (RelativeLayout) findViewById(R.id.go_select_date2);
		go_select_date1 = (RelativeLayout) findViewById(R.id.go_select_date1);
		info_share = (RelativeLayout) findViewById(R.id.info_share);
		hotel_info_text = (LinearLayout) findViewById(R.id.cmt_reload);
		hotel_info_list = (ScrowllListView) findViewById(R.id.hotel_info_list);
		hotel_details_appraise = (TextView) findViewById(R.id.hotel_details_appraise);
		insurance_icon = (ImageView) findViewById(R.id.insurance_icon);
		satAndComs = (TextView) findViewById(R.id.satisfied_favourable_comment_text);
		detail_checkin_time = (TextView) findViewById(R.id.detail_checkin_time);
		detail_checkout_time = (TextView) findViewById(R.id.detail_checkout_time);
		goComs = (LinearLayout) findViewById(R.id.satandcoms);
		info_comment = (LinearLayout) findViewById(R.id.info_comment);

		info_comment.setOnClickListener(this);
		goComs.setOnClickListener(this);
		go_select_date1.setOnClickListener(this);
		go_select_date2.setOnClickListener(this);
		hotel_info_text.setOnClickListener(this);
		info_share.setOnClickListener(this);

		station_intro = (LinearLayout) findViewById(R.id.station_intro);
		station_intro.setOnClickListener(this);

		stage_navigation_layout = (LinearLayout) findViewById(R.id.stage_navigation_layout);
		hotel_info_showadd = (RelativeLayout) findViewById(R.id.hotel_info_showadd);
		info_show_loc = (TextView) findViewById(R.id.info_show_loc);

		stage_navigation_layout.setOnClickListener(this);
		hotel_info_showadd.setOnClickListener(this);

		toolbar = Toolbar.create(mContext);

		toolbar.isShowLeft(true);
		toolbar.isShowRight(true);
		toolbar.setRight(R.drawable.favorite_icon_default);
		// The favorite toggle is the toolbar's right button and reaches onClick as
		// R.id.right_btn_layout.
		toolbar.right_btn_layout.setOnClickListener(this);
		toolbar.back();
		toolbar.setTitleText(strs.get(0));
		
		// Starts the detail request; the reload listener repeats the same load when the load view
		// asks for a retry.
		load();
		load.setReloadListener(new LoadView.ReloadListener() {

			@Override
			public void reload() {
				load();
			}
		});
	}

	/**
	 * With a network connection it shows the loading state and requests details; without one it
	 * shows a toast and the error state, from which reload calls this method again.
	 */
	private void load() {
		if (checkNetwork()) {
			load.onLoad();
			getStageDetailsInfo();
		} else {
			CustomToast.showShortText(mContext,
					R.string.system_network_error);
			load.onError();
		}
	}

	/**
	 * Fills strs in a fixed order; every strs.get(n) in this class depends on that order.
	 */
	private void addString() {
		res = getResources();
		strs = new ArrayList<String>();
		strs.add(res.getString(R.string.station_detail));
		strs.add(res.getString(R.string.station_page));
		strs.add(res.getString(R.string.station_one_page));
		strs.add(res.getString(R.string.station_satisfaction));
		strs.add(res.getString(R.string.station_percent));
		strs.add(res.getString(R.string.station_positive_comm));
		strs.add(res.getString(R.string.station_facility));
		strs.add(res.getString(R.string.station_position));
		strs.add(res.getString(R.string.station_sanitation));
		strs.add(res.getString(R.string.station_service));
		strs.add(res.getString(R.string.station_introduce));
		strs.add(res.getString(R.string.station_loc));
		strs.add(res.getString(R.string.station_from_dd));
		strs.add(res.getString(R.string.station_wx_not_install));

	}

	/** 获取酒店详情 */
	private void getStageDetailsInfo() {
		// Without a hotel entity no request is made.
		if (hotelEntity != null) {
			FinalHttp fh = new FinalHttp();
			Map<String, String> map = new HashMap<String, String>();
			// The member id goes with the hotel id; setDataForLayout reads the favorite state from
			// the response's isbFavoriteHotel.
			map.put("hotelId", hotelEntity.getHotelId());
			map.put("memberId",
					YddSharePreference.getMemberId(mContext));
			String url = ApiSignatureUtil.getHotelAPIUrl(map, "hotelDetail");
			System.out.println(url);
			fh.get(url, new AjaxCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String t) {
					Gson gson = new Gson();
					hoteDetailslBean = gson.fromJson(t,
							HoteDetailslBean.class);

					// Requires a parsed bean, a hotel in it and a success result; anything else
					// shows the error state with the station-closed toast.
					if (hoteDetailslBean != null
							&& hoteDetailslBean.getHotel() != null && hoteDetailslBean.getResult().isSuccess()) {

						// The server's hotel replaces the intent's copy, so later taps, the room
						// request and the bundle use server values.
						hotelEntity = hoteDetailslBean.getHotel();
						bundle.putString("cn.dorteza.yddstation.hotelname",
								hotelEntity.getName());
						bundle.putString("cn.dorteza.yddstation.hoteladdress",
								hotelEntity.getAddress());
						bundle.putString("cn.dorteza.yddstation.hotelordermemo",
								hotelEntity.getOrdermemo());
						bundle.putString("cn.dorteza.yddstation.placeid",
								hotelEntity.getPlaceId());
						
						setDataForLayout(hoteDetailslBean);
					} else {
						load.onError();
						CustomToast.showShortText(mContext,
								R.string.station_closed);
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					load.onError();
					CustomToast.showShortText(mContext,
							R.string.system_network_busy);
				}

			});
		}
	}

	/**
	 * Fills the page from a successful detail response, then requests rooms; besides the
	 * date-picker result, it is the only caller of getHotelList.
	 */
	@SuppressWarnings("deprecation")
	private void setDataForLayout(HoteDetailslBean hoteDetailslBean) {

		hotelName = hoteDetailslBean.getHotel().getName();
		info_show_loc.setText(hoteDetailslBean.getHotel().getAddress());
		toolbar.setTitleText(hotelName);
		imageLoader.displayImage(hoteDetailslBean.getHotel().getCoverSrc_l(),
				stage_image, options, new BaseActivity.AnimateFirstDisplayListener());
		
		stationDescription = StringUtils
				.removeHTMLTag(hoteDetailslBean.getHotel().getDescription());
		// Share link built from the hotel id; onClick passes it as the WeChat web URL.
		stationWebURL = "http://m.hotel-site.example/hotel/" + hoteDetailslBean.getHotel().getHotelId();
		stationImageURL = hoteDetailslBean.getHotel().getCoverSrc_m();
		
		// Image count label: with 5 images it shows "5" followed by strs.get(1); with no image
		// list or an empty one it shows the fixed strs.get(2) label.
		if (hoteDetailslBean.getHotel().getImgs() != null
				&& hoteDetailslBean.getHotel().getImgs().size() > 0) {
			stage_count.setText(String.valueOf(hoteDetailslBean.getHotel()
					.getImgs().size())
					+ strs.get(1));
		} else {
			stage_count.setText(strs.get(2));
		}
		
		/**判断是否为收藏酒店*/
		favoriteFlag = hoteDetailslBean.getHotel().isbFavoriteHotel();
		// Only switches to the filled icon, because init already set the default one.
		if (favoriteFlag) {
			toolbar.setRight(R.drawable.favorite_icon_success);
		}
		
		stageDetailsImageList = hoteDetailslBean.getHotel().getImgs();
		// hotelEntity here is this same response's hotel, set by the detail handler just before
		// this call.
		if (hotelEntity.isSecurepay()) {
			insurance_icon.setVisibility(View.VISIBLE);
		} else {
			insurance_icon.setVisibility(View.GONE);
		}
		
		// The comment summary row is hidden when the hotel has no ratings.
		if (hotelEntity.getScorenum() == 0) {
			goComs.setVisibility(View.GONE);
		} else {
			goComs.setVisibility(View.VISIBLE);
		}
		// The text is label 3, the score, label 4, label 5 and the rating count, concatenated in
		// that order.
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(strs.get(3) + hoteDetailslBean.getHotel().getScore()
				+ strs.get(4));
		strBuilder.append(strs.get(5) + hotelEntity.getScorenum());
		SpannableStringBuilder style = new SpannableStringBuilder(
				strBuilder.toString());
		// Colours and enlarges from index 4 up to the score's length plus 5, end exclusive; for a
		// score of 98 that covers indices 4 to 6, three characters.
		style.setSpan(new ForegroundColorSpan(Color.YELLOW), 4, String
				.valueOf(hoteDetailslBean.getHotel().getScore()).length() + 5,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new RelativeSizeSpan(1.2f), 4, String
				.valueOf(hoteDetailslBean.getHotel().getScore()).length() + 5,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// Enlarges and colours the trailing rating count: for a count of 125 the span is the last
		// three characters.
		style.setSpan(
				new RelativeSizeSpan(1.2f),
				strBuilder.toString().length()
						- String.valueOf(hotelEntity.getScorenum()).length(),
				strBuilder.toString().length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(
				new ForegroundColorSpan(Color.YELLOW),
				strBuilder.toString().length()
						- String.valueOf(hotelEntity.getScorenum()).length(),
				strBuilder.toString().length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		satAndComs.setText(style);

		// Four sub-scores, each after its label (strs 6 to 9) and followed by the strs.get(4)
		// suffix.
		hotel_details_appraise.setText(strs.get(6)
				+ hoteDetailslBean.getHotel().getRatescore() + strs.get(4)
				+ strs.get(7) + hoteDetailslBean.getHotel().getLocscore()
				+ strs.get(4) + strs.get(8)
				+ hoteDetailslBean.getHotel().getSanitscore() + strs.get(4)
				+ strs.get(9) + hoteDetailslBean.getHotel().getServscore()
				+ strs.get(4));

		// Shows the current dates; the room request below sends the same two fields.
		detail_checkin_time.setText(CalendarUtils.ymdToMD(checkin));
		detail_checkout_time.setText(CalendarUtils.ymdToMD(checkout));

		// 根据宾馆数据加载房间数据(参数：hotelid, checkin, checkout)
		getHotelList();
	}

	/**
	 * Requests rooms for the current hotel id and dates and sends the reply to a new
	 * HotelRoomInfoCallBack; after a date change the new reply replaces the list.
	 */
	private void getHotelList() {
		FinalHttp fh = new FinalHttp();
		HotelRoomInfoCallBack roomInfoCallBack = new HotelRoomInfoCallBack();

		Map<String, String> params = new HashMap<String, String>();
		params.put("hotelId", hotelEntity.getHotelId());
		params.put("checkin", checkin);
		params.put("checkout", checkout);
		String url = ApiSignatureUtil.getHotelAPIUrl(params,
				"hotel/roomList");
		System.out.println("url:" + url);
		fh.get(url, roomInfoCallBack);
	}

	/**
	 * Routes taps by view id; several targets read hotelEntity or hoteDetailslBean, which are
	 * filled by init and the detail response.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.right_btn_layout:
			// Checks the application-wide member id; without one it opens login with request code
			// 104 and the bundle, and onActivityResult then tries the add.
			if (TextUtils.isEmpty(YddStationApplicaotion.memberId)) {
				intent = new Intent(mContext, LoginActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 104);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}else {	
				// The flag and the toolbar icon change only in the response handler, when the
				// server reports success.
				if (favoriteFlag) {
					httpPageRemoveFavorite();
				} else {
					httpPageAddFavorite();
				}
			}

			break;
		case R.id.info_share:
			// Ignored until a room-list response has arrived, because shareOperateFlg is set only
			// there.
			if (shareOperateFlg) {
				intent = new Intent(mContext, ShareActivity.class);
				intent.putExtra("cn.dorteza.yddstation.hoteldetail", hotelEntity);
				WXEntity wxEntity = new WXEntity();
				wxEntity.setWxDesc(stationDescription);
				wxEntity.setWxImg(stationImageURL);
				// The share text is the fixed label strs.get(12); the title, description, image
				// and link come from setDataForLayout.
				wxEntity.setWxText(strs.get(12));
				wxEntity.setWxTitle(hotelName);
				wxEntity.setWxWebUrl(stationWebURL);
				intent.putExtra("cn.dorteza.yddstation.wx", wxEntity);
				startActivity(intent);
			}

			break;
		case R.id.hotel_cover_img:
			// The gallery opens only when the detail response listed at least one image.
			if (stageDetailsImageList != null && stageDetailsImageList.size() > 0) {
				intent = new Intent(mContext, DisplayHotelImgsActivity.class);
				intent.putExtra("stage.name", hotelName);
				intent.putExtra("stage.all.image.list",
						stageDetailsImageList);
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
			break;
		case R.id.satandcoms:
			intent = new Intent(mContext, CommentsActivity.class);
			intent.putExtra("cn.dorteza.yddstation.hotelId",
					hotelEntity.getHotelId());
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.hotel_info_showadd:
			intent = new Intent();
			intent.setClass(mContext, BaiduMapHotelActivity.class);
			// Reads the detail bean, so this tap needs a successful detail response first.
			intent.putExtra("cn.dorteza.yddstation.hoteldetail",
					hoteDetailslBean.getHotel());
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);

			break;
		case R.id.station_intro:
			intent = new Intent();
			intent.setClass(mContext, HotelIntroActivity.class);
			intent.putExtra("cn.dorteza.yddstation.hoteldetail",
					hoteDetailslBean.getHotel());
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);

			break;
		case R.id.info_comment:
			intent = new Intent(mContext, CommentsActivity.class);
			intent.putExtra("cn.dorteza.yddstation.hotelId",
					hotelEntity.getHotelId());
			startActivity(intent);

			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.stage_navigation_layout:
			intent = new Intent();
			intent.setClass(mContext, BaiduMapHotelActivity.class);
			intent.putExtra("cn.dorteza.yddstation.hoteldetail",
					hoteDetailslBean.getHotel());
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;

		// Both date rows open the picker with the same extras and request code 101.
		case R.id.go_select_date1:
			intent = new Intent();
			intent.setClass(mContext, SelectDateActivity.class);
			intent.putExtra("check.in.time", checkin);
			intent.putExtra("check.out.time", checkout);
			intent.putExtra("cn.dorteza.isDayBooking", isDayBooking);
			startActivityForResult(intent, 101);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;

		case R.id.go_select_date2:
			intent = new Intent();
			intent.setClass(mContext, SelectDateActivity.class);
			intent.putExtra("check.in.time", checkin);
			intent.putExtra("check.out.time", checkout);
			intent.putExtra("cn.dorteza.isDayBooking", isDayBooking);
			startActivityForResult(intent, 101);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the remove-favorite request for this hotel and member after a network check; without a
	 * connection it shows a toast only.
	 */
	private void httpPageRemoveFavorite() {
		if (checkNetwork()) {
			if (hotelEntity != null) {
				FinalHttp fh = new FinalHttp();
				Map<String, String> map = new HashMap<String, String>();
				map.put("hotelId", hotelEntity.getHotelId());
				map.put("memberId",
						YddSharePreference.getMemberId(mContext));
				String url = ApiSignatureUtil.getHotelAPIUrl(map,
						"hotel/delFavoriteHotel");
				fh.get(url, new AjaxCallBack<String>() {

					@Override
					protected void onStart() {

					}

					@Override
					protected void onSuccess(String t) {
						// The flag and icon are reset only when the server reports success.
						Gson g = new Gson();
						Result result = g.fromJson(t, Result.class);
						// A null parse or a failed result changes nothing and shows no message.
						if (result != null && result.getResult().isSuccess()) {
							favoriteFlag = false;
							toolbar.setRight(R.drawable.favorite_icon_default);	
							CustomToast.showShortText(mContext, R.string.favorite_remove_success);
						}
					}

					@Override
					protected void onFailure(Throwable t, int errorNo,
							String strMsg) {
						CustomToast.showShortText(mContext, R.string.system_network_busy);
					}
					
				});
			}
		} else {
			CustomToast.showShortText(mContext, R.string.system_network_error);
		}
	}

	/**
	 * Sends the add-favorite request; unlike remove, it also skips the request when preferences
	 * hold no member id, so calling it after login does nothing if no one logged in.
	 */
	private void httpPageAddFavorite() {
		if (checkNetwork()) {
			if (hotelEntity != null) {
				FinalHttp fh = new FinalHttp();
				// Reads the member id from preferences, while onClick checked
				// YddStationApplicaotion.memberId.
				if (!TextUtils
						.isEmpty(YddSharePreference.getMemberId(mContext))) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("hotelId", hotelEntity.getHotelId());
					map.put("memberId",
							YddSharePreference.getMemberId(mContext));
					String url = ApiSignatureUtil.getHotelAPIUrl(map,
							"hotel/addFavoriteHotel");
					fh.get(url, new AjaxCallBack<String>() {
						@Override
						protected void onStart() {

						}

						@Override
						protected void onSuccess(String t) {
							Gson g = new Gson();
							Result result = g.fromJson(t, Result.class);
							// The flag and icon change only when the server reports success.
							if (result.getResult().isSuccess()) {
								favoriteFlag = true;
								toolbar.setRight(R.drawable.favorite_icon_success);
								CustomToast.showShortText(mContext, R.string.favorite_add_success);
							}
						}

						@Override
						protected void onFailure(Throwable t, int errorNo,
								String strMsg) {
							CustomToast.showShortText(mContext, R.string.system_network_busy);
						}
					});
				}
			}
		} else {
			CustomToast.showShortText(mContext, R.string.system_network_error);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// 101 is the date picker and 104 the login screen, both started from onClick.
		if (requestCode == 101) {

			if (data != null) {
				Bundle bdl = data.getExtras();

				String in = bdl.getString("check.in.new.date");
				String out = bdl.getString("check.out.new.date");

				// Both new dates must be non-empty; they are saved as defaults before the
				// comparison, so even an unchanged pick is stored.
				if (!TextUtils.isEmpty(in) && !TextUtils.isEmpty(out)) {

					YddSharePreference
							.putDefaultCheckIn(mContext, in);
					YddSharePreference.putDefaultCheckOut(mContext, out);

					// An unchanged pair skips the room request; any change updates the shown
					// dates, marks the list for clearing and reloads the rooms.
					if (in.equals(checkin) && out.equals(checkout)) {
						return;
					} else {
						refreshable = true;
						checkin = in;
						checkout = out;
						detail_checkin_time.setText(CalendarUtils
								.ymdToMD(checkin));
						detail_checkout_time.setText(CalendarUtils
								.ymdToMD(checkout));
						getHotelList();
					}
				}
			}
		}else if (requestCode == 104) {
			// This runs on return from login whatever the result code. httpPageAddFavorite does
			// nothing unless a member id is now stored. favoriteFlag is set when the add succeeds.
			httpPageAddFavorite();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles room-list responses: ends the loading state, orders the rooms and installs a new
	 * adapter each time.
	 */
	private class HotelRoomInfoCallBack extends AjaxCallBack<String> {

		@Override
		protected void onStart() {

		}

		@Override
		protected void onSuccess(String t) {
			try {
					// The load view finishes before parsing, so a parse error below still ends the
					// loading state.
					load.onloadFinish();
					Gson gson = new Gson();
					HotelRoomListBean hotelRoomListBean = gson.fromJson(t,
							HotelRoomListBean.class);

					if (hotelRoomListBean != null && hotelRoomListBean.getResult().isSuccess() ) {

						if (hotelRoomListBean.getRooms() != null
								&& hotelRoomListBean.getRooms().size() > 0) {
							
							if (refreshable) {
								roomEntities.clear();
							}
							roomEntities = hotelRoomListBean.getRooms();
							// Splits by isOpen while keeping the server order within each group:
							// for A open, B full and C open, the result is A, C, B.
							ArrayList<HotelRoomEntity> fullRooms = new ArrayList<HotelRoomEntity>();
							ArrayList<HotelRoomEntity> havaRooms = new ArrayList<HotelRoomEntity>();

							// 可订房间排在前，满房排在后
							for (int i = 0; i < roomEntities.size(); i++) {
								if (!roomEntities.get(i).isOpen()) {
									fullRooms.add(roomEntities.get(i));
								} else {
									havaRooms.add(roomEntities.get(i));
								}
							}

							// The server's list is cleared and refilled in place, open rooms
							// first.
							roomEntities.clear();
							roomEntities.addAll(havaRooms);
							roomEntities.addAll(fullRooms);

							// The adapter gets the scroll view and, right after setAdapter, the
							// shared bundle.
							HotelRoomAdapter adapter = new HotelRoomAdapter(
									roomEntities, mContext, hotel_scroll);
							hotel_info_list.setAdapter(adapter);
							adapter.setBundle(bundle);
						} else {
							// An empty or missing room list still installs an empty adapter, which
							// replaces the rooms shown for earlier dates.
							roomEntities = new ArrayList<HotelRoomEntity>();
							HotelRoomAdapter adapter = new HotelRoomAdapter(
									roomEntities, mContext, hotel_scroll);
							hotel_info_list.setAdapter(adapter);
							adapter.setBundle(bundle);
						}
					} else {
						// The toast text comes from the server's error message.
						CustomToast
								.showShortText(
										mContext,
										hotelRoomListBean.getResult()
												.getErrorMsg());
					}
					// Sharing is enabled after any room-list response that reaches this handler,
					// including an error result or a body that cannot be parsed.
					shareOperateFlg = true;
			} catch (Exception e) {
				// Any exception during parsing or binding ends here; sharing is enabled just as on
				// the normal path.
				e.printStackTrace();
				shareOperateFlg = true;
				CustomToast
						.showShortText(mContext, R.string.system_network_busy);
			}
		}

		/**
		 * A transport failure shows the error state; sharing stays off unless an earlier room
		 * response turned it on.
		 */
		@Override
		protected void onFailure(Throwable t, int errorNo, String strMsg) {
			load.onError();
			CustomToast
					.showShortText(mContext, R.string.system_network_busy);
		}
	}
}
