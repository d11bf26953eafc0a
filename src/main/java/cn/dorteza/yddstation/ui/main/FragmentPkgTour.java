/*
 * Shows the package-tour web page in a WebView and turns some of its links into native screens.
 * onCreateView sets up the toolbar and loading view, configures the WebView and loads the address,
 * then hands this fragment to a PkgTourWebClient. openPkgOrder and openHotelDetail inspect a URL
 * and return false once they have started CreatePkgOrderActivity or HotelInfoActivity, true
 * otherwise. Both first call parseDateParams, which saves check-in and check-out to preferences
 * and sets numDays. openPkgOrder then reads numDays for the order's day count. The context comes
 * from onCreateView, so that must run first.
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
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.ui.station.CreatePkgOrderActivity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;
import cn.dorteza.yddstation.utils.ApiConfig;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import java.text.ParseException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragmentPkgTour extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * Assigned in onCreateView; the open methods start activities with it and parseDateParams
	 * writes preferences through it.
	 */
	Context activity;
	
	WebView webView;
	Toolbar titleBar;
	LoadView stateView;
	
	/**pkgTour page url*/
	String url;
	/**pkgTour page title*/
	private String title;

	
	boolean loaded;

	FragmentPkgTourHelper helper;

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
		
		activity=getActivity();
		View view = LayoutInflater.from(activity).inflate(R.layout.fragment_pkg_tour, container, false);
		
		Resources res = getResources();		
		url = ApiConfig.PKG_TOUR_URL;
		title = res.getString(R.string.pkgTour_title);
		
		stateView=LoadView.create(view);
		stateView.onLoad();		
		// Set as soon as the loading state is shown, before the page has loaded.
		loaded=true;
		
		titleBar=Toolbar.create(view);
		titleBar.setTitleText(title);
		titleBar.left_btn_layout.setOnClickListener(this);
		titleBar.isShowLeft(false);
		
		//webView 的相关初始化部分
		webView = (WebView) view.findViewById(R.id.pkg_tour_webview);		
		// An empty address only shows a toast; loading still goes ahead.
		if (TextUtils.isEmpty(url)) {
			CustomToast.showShortText(activity, R.string.errHotelNull);
		}
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.requestFocus();
		webView.setVisibility(View.INVISIBLE);	
		
		// 加载需要显示的网页
		String ua = webView.getSettings().getUserAgentString();
		// The client name and app version are appended to the default user agent after a ";".
		webView.getSettings().setUserAgentString(ua + ";" + ApiConfig.CLIENT_NAME + "/Android/" + YddSharePreference.getVersionName(activity));
		WebSettings ws = webView.getSettings();
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setJavaScriptEnabled(true);		
		
		webView.loadUrl(url);
		// Unlike the address, the client is only attached after loadUrl has been issued.
		webView.setWebViewClient(new PkgTourWebClient(this));
		
		return view;
	}	

	/**套餐订单填写页面, 已处理时返回false*/
	final boolean openPkgOrder(String url){
		// Handles only URLs containing "sale/fillPkgOrder" whose query has a non-empty pkgId.
		// Dates are parsed before the intent is built so numDays is current, e.g.
		// "?pkgId=12&nights=2&starttime=..." opens package 12 for 2 days.
		if(url.contains("sale/fillPkgOrder")){
			int index = url.indexOf("?");
			// Without "?", indexOf gives -1 and the whole URL is scanned as the query.
			String _p = url.substring(index + 1);
			String[] params = _p.split("&");
			if(params != null && params.length > 0){
				String pkgId = "";
				TimeUtil.dateToString(new Date(), "yyyy-MM-dd");
				for(final String _n : params){
					// The first piece containing "pkgId" wins; its value is the text after "=".
					if(_n.contains("pkgId")){
						pkgId = _n.substring(_n.indexOf("=") + 1);
						break;
					}
				}
				if(TextUtils.isEmpty(pkgId)){
					return true;
				}
				parseDateParams(url);
				Intent intent = new Intent(activity, CreatePkgOrderActivity.class);
				// pkgId must be numeric; Long.parseLong throws otherwise and nothing here catches
				// it. numDays must also parse, which parseDateParams preserves by checking a count
				// before storing it.
				intent.putExtra("cn.dorteza.yddstation.pkgId", Long.parseLong(pkgId));
				intent.putExtra("cn.dorteza.yddstation.numdays", Integer.parseInt(numDays));
				// Needed because the start goes through the stored context rather than the
				// fragment's own startActivity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				return false;
			}
		}
		return true;
	}

	/**进入酒店详情页面, 已处理时返回false*/
	final boolean openHotelDetail(String url){
		// Same two URL forms as the hotel link handler: 32 characters after "hotelId=" in a
		// hotel/detail link, or "hotel/" followed by 32 uppercase letters or digits. Both open
		// HotelInfoActivity with a HotelEntity holding only the id.
		Pattern pattern = Pattern.compile("(hotel/[A-Z0-9]{32})");
		Matcher matcher = pattern.matcher(url);
		// "hotelId=" is 8 characters; the length test keeps substring(index, index + 32) from
		// running past the end.
		if(url.contains("hotel/detail") && url.indexOf("hotelId=") >= 0
				&& url.indexOf("hotelId=") + 8 + 32 <= url.length()){
			int index = url.indexOf("hotelId=") + 8;
			String hotelId = url.substring(index, index + 32);
			Intent intent = new Intent(activity, HotelInfoActivity.class);
			HotelEntity hotel = new HotelEntity();
			hotel.setHotelId(hotelId);
			intent.putExtra("cn.dorteza.yddstation.hoteldetail", hotel);
			startActivity(intent);
			parseDateParams(url);
			return false;
		}
		if (matcher.find()) {
			String _p = matcher.group(1);
			if(_p != null && !_p.equals("")){
				// substring(6) strips "hotel/" and leaves the 32-character id.
				String hotelId = _p.substring(6);
				Intent intent = new Intent(activity, HotelInfoActivity.class);
				HotelEntity hotel = new HotelEntity();
				hotel.setHotelId(hotelId);
				intent.putExtra("cn.dorteza.yddstation.hoteldetail", hotel);
				startActivity(intent);
				parseDateParams(url);
				return false;
			}
		}
		return true;
	}
	
	/*
	 * 从url参数中解析入住日期和天数, 并保存起来
	 */
	private String startDate;
	private String endDate;
	/**
	 * Package-visible because openPkgOrder reads it right after parseDateParams; it starts at "1".
	 */
	String numDays = "1"; //预定的天数
	/**
	 * Reads starttime plus either endtime or numdays/nights from the query. It sets startDate,
	 * endDate and numDays and stores check-in and check-out. A missing start time leaves
	 * everything unchanged.
	 */
	final void parseDateParams(String url){
		if(url == null || url.length() <= 0){
			return;
		}
		int index = url.indexOf("?");
		// A URL without "?" keeps its full text here, and split always returns at least one piece.
		String _p = url.substring(index + 1);
		String[] params = _p.split("&");
		if(params == null || params.length <= 0){
			return;
		}
		String starttime = "";
		String endtime = "";
		String numdays = "";
		// Keys are matched by substring in this order. Values are the text after the first "=", or
		// the whole piece when it has none.
		for(final String _n : params){
			if(_n.contains("starttime")){
				starttime = _n.substring(_n.indexOf("=") + 1);				
			}else if(_n.contains("endtime")){
				endtime = _n.substring(_n.indexOf("=") + 1);				
			}else if(_n.contains("numdays")){
				numdays = _n.substring(_n.indexOf("=") + 1);				
			}else if(_n.contains("nights")){
				numdays = _n.substring(_n.indexOf("=") + 1); //参数名不统一,但是值一样
			}
		}
		// True when starttime is empty, which skips all parsing and storing.
		boolean validStartTime = TextUtils.isEmpty(starttime);
		try{
			if(!validStartTime){
				startDate = starttime;
				Date date = TimeUtil.stringToDate(starttime, "yyyy-MM-dd");
				if(!TextUtils.isEmpty(endtime)){
					endDate = endtime;
					
					Date end = TimeUtil.stringToDate(endDate, "yyyy-MM-dd");
					// endDate holds the raw endtime before it is parsed, so a bad endtime leaves
					// it set while the preferences stay unwritten.
					numDays = String.valueOf(TimeUtil.dateDiff(date, end));
					
				}else if(!TextUtils.isEmpty(numdays)){
					//如果没有endtime但是有numdays 这个表示天数
					
					int _days = Integer.parseInt(numdays);
					// parseInt runs before the assignment, so a non-numeric count leaves numDays
					// at its last parseable value. With nights=2, the check-out is two days after
					// the start.
					numDays = numdays;
					Date endDate = TimeUtil.addDays(date, _days); 						
					this.endDate = TimeUtil.dateToString(endDate, "yyyy-MM-dd");
				}else{
					// 默认住一晚
					 numDays = "1";
					 // Reset so a stay with only a start time counts as one night instead of
					 // keeping an earlier count.
					 Date endDate = TimeUtil.addDays(date, 1); 
					 this.endDate = TimeUtil.dateToString(endDate, "yyyy-MM-dd");
				}
				
				// Reached only when every parse succeeded; a caught exception skips both writes.
				YddSharePreference.putDefaultCheckIn(activity, startDate);
				YddSharePreference.putDefaultCheckOut(activity, endDate);
			}
		}catch(NumberFormatException e){
			//天数不是数字时直接忽略
		}catch(ParseException e){
			//日期格式不对时直接忽略
		}		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {			
		case R.id.left_btn_layout:
			// Goes back in the WebView's history, not out of the fragment.
			webView.goBack();
			break;		
		default:
			break;
		}
	}
}
