/*
 * Shows one hotel's details and bookable rooms for the stored stay dates, with favourite, share,
 * gallery, map, comment and date-picking actions. init reads the hotel id, then
 * getStageDetailsInfo fetches the detail; on success setDataForLayout fills the header and load
 * fetches the room list through HotelRoomInfoCallBack. Both callbacks report to the handler with
 * arg1 codes, and listComplete, refreshable and the header's visibility decide when the progress
 * view gives way to the rooms or to the reload text. New dates from SelectDateActivity (request
 * 101) refetch only the rooms; a return from login (request 104) adds the favourite.
 */
package cn.dorteza.yddstation.ui.station;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.HotelDetailParAdapter;
import cn.dorteza.yddstation.adapter.HotelRoomAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.DaybookingBean;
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
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.utils.calendar.CalendarUtils;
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
 * mContext, imageLoader, checkNetwork, whenFinish and the base onClick are inherited from
 * BaseActivity; every view registered with setOnClickListener(this) is dispatched through onClick
 * below.
 */
public class HotelInfoActivity extends BaseActivity{
	
	private Toolbar toolbar;
	private ImageView stage_image, insurance_icon;
	private TextView stage_count, hotel_details_appraise, detail_checkin_time, detail_checkout_time,info_show_loc,
					satAndComs,hotel_detail_par;
	private RelativeLayout go_select_date1, go_select_date2, info_share,detail_head_parent, hotel_info_showadd;
	/**
	 * Filled by addString and read by position: init uses index 0, setDataForLayout 1 to 3 and 5
	 * to 9, the share action 12, so the add order in addString must stay in step with these
	 * indexes.
	 */
	private ArrayList<String> strs = null;
	private ScrowllListView hotel_info_list,hotelpar_info_list;
	private LinearLayout hotel_info_pro, hotel_info_text, info_comment,station_intro, stage_navigation_layout,
	 					info_btm_part, goComs;
	private ScrollView hotel_scroll;
	/**
	 * listComplete becomes true in handler case 1; favoriteFlag follows the server's favourite
	 * state and the add/remove calls; isDayBooking arrives asynchronously from getDaybooking and
	 * stays false if a date tap happens before that reply or the reply fails.
	 */
	private boolean listComplete, favoriteFlag = false, isDayBooking = false;

	// Variables
	private ArrayList<HotelRoomEntity> roomEntities;
	/**
	 * Hotel images from the detail reply; the cover tap opens the gallery only when this is
	 * non-null and non-empty.
	 */
	private ArrayList<HotelImage> stageDetailsImageList;
	private Resources res;
	/**
	 * checkin and checkout are the date strings sent to hotel/roomList and formatted by
	 * CalendarUtils.ymdToMD; the three station fields are filled by setDataForLayout for the share
	 * action.
	 */
	private String hotelId, hotelName, checkin, checkout, stationDescription, stationWebURL, stationImageURL;
	private DisplayImageOptions options;
	private IWXAPI wx_api;
	/**
	 * refreshable turns true once the user picks different dates and is not reset afterwards;
	 * shareOperateFlg turns true after a room-list reply parses without an exception, and the
	 * share tap does nothing before that.
	 */
	private boolean refreshable, shareOperateFlg = false;
	/**
	 * Extras of the launching intent; the detail callback adds hotel name, address, order memo and
	 * place id to it before it is passed to the room and extras adapters and to the login intent.
	 */
	private Bundle bundle;
	/**
	 * Starts as the intent's serialized hotel, if any, and is replaced by the hotel from each
	 * successful detail reply.
	 */
	private HotelEntity hotelEntity;
	/**
	 * Last detail reply; the map and intro taps read the hotel from it.
	 */
	private HoteDetailslBean hoteDetailslBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before init because init and every callback use mContext.
		mContext=this;
		init();
	}
	/**
	 * Runs after onCreate on first start and again whenever the activity returns to the
	 * foreground, so the date labels pick up stored dates changed elsewhere; rooms are not
	 * refetched here.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		checkin = ApiDataUtil.getCheckinDate(mContext);
		checkout = ApiDataUtil.getCheckoutDate(mContext);
		detail_checkin_time.setText(CalendarUtils.ymdToMD(checkin));
		detail_checkout_time.setText(CalendarUtils.ymdToMD(checkout));
	}
	private void init() {
		setContentView(R.layout.hotel_info);
		bundle= getIntent().getExtras();
		// A serialized hotel extra takes priority; only without it is the plain hotel id extra
		// used.
		hotelEntity = (HotelEntity) getIntent().getSerializableExtra("cn.dorteza.yddstation.hoteldetail");
		if(hotelEntity!=null){
			hotelId=hotelEntity.getHotelId();
		}else{
			hotelId = getIntent().getStringExtra("cn.dorteza.yddstation.hotelId");
		}
		
		// Must run before the toolbar title reads strs.get(0) below.
		addString();
		roomEntities = new ArrayList<HotelRoomEntity>();
		// One placeholder drawable covers loading, empty URI and failure; RGB_565 uses two bytes
		// per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.hotel_details_page_stage_default_icon)
				.showImageForEmptyUri(R.drawable.hotel_details_page_stage_default_icon)
				.showImageOnFail(R.drawable.hotel_details_page_stage_default_icon).resetViewBeforeLoading(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		wx_api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wx_api.registerApp("YOUR_WX_APP_ID");
		stage_image = (ImageView) findViewById(R.id.hotel_cover_img);
		stage_image.setOnClickListener(this);
		stage_count = (TextView) findViewById(R.id.stage_count);
		hotel_scroll=(ScrollView) findViewById(R.id.hotel_scroll);
		hotel_info_pro= (LinearLayout) findViewById(R.id.hotel_info_pro);
		detail_head_parent=(RelativeLayout) findViewById(R.id.detail_head_parent);
		go_select_date2 = (RelativeLayout) findViewById(R.id.go_select_date2);
		go_select_date1 = (RelativeLayout) findViewById(R.id.go_select_date1);
		info_share = (RelativeLayout) findViewById(R.id.info_share);
		hotel_info_text= (LinearLayout) findViewById(R.id.cmt_reload);
		hotel_info_list=(ScrowllListView) findViewById(R.id.hotel_info_list);
		hotelpar_info_list=(ScrowllListView) findViewById(R.id.hotelpar_info_list);
		hotel_details_appraise=(TextView) findViewById(R.id.hotel_details_appraise);
		insurance_icon=(ImageView) findViewById(R.id.insurance_icon);
		info_btm_part=(LinearLayout) findViewById(R.id.info_btm_part);
		satAndComs=(TextView) findViewById(R.id.satisfied_favourable_comment_text);
		detail_checkin_time=(TextView) findViewById(R.id.detail_checkin_time);
		detail_checkout_time=(TextView) findViewById(R.id.detail_checkout_time);
		goComs=(LinearLayout) findViewById(R.id.satandcoms);
		info_comment=(LinearLayout) findViewById(R.id.info_comment);
		info_comment.setOnClickListener(this);
		goComs.setOnClickListener(this);
		go_select_date1.setOnClickListener(this);
		go_select_date2.setOnClickListener(this);
		hotel_info_text.setOnClickListener(this);
		info_share.setOnClickListener(this);
		station_intro=(LinearLayout) findViewById(R.id.station_intro);
		station_intro.setOnClickListener(this);
		stage_navigation_layout=(LinearLayout) findViewById(R.id.stage_navigation_layout);
		hotel_info_showadd=(RelativeLayout) findViewById(R.id.hotel_info_showadd);
		info_show_loc=(TextView) findViewById(R.id.info_show_loc);
		stage_navigation_layout.setOnClickListener(this);
		hotel_info_showadd.setOnClickListener(this);
		// title
		toolbar = Toolbar.create(mContext);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(true);
		toolbar.setRight(R.drawable.favorite_icon_default);
		toolbar.right_btn_layout.setOnClickListener(this);
		toolbar.back();
		toolbar.setTitleText(strs.get(0));
		hotel_detail_par=(TextView) findViewById(R.id.hotel_detail_par);
		
		// When launched with extras and either stored date is empty, both fall back to
		// TimeUtil.findDay(1) and findDay(2) and are stored as defaults, so onStart and the date
		// picker see the same pair.
		if (this.bundle != null) {
			checkin = ApiDataUtil.getCheckinDate(mContext);
			checkout = ApiDataUtil.getCheckoutDate(mContext);
			if (TextUtils.isEmpty(checkin) || TextUtils.isEmpty(checkout)) {
				checkin = TimeUtil.findDay(1);
				checkout = TimeUtil.findDay(2);
				YddSharePreference.putDefaultCheckIn(mContext, checkin);
				YddSharePreference.putDefaultCheckOut(mContext, checkout);
			}
		}
		// The detail request and the day-booking request run concurrently; their replies can
		// arrive in either order.
		getStageDetailsInfo();
		// Only isDayBooking depends on this reply; a failure just prints the stack trace and
		// leaves it false.
		ApiDataUtil.getDaybooking(new ApiDataUtil.GetDaybookingOnResultListener() {
			
			@Override
			public void onSuccess(DaybookingBean daybookingBean) {
				isDayBooking = daybookingBean.isDayBooking();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				t.printStackTrace();
			}
		}, hotelId);
	}

	/**
	 * Called after a successful detail reply and from the reload tap. When offline, the reload
	 * text replaces the progress view after a 300 ms post on the handler; no room request is made.
	 */
	private void load() {
		if (!checkNetwork()) {
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					hotel_info_text.setVisibility(View.VISIBLE);
					hotel_info_pro.setVisibility(View.GONE);
					CustomToast.showShortText(mContext, R.string.system_network_error);
				}
			}, 300);
		} else {
			getHotelList();
		}
		
	}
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
	/**
	 * Hides header, bottom part and reload text and shows the progress view before requesting
	 * hotelDetail with hotelId, memberId and app version in the signed URL.
	 */
	private void getStageDetailsInfo(){
		detail_head_parent.setVisibility(View.GONE);
		info_btm_part.setVisibility(View.GONE);
		hotel_info_text.setVisibility(View.GONE);
		hotel_info_pro.setVisibility(View.VISIBLE);
		FinalHttp fh=new FinalHttp();
		Map<String, String> map =new HashMap<String, String>();
		map.put("hotelId", hotelId);
		map.put("memberId", YddSharePreference.getMemberId(mContext));
		map.put("version", YddSharePreference.getVersionName(mContext));
		String url= ApiSignatureUtil.getHotelAPIUrl(map, "hotelDetail");
		System.out.println(url);
		fh.get(url, new AjaxCallBack<String>() {
			
			@Override
			public void onStart() {
				
			}
			@Override
			public void onSuccess(String t) {
				Gson gson=new Gson();
				hoteDetailslBean=gson.fromJson(t, HoteDetailslBean.class);
				// Success needs a parsed bean, a hotel and a successful result. Otherwise only a
				// toast is shown and no handler message is sent, so the progress view set above
				// stays visible.
				if(hoteDetailslBean!=null && hoteDetailslBean.getHotel()!=null){
					if(hoteDetailslBean.getResult().isSuccess()){
						hotelEntity=hoteDetailslBean.getHotel();
						// These keys are written before setDataForLayout and load, so the room
						// adapter built later in HotelRoomInfoCallBack gets a bundle that already
						// holds them.
						bundle.putString("cn.dorteza.yddstation.hotelname", hotelEntity.getName());
						bundle.putString("cn.dorteza.yddstation.hoteladdress", hotelEntity.getAddress());
						bundle.putString("cn.dorteza.yddstation.hotelordermemo", hotelEntity.getOrdermemo());
						bundle.putString("cn.dorteza.yddstation.placeid", hotelEntity.getPlaceId());
						setDataForLayout(hoteDetailslBean);
						load();
					}else{
						CustomToast.showShortText(mContext, R.string.station_closed);
					}
					
				}else{
					CustomToast.showShortText(mContext, R.string.station_closed);
				}
				// Checked independently of the success branch: whenever extras are present they
				// are bound and message 4 reveals their heading, even for a closed station.
				if(hoteDetailslBean!=null&&hoteDetailslBean.getHotelpars()!=null&&hoteDetailslBean.getHotelpars().size()>0){
					HotelDetailParAdapter adapter=new HotelDetailParAdapter(hoteDetailslBean.getHotelpars(), mContext, hotel_scroll);
					hotelpar_info_list.setAdapter(adapter);
					adapter.setBundle(bundle);
					Message msg=new Message();
					msg.arg1=4;
					handler.sendMessage(msg);
				}
				
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Message msg = new Message();
				msg.arg1 = 2;
				handler.sendMessage(msg);
				CustomToast.showShortText(mContext, R.string.system_network_busy);
			}
		});
		}
	/**
	 * Fills the header from the reply and ends by sending message 0, which shows the header; the
	 * room list is requested afterwards by the caller.
	 */
	private void setDataForLayout( HoteDetailslBean hoteDetailslBean){
		hotelName = hoteDetailslBean.getHotel().getName();
		info_show_loc.setText(hoteDetailslBean.getHotel().getAddress());
		toolbar.setTitleText(hotelName);
		imageLoader.displayImage(hoteDetailslBean.getHotel().getCoverSrc_l(), stage_image, options, new AnimateFirstDisplayListener());
		stationDescription = StringUtils.removeHTMLTag(hoteDetailslBean.getHotel().getDescription());
		// Share link built from the hotel id; stationImageURL below uses the medium cover while
		// the header shows the large one.
		stationWebURL ="http://m.travel.example/hotel/"+ hoteDetailslBean.getHotel().getHotelId();
		stationImageURL =hoteDetailslBean.getHotel().getCoverSrc_m();
		// With images the label is the image count followed by strs.get(1), e.g. 12 images gives
		// "12" plus that suffix; with none it is strs.get(2).
		if (hoteDetailslBean.getHotel().getImgs() != null && hoteDetailslBean.getHotel().getImgs().size() > 0) {
			stage_count.setText(String.valueOf(hoteDetailslBean.getHotel().getImgs().size()) + strs.get(1));
		} else {
			stage_count.setText(strs.get(2));
		}
		favoriteFlag=hoteDetailslBean.getHotel().isbFavoriteHotel();
		// Only switches to the success icon; a non-favourite hotel keeps the default icon set in
		// init.
		if(favoriteFlag){
			toolbar.setRight(R.drawable.favorite_icon_success);
		}
		stageDetailsImageList=hoteDetailslBean.getHotel().getImgs();
		// hotelEntity was just set to this same hotel in onSuccess, so these reads match
		// hoteDetailslBean.getHotel().
		if(hotelEntity.isSecurepay()){
			insurance_icon.setVisibility(View.VISIBLE);
		}else{
			insurance_icon.setVisibility(View.GONE);
		}
		
		// With no ratings the satisfaction and comment row is hidden, so its tap cannot open the
		// comments.
		if(hotelEntity.getScorenum()==0){
			goComs.setVisibility(View.GONE);
		}else{
			goComs.setVisibility(View.VISIBLE);
		}
		// Text is strs.get(3), the standard score, strs.get(5), then the rating count, all
		// concatenated.
		StringBuilder strBuilder=new StringBuilder();
		strBuilder.append(strs.get(3)+hoteDetailslBean.getHotel().getStandardScore());
		strBuilder.append(strs.get(5)+hotelEntity.getScorenum());
		SpannableStringBuilder style=new SpannableStringBuilder(strBuilder.toString()); 
		// The score highlight starts at fixed index 4, so it lines up only while strs.get(3) is
		// four characters long. It ends at 5 plus the score's length: a score printing as "4.5"
		// gives the range 4 to 8, the three score characters and one character after them.
		style.setSpan(new ForegroundColorSpan(Color.YELLOW), 4, 5+String.valueOf(hoteDetailslBean.getHotel().getStandardScore()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new RelativeSizeSpan(1.2f), 4, 5+String.valueOf(hoteDetailslBean.getHotel().getStandardScore()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	      // This range is the last digits of the text, exactly the rating count: with 128 ratings
	      // and a 30-character text it spans 27 to 30.
	      style.setSpan(new RelativeSizeSpan(1.2f), strBuilder.toString().length()-String.valueOf(hotelEntity.getScorenum()).length(), strBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	      //设置字体前景色  
	      style.setSpan(new ForegroundColorSpan(Color.YELLOW),strBuilder.toString().length()-String.valueOf(hotelEntity.getScorenum()).length(), strBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	       satAndComs.setText(style); 
		String s=strs.get(6);
		float ratescore=hoteDetailslBean.getHotel().getRatescore();
		String s1=strs.get(7);
		float locscore=hoteDetailslBean.getHotel().getLocscore();
		String s2=strs.get(8);
		float sanitscore=hoteDetailslBean.getHotel().getSanitscore();
		String s3=strs.get(9);
		float servscore=hoteDetailslBean.getHotel().getServscore();
		// Sub-scores are floats, so whole values print with a decimal, e.g. 4.0.
		hotel_details_appraise.setText(s+ratescore+s1+locscore+s2+sanitscore+s3+servscore);
		// Labels are set again because init may have replaced empty stored dates after
		// onStart-independent setup.
		detail_checkin_time.setText(CalendarUtils.ymdToMD(checkin));
		detail_checkout_time.setText(CalendarUtils.ymdToMD(checkout));
		Message msg = new Message();
		msg.arg1 = 0;
		handler.sendMessage(msg);
	}


	/**
	 * Created during activity construction on the main thread, so messages from the HTTP callbacks
	 * are handled there. arg1 codes: 0 detail shown, 1 rooms bound, 2 detail failed, 3 rooms
	 * failed, 4 extras bound.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			/**
			 * 详情请求正常
			 */
			case 0:
						detail_head_parent.setVisibility(View.VISIBLE);
						// The bottom part replaces the progress view only if the rooms already
						// arrived; otherwise case 1 does it when they do.
						if(listComplete){
							info_btm_part.setVisibility(View.VISIBLE);
							hotel_info_pro.setVisibility(View.GONE);
						}
				break;
			case 1:
				listComplete = true;
				// After a date change the rooms are shown at once; on the first load they wait
				// until case 0 has made the header visible.
				if(refreshable){
					info_btm_part.setVisibility(View.VISIBLE);
					hotel_info_pro.setVisibility(View.GONE);
				}else{
					if(detail_head_parent.getVisibility()==View.VISIBLE){
						info_btm_part.setVisibility(View.VISIBLE);
						hotel_info_pro.setVisibility(View.GONE);
					}
				}
				//roomlist请求完毕
				break;
			// 详情请求失败
			case 2:
				detail_head_parent.setVisibility(View.GONE);
				info_btm_part.setVisibility(View.GONE);
				hotel_info_pro.setVisibility(View.GONE);
				hotel_info_text.setVisibility(View.VISIBLE);
				break;
			// roomlist请求失败
			case 3:
				// Only acts after the detail succeeded; while the header is hidden the detail
				// failure path owns the reload text.
				if(detail_head_parent.getVisibility()==View.VISIBLE){
					info_btm_part.setVisibility(View.GONE);
					hotel_info_pro.setVisibility(View.GONE);
					hotel_info_text.setVisibility(View.VISIBLE);
				}
				break;
			case 4:
				if(hotel_detail_par.getVisibility()==View.GONE){
					hotel_detail_par.setVisibility(View.VISIBLE);
				}
				break;
				
			}
		}
	};
	
	
	
	
	/**
	 * The caller has already cleared favoriteFlag; any successful HTTP reply restores the default
	 * icon without reading the body.
	 */
	private void httpPageRemoveFavorite(){
		if(checkNetwork()){
			if(hotelEntity!=null){
				final FinalHttp fh = new FinalHttp();
				Map<String, String> map = new HashMap<String,String>();
				map.put("hotelId", hotelEntity.getHotelId());
				map.put("memberId", YddSharePreference.getMemberId(mContext));
				String url = ApiSignatureUtil.getHotelAPIUrl(map, "hotel/delFavoriteHotel");
				
				fh.get(url,new AjaxCallBack<String>(){
					@Override
					protected void onStart() {
						
					}
					@Override
					protected void onSuccess(String t) {
						toolbar.setRight(R.drawable.favorite_icon_default);
						CustomToast.showShortText(mContext, R.string.favorite_remove_success);
					}
					@Override
					protected void onFailure(Throwable t, int errorNo, String strMsg) {
						CustomToast.showShortText(mContext, R.string.system_network_busy);
					}
				});
			}
		}else{
			CustomToast.showShortText(mContext, R.string.system_network_error);
		}
	}
	/**
	 * Needs network, a hotel and a stored member id; with an empty member id nothing is sent and
	 * no message is shown.
	 */
	private void httpPageAddFavorite(){
		if(checkNetwork()){
			if(hotelEntity!=null){
				FinalHttp fh = new FinalHttp();
				if(!TextUtils.isEmpty(YddSharePreference.getMemberId(mContext))){
					Map<String, String> map = new HashMap<String,String>();
					map.put("hotelId", hotelEntity.getHotelId());
					map.put("memberId", YddSharePreference.getMemberId(mContext));
					String url = ApiSignatureUtil.getHotelAPIUrl(map, "hotel/addFavoriteHotel");
					
					fh.get(url,new AjaxCallBack<String>(){
						@Override
						protected void onStart() {
							
						}
						@Override
						protected void onSuccess(String t) {
							Gson g = new Gson();
							Result result = g.fromJson(t, Result.class);
							// Only a successful result sets favoriteFlag and the success icon; an
							// unsuccessful result changes nothing and shows no toast.
							if(result.getResult().isSuccess()){
								favoriteFlag=true;
								toolbar.setRight(R.drawable.favorite_icon_success);
								CustomToast.showShortText(mContext, R.string.favorite_add_success);
							}
						}
						@Override
						protected void onFailure(Throwable t, int errorNo, String strMsg) {
							CustomToast.showShortText(mContext, R.string.system_network_busy);
						}
					});
				}
				
			}
		}else{
			CustomToast.showShortText(mContext, R.string.system_network_error);
		}
	}
	/**
	 * super.onClick runs first for every click; the switch then handles this screen's view ids.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent i;
		switch(v.getId()){
		case R.id.right_btn_layout:
			// Without a logged-in member the login screen opens with request 104, and
			// onActivityResult then tries the add whatever the result code.
			if(TextUtils.isEmpty(YddStationApplicaotion.memberId)){
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 104);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}else{
				// A remove clears the flag before the request is sent; a successful add (also the
				// one made on return from login) sets it.
				if(favoriteFlag){
					favoriteFlag=false;
					httpPageRemoveFavorite();
				}else{
					httpPageAddFavorite();
				}
			}
			break;	
		case R.id.info_share:
			// Ignored until a room-list reply has parsed, which also guarantees the detail fields
			// used below were filled.
			if(shareOperateFlg){
				i=new Intent(mContext,ShareActivity.class); 
				i.putExtra("cn.dorteza.yddstation.hoteldetail", hotelEntity);
				WXEntity wxEntity=new WXEntity();
				wxEntity.setWxDesc(stationDescription);
				wxEntity.setWxImg(stationImageURL);
				wxEntity.setWxText(strs.get(12));
				wxEntity.setWxTitle(hotelName);
				wxEntity.setWxWebUrl(stationWebURL);
				wxEntity.setShareContent("我在 @示例旅行" + " 的示例驿站移动应用上发现位于 \""+hotelEntity.getAddress()+"\" 的  \"" +hotelEntity.getName()+"\" 很赞，有空大家快来看看吧～ ");
				wxEntity.setShareImgUrl(stationImageURL);
				i.putExtra("cn.dorteza.yddstation.wx", wxEntity);
				startActivity(i);
			}
			break;
		case R.id.hotel_cover_img:
			// The gallery receives the hotel name and the full image list.
			if (stageDetailsImageList != null && stageDetailsImageList.size() > 0) {
				Intent intent = new Intent(mContext, DisplayHotelImgsActivity.class);
				intent.putExtra("stage.name", hotelName);
				intent.putExtra("stage.all.image.list", stageDetailsImageList);
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
			break;
			
		// Same target as the info_comment tap below: comments for this hotel id.
		case R.id.satandcoms:
			Intent intent = new Intent(mContext, CommentsActivity.class);
			intent.putExtra("cn.dorteza.yddstation.hotelId", hotelEntity.getHotelId());
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		// Same target as the navigation tap below: the map screen with the hotel from the last
		// detail reply.
		case R.id.hotel_info_showadd:
			Intent intentmap = new Intent();
			intentmap.setClass(mContext, BaiduMapHotelActivity.class);
			intentmap.putExtra("cn.dorteza.yddstation.hoteldetail", hoteDetailslBean.getHotel());
			startActivity(intentmap);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.station_intro:
			Intent introintent=new Intent();
			introintent.setClass(mContext, HotelIntroActivity.class);
			introintent.putExtra("cn.dorteza.yddstation.hoteldetail", hoteDetailslBean.getHotel());
			startActivity(introintent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.info_comment:
			Intent intentoine = new Intent(mContext, CommentsActivity.class);
			intentoine.putExtra("cn.dorteza.yddstation.hotelId", hotelEntity.getHotelId());
			startActivity(intentoine);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.stage_navigation_layout:
			Intent intentmapone = new Intent();
			intentmapone.setClass(mContext, BaiduMapHotelActivity.class);
			intentmapone.putExtra("cn.dorteza.yddstation.hoteldetail", hoteDetailslBean.getHotel());
			startActivity(intentmapone);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		// Both date rows open the picker with the current dates and isDayBooking under request
		// 101, handled in onActivityResult.
		case R.id.go_select_date1:
			Intent day1 = new Intent();
			day1.setClass(mContext, SelectDateActivity.class);
			day1.putExtra("check.in.time", checkin);
			day1.putExtra("check.out.time", checkout);
			day1.putExtra("cn.dorteza.isDayBooking", isDayBooking);
			startActivityForResult(day1, 101);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.go_select_date2:
			Intent day2 = new Intent();
			day2.setClass(mContext, SelectDateActivity.class);
			day2.putExtra("check.in.time", checkin);
			day2.putExtra("check.out.time", checkout);
			day2.putExtra("cn.dorteza.isDayBooking", isDayBooking);
			startActivityForResult(day2, 101);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.cmt_reload:
			// While the header is hidden the detail is requested again. With no rooms bound yet,
			// reloading goes through load() so the network check runs again. Otherwise only the
			// room list is fetched again.
			if(detail_head_parent.getVisibility()!=View.VISIBLE){
				getStageDetailsInfo();
			}else if(roomEntities.size()==0){
				load();
			}else{
				hotel_info_text.setVisibility(View.GONE);
				hotel_info_pro.setVisibility(View.VISIBLE);
				getHotelList();
			}
			
			break;		
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press finishes; repeats from a held key are ignored.
		// finish runs before whenFinish.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
			whenFinish();
		}
		// False is returned for every key, including the handled back press.
		return false;
	}
	/**
	 * Requests hotel/roomList for the current hotel and dates; hotelEntity must be set, either
	 * from the intent or a successful detail reply.
	 */
	private void getHotelList() {
		FinalHttp fh = new FinalHttp();
		HotelRoomInfoCallBack roomInfoCallBack = new HotelRoomInfoCallBack();
		Map<String, String> params = new HashMap<String, String>();
		params.put("hotelId", hotelEntity.getHotelId());
		params.put("checkin", checkin);
		params.put("checkout", checkout);
		String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/roomList");
		System.out.println("url:"+url);
		fh.get(url, roomInfoCallBack);
	}
	
	/**
	 * A new instance is created per room request; it may show the bottom part directly and also
	 * reports through the handler.
	 */
	private class HotelRoomInfoCallBack extends AjaxCallBack<String> {

		@Override
		protected void onStart() {
			
		}

		@Override
		protected void onSuccess(String t) {
			try {
						// Shown before parsing, so an error result still leaves the room area
						// visible; an exception is then handled by message 3, which hides the
						// bottom part again.
						detail_head_parent.setVisibility(View.VISIBLE);
						info_btm_part.setVisibility(View.VISIBLE);
						hotel_info_pro.setVisibility(View.GONE);
				Gson gson = new Gson();
				HotelRoomListBean hotelRoomListBean = gson.fromJson(t, HotelRoomListBean.class);
				if (hotelRoomListBean != null && hotelRoomListBean.getResult().isSuccess()) {						
					// An empty room list binds an empty adapter and sends no message 1,
					// so listComplete does not change.
					if (hotelRoomListBean.getRooms() != null && hotelRoomListBean.getRooms().size() > 0) {
						// On a refresh the previous list, still held by the old adapter, is
						// cleared before the field is replaced by the new one.
						if(refreshable){
							roomEntities.clear();
						}
						roomEntities = hotelRoomListBean.getRooms();
						HotelRoomAdapter adapter=new HotelRoomAdapter(roomEntities,mContext,hotel_scroll);
						hotel_info_list.setAdapter(adapter);
						adapter.setBundle(bundle);
						Message msg = new Message();
						msg.arg1 = 1;
						handler.sendMessage(msg);
					} else {
						roomEntities = new ArrayList<HotelRoomEntity>();
						HotelRoomAdapter adapter=new HotelRoomAdapter(roomEntities,mContext,hotel_scroll);
						hotel_info_list.setAdapter(adapter);
						adapter.setBundle(bundle);
					}
				} else  {
					// A null bean reaches this branch and throws on getResult(); the catch turns
					// that into message 3 and a busy toast.
					CustomToast.showShortText(mContext, hotelRoomListBean.getResult().getErrorMsg());
				}
				// Set after any reply that parses, including an unsuccessful result, which enables
				// sharing.
				shareOperateFlg=true;
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.arg1 = 3;
				handler.sendMessage(msg);
				CustomToast.showShortText(mContext, R.string.system_network_busy);
			}
		}

		/**
		 * Message 3 shows the reload text only if the header is visible.
		 */
		@Override
		protected void onFailure(Throwable t, int errorNo, String strMsg) {
			Message msg = new Message();
			msg.arg1 = 3;
			handler.sendMessage(msg);
			CustomToast.showShortText(mContext, R.string.system_network_busy);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 101 expects both new dates; if either is missing or empty the current dates are
		// kept.
		if (requestCode == 101) {
			if (data != null) {
				Bundle bdl = data.getExtras();
				String in = bdl.getString("check.in.new.date");
				String out = bdl.getString("check.out.new.date");
				if (!TextUtils.isEmpty(in) && !TextUtils.isEmpty(out)) { 
					YddSharePreference.putDefaultCheckIn(mContext, in);
					YddSharePreference.putDefaultCheckOut(mContext, out);
					// A change in either date marks refreshable, updates the labels and refetches
					// only the rooms, with the progress view shown meanwhile.
					if (!(in.equals(checkin)) || !(out.equals(checkout))) {
						refreshable = true;
						checkin = in;
						checkout = out;
						YddSharePreference.putDefaultCheckIn(mContext, checkin);
						YddSharePreference.putDefaultCheckOut(mContext, checkout);
						detail_checkin_time.setText(CalendarUtils.ymdToMD(checkin));
						detail_checkout_time.setText(CalendarUtils.ymdToMD(checkout));
						hotel_info_text.setVisibility(View.GONE);
						hotel_info_pro.setVisibility(View.VISIBLE);
						info_btm_part.setVisibility(View.GONE);
						getHotelList();
					} else {
						// Unchanged dates return early, so super.onActivityResult is skipped in
						// this case only.
						return;
					}
				}
			}
		}else if(requestCode==104){
			// Tries the add after login; if no member id was stored, httpPageAddFavorite sends
			// nothing.
			httpPageAddFavorite();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
}
