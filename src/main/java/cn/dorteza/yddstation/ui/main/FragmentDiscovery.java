/*
 * Shows a discovery web page in a WebView and turns some of its links into native screens.
 * onCreateView sets up the toolbar and loading view, configures the WebView, appends any stored
 * coordinates to the address, loads it, and hands this fragment to a DiscoveryWebClient.
 * openHotelDetail and openInnPaDetails inspect a URL and return false when they have started
 * HotelInfoActivity or InnPaDetailsActivity, true otherwise. After opening a hotel,
 * openHotelDetail calls parseDateParams, which saves check-in and check-out dates to
 * YddSharePreference. These methods use the context set in onCreateView, so the view must have
 * been created first.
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
import cn.dorteza.yddstation.ui.innpa.InnPaDetailsActivity;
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

public class FragmentDiscovery extends Fragment implements
		View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * Set in onCreateView and used by the open methods and parseDateParams for intents and
	 * preferences.
	 */
	Context activity;
	
	WebView webView;
	Toolbar titleBar;
	LoadView stateView;
	
	/**discovery page url*/
	String url;
	/**discovery page title*/
	private String title;
	
	boolean loaded;

	FragmentDiscoveryHelper helper;

	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		activity=getActivity();
		View view = LayoutInflater.from(activity).inflate(
				R.layout.fragment_discovery, container, false);
		
		Resources res = getResources();		
		// Reassigned from the constant on every view creation, so the coordinate query appended
		// below never piles up across recreations.
		url = ApiConfig.DISCOVERY_URL;
		title = res.getString(R.string.redBag_title);
		
		stateView=LoadView.create(view);
		stateView.onLoad();		
		// Set as soon as the loading state is shown, before the page itself has loaded.
		loaded=true;
		
		titleBar=Toolbar.create(view);
		titleBar.setTitleText(title);
		titleBar.left_btn_layout.setOnClickListener(this);
		titleBar.isShowLeft(false);
		
		//webView 的相关初始化部分
		webView = (WebView) view.findViewById(R.id.discovery_webview);		
		// An empty address only shows a toast; the WebView is still set up and loadUrl still runs.
		if (TextUtils.isEmpty(url)) {
			CustomToast.showShortText(activity, R.string.errHotelNull);
		}
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.requestFocus();
		webView.setVisibility(View.INVISIBLE);	
		
		// 加载需要显示的网页
		String ua = webView.getSettings().getUserAgentString();
		// The client name and app version are appended to the default user agent, giving
		// "<default>;NAME/Android/<version>".
		webView.getSettings().setUserAgentString(ua + ";" + ApiConfig.CLIENT_NAME + "/Android/" + YddSharePreference.getVersionName(activity));
		
		WebSettings ws = webView.getSettings();
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setJavaScriptEnabled(true);		
		
		//设置经纬度
		String wd = YddSharePreference.getLatitude(activity);
		String jd = YddSharePreference.getlongitude(activity);
		// Coordinates are added only when both are stored. The query begins with "?", so the base
		// address must not carry a query of its own, e.g. jd 120.1 and wd 30.2 give url +
		// "?jd=120.1&wd=30.2".
		if (!TextUtils.isEmpty(wd) && !TextUtils.isEmpty(jd)) {
			url += "?jd=" + jd + "&wd=" + wd;
		}
		
		webView.loadUrl(url);
		webView.setWebViewClient(new DiscoveryWebClient(this));		
		
		return view;
	}

	/**进入酒店详情页面, 已处理时返回false*/
	final boolean openHotelDetail(String url){
		// Two URL forms are accepted. One is a hotel/detail link where at least 32 characters
		// follow "hotelId=". The other is any URL holding "hotel/" plus 32 uppercase letters or
		// digits. Either way HotelInfoActivity gets a HotelEntity carrying only the id, and any
		// dates in the URL are stored.
		Pattern pattern = Pattern.compile("(hotel/[A-Z0-9]{32})");
		Matcher matcher = pattern.matcher(url);
		// "hotelId=" is 8 characters, so the id spans indexOf + 8 to indexOf + 40; the length test
		// keeps that substring in range. This form does not check what the characters are.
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
				// substring(6) drops the six-character "hotel/" prefix and leaves the 32-character
				// id.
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

	/**进入客栈详情页面*/
	final boolean openInnPaDetails(String url){
		// Stays true unless the screen was opened; any exception is printed and the value is left
		// as it was.
		boolean isFillInOrder = true;
		try {
			Pattern pattern = Pattern.compile("(hotelpar/[0-9]+)"); 
			Matcher matcher = pattern.matcher(url); 
			if (matcher.find()) {
				String _p = matcher.group(1);	
				if(_p != null && !_p.equals("")){
					// "hotelpar/" is 9 characters, so "hotelpar/42" yields the id "42", which is
					// passed as a String extra.
					String paId = _p.substring(9);
					Intent intent = new Intent(activity, InnPaDetailsActivity.class);
					intent.putExtra("cn.dorteza.yddstation.paid", paId);
					startActivity(intent);	
					isFillInOrder = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return isFillInOrder;
	}
	/*
	 * 从url参数中解析入住日期和天数, 并保存起来
	 */
	private String startDate;
	private String endDate;
	/**
	 * Only parseDateParams overwrites these. startDate and endDate keep the values from the latest
	 * URL that carried a start time.
	 */
	private String numDays = "1"; //预定的天数
	/**
	 * Reads starttime plus either endtime or numdays/nights from the query, works out the stay,
	 * and stores check-in and check-out in preferences.
	 */
	final void parseDateParams(String url){
		if(url == null || url.length() <= 0){
			return;
		}
		int index = url.indexOf("?");
		// Without "?", indexOf gives -1 and substring(0) keeps the whole URL. split always returns
		// at least one piece, so the check below does not stop such a URL.
		String _p = url.substring(index + 1);
		String[] params = _p.split("&");
		if(params == null || params.length <= 0){
			return;
		}
		String starttime = "";
		String endtime = "";
		String numdays = "";
		for(final String _n : params){
			// Keys are matched by substring in this order, not by equality. The value is the text
			// after the first "=", or the whole piece if there is none, e.g. "nights=2" sets
			// numdays to "2".
			if(_n.contains("starttime")){
				starttime = _n.substring(_n.indexOf("=") + 1);
				
			}else if(_n.contains("endtime")){
				endtime = _n.substring(_n.indexOf("=") + 1);
				
			}else if(_n.contains("numdays")){
				numdays = _n.substring(_n.indexOf("=") + 1);
				
			}else
			
			if(_n.contains("nights")){
				numdays = _n.substring(_n.indexOf("=") + 1); //参数名不统一,但是值一样
			}
		}
		// True when no start time was found; in that case nothing below runs and nothing is
		// stored.
		boolean validStartTime = TextUtils.isEmpty(starttime);
		try{
			if(!validStartTime){
				startDate = starttime;
				Date date = TimeUtil.stringToDate(starttime, "yyyy-MM-dd");
				if(!TextUtils.isEmpty(endtime)){
					endDate = endtime;
					
					Date end = TimeUtil.stringToDate(endDate, "yyyy-MM-dd");
					// startDate and endDate are assigned before parsing, so a bad date leaves them
					// set but skips the preference writes.
					numDays = String.valueOf(TimeUtil.dateDiff(date, end));
					
				}else if(!TextUtils.isEmpty(numdays)){
					//如果没有endtime但是有numdays 这个表示天数
					numDays = numdays;
					
					// numDays already holds the raw text when parseInt runs, so a non-numeric
					// count stays in numDays even though the store is skipped. With 3, the
					// check-out is three days after the start.
					int _days = Integer.parseInt(numdays);
					Date endDate = TimeUtil.addDays(date, _days); 						
					this.endDate = TimeUtil.dateToString(endDate, "yyyy-MM-dd");
				}else{
					// 默认住一晚
					 Date endDate = TimeUtil.addDays(date, 1); 
					 // This branch leaves numDays unchanged, so it keeps an earlier value or the
					 // initial "1".
					 this.endDate = TimeUtil.dateToString(endDate, "yyyy-MM-dd");
				}
				
				// Reached only when every parse above succeeded; either caught exception skips
				// both writes.
				YddSharePreference.putDefaultCheckIn(activity, startDate);
				YddSharePreference.putDefaultCheckOut(activity, endDate);
			}
		}catch(NumberFormatException e){
			//天数格式不对时直接忽略
		}catch(ParseException e){
			//日期格式不对时直接忽略
		}		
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
