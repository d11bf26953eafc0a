/*
 * Shows the hotel web page in a WebView and opens the native booking screen for its order links.
 * onCreateView sets up the toolbar and loading view, configures and loads the WebView, and hands
 * this fragment to a YddHotelWebClient. openFillInOrder reads the room and stay from an order URL
 * and saves check-in and check-out to YddSharePreference. It then starts FillInOrderActivity and
 * returns false, or returns true when the URL is not an order link or has no roomId.
 */
package cn.dorteza.yddstation.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.HotelRoomEntity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.ui.station.FillInOrderActivity;
import cn.dorteza.yddstation.utils.ApiConfig;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import java.text.ParseException;
import java.util.Date;

public class FragmentYddHotel extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * Assigned in onCreateView; openFillInOrder uses it for preferences and to start the booking
	 * activity.
	 */
	private Context activity;
	
	WebView webView;
	Toolbar titleBar;
	LoadView stateView;
	
	/**yddHotel page url*/
	String url;
	/**yddHotel page title*/
	private String title;
	
	boolean loaded;

	FragmentYddHotelHelper helper;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		activity = getActivity();
		View view = LayoutInflater.from(activity).inflate(R.layout.fragment_ydd_hotel, container, false);
		
		Resources res = getResources();		
		url = ApiConfig.YDD_HOTEL_URL;
		title = res.getString(R.string.yddHotel_title);
		
		stateView=LoadView.create(view);
		stateView.onLoad();		
		// Set as soon as the loading state is shown, before the page has loaded.
		loaded=true;
		
		titleBar=Toolbar.create(view);
		titleBar.setTitleText(title);
		// The left button is hidden, yet its click handler is still registered.
		titleBar.isShowLeft(false);
		titleBar.left_btn_layout.setOnClickListener(this);
		
		//webView 的相关初始化部分
		webView = (WebView) view.findViewById(R.id.ydd_hotel_webview);		
		if (TextUtils.isEmpty(url)) {
			CustomToast.showShortText(activity, R.string.errHotelNull);
		}
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.requestFocus();
		webView.setVisibility(View.INVISIBLE);	
		
		// 加载需要显示的网页
		String ua = webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(ua + ";" + ApiConfig.CLIENT_NAME + "/Android/" + YddSharePreference.getVersionName(activity));
		WebSettings ws = webView.getSettings();
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setJavaScriptEnabled(true);		
		
		// The client is attached only after loadUrl has been issued.
		webView.loadUrl(url);
		webView.setWebViewClient(new YddHotelWebClient(this));
		
		return view;
	}
	/**
	 * 开房预订页面
	 * @return 已打开预订页面时返回false
	 */
	final boolean openFillInOrder(String url){
		// Only URLs containing "order/fillinOrder" are handled. Dates are stored even when the
		// later roomId check returns true.
		if(url.contains("order/fillinOrder")){
			int index = url.indexOf("?");
			// Without "?", indexOf gives -1 and the whole URL is scanned. split always returns at
			// least one piece.
			String _p = url.substring(index + 1);
			String[] params = _p.split("&");
			if(params == null || params.length <= 0){
				return true;
			}
			//房间的位置ID没有用到也没有保存
			String hotelId = "";
			String placeId = "";			
			String roomId = "";
			// Defaults when the link omits them: check-in today and a stay of one day.
			String checkin = TimeUtil.dateToString(new Date(), "yyyy-MM-dd");
			String numDays = "1";
			// Keys are matched by substring in this order; each value is the text after the first
			// "=".
			for(final String _n : params){
				if(_n.contains("hotelId")){
					hotelId = _n.substring(_n.indexOf("=") + 1);
					
				}else if(_n.contains("roomId")){
					roomId = _n.substring(_n.indexOf("=") + 1);
					
				}else if(_n.contains("placeId")){
					placeId = _n.substring(_n.indexOf("=") + 1);
					
				}else if(_n.contains("checkin")){
					checkin = _n.substring(_n.indexOf("=") + 1);					
					
				}else if(_n.contains("numdays")){
					numDays = _n.substring(_n.indexOf("=") + 1);				
				}
			}
			try{
				//查询日期的字符
				Date startDate = TimeUtil.stringToDate(checkin, "yyyy-MM-dd");
				// The check-out is check-in plus numDays, e.g. checkin=X with numdays=2 gives the
				// day two days after X. Both preferences are written only when the date and the
				// count both parse.
				Date endDate = TimeUtil.addDays(startDate, Integer.parseInt(numDays)); 
				String endDateStr = TimeUtil.dateToString(endDate, "yyyy-MM-dd");
				YddSharePreference.putDefaultCheckIn(activity, checkin);
				YddSharePreference.putDefaultCheckOut(activity, endDateStr);
			}catch(NumberFormatException e){
				//天数格式不对时直接忽略
			}catch(ParseException e){
				//日期格式不对时直接忽略
			}		
			// Without a roomId nothing is opened, though the dates above have already been saved.
			if(TextUtils.isEmpty(roomId)){
				return true;
			}
			Intent intent = new Intent(activity, FillInOrderActivity.class);
			// FillInOrderActivity books the room entity it is handed; the link gives only its ids.
			HotelRoomEntity room = new HotelRoomEntity();
			room.setHotelId(hotelId);
			// roomId must be numeric; Long.parseLong throws otherwise and nothing here catches it.
			room.setRoomId(Long.parseLong(roomId));
			intent.putExtra("cn.dorteza.yddstation.hotelroom", room);
			// Needed because the start goes through the stored context rather than the fragment.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			return false;			
		}
		return true;
	}
	

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {			
		case R.id.left_btn_layout:
			// Steps back through the WebView's history rather than leaving the fragment.
			webView.goBack();
			break;		
		default:
			break;
		}
	}

}
