/*
 * Splash screen that picks the next screen after a three-second delay and starts background work
 * in the meantime. init sets firstInstall and mode, and may start an asynchronous coupon lookup
 * whose callback later rewrites mode. init then posts runnable, which reads both fields to choose
 * the next activity. Alongside this it seeds the province table from a bundled asset or the
 * server, uploads device details and registers the member ID as the push alias. onDestroy cancels
 * the pending runnable so no navigation happens after the screen is gone.
 */
package cn.dorteza.yddstation.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.db.ProvinceDB;
import cn.dorteza.yddstation.model.ProvinceList;
import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.AjaxParams;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.main.CoreActivity;
import cn.dorteza.yddstation.ui.user.CouponCode;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.NetUtils;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.util.EncodingUtils;

public class WelcomeActivity extends BaseActivity {

	/**
	 * Main-thread handler used both for the first delay and for the one extra wait in runnable, so
	 * removing callbacks from it in onDestroy cancels either.
	 */
	private Handler handler = new Handler();

	private boolean firstInstall;

	/**
	 * Stays 0 only while the coupon query is in flight; runnable turns 0 into 4 after its first
	 * wait, and the query's callback can still overwrite it with 1, 2 or 3 before the second run.
	 */
	private int mode = 0;// 0:启动延时；1:直接进入应用；2: 直接进入助码页面；3：直接进入应用主页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.start_app);

		// MobclickAgent
		MobclickAgent.setDebugMode(false); // 设置为true表示打开友盟debug模式，false为不打开
		UmengUpdateAgent.setUpdateCheckConfig(false);
		Resources resource = getResources();
		Configuration c = resource.getConfiguration();
		// Forces a font scale of 1 on the resources configuration, so text sizes ignore the system
		// font size setting from here on.
		c.fontScale = 1;
		resource.updateConfiguration(c, resource.getDisplayMetrics());
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// jpush声明
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// jpush声明
		JPushInterface.onPause(mContext);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	private void init() {
		String val = YddSharePreference.getAppIntroFlg(mContext);
		// Any non-empty stored intro flag means the intro was already shown; runnable stores the
		// flag the first time it routes to the intro.
		if (!"".equals(val)) {
			firstInstall = false;
		} else {
			firstInstall = true;
		}
		// 只针对某一渠道才进行优惠码绑定的操作
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// The channel comes from manifest meta-data; only the coupon channel takes the coupon
			// path, and every other channel goes straight to the main screen (mode 3).
			String downloadChannel = appInfo.metaData.getString("UMENG_CHANNEL");

			if ("dorteza.coupon".equals(downloadChannel)) {
				// 已经已经跳转过了，直接进入程序
				if (!TextUtils.isEmpty(YddSharePreference.getCouponCodeFlg(mContext))) {
					mode = 1;
				} else {
					if (checkNetwork()) {
						// 进行网络服务器查询，判断手机UUID存不存在
						checkCouponCode();
					} else {
						// 无网络，直接进入主界面
						mode = 3;
					}
				}

			} else {
				mode = 3;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			mode = 3;
		}

		// By now every synchronous branch has settled mode; only the coupon query can still change
		// it.
		handler.postDelayed(runnable, 3000);
		getCityInfo();// 获取城市信息

		subAppInfo();// 进行手机基本数据采集

		// 设置别名
		if (!TextUtils.isEmpty(YddSharePreference.getMemberId(mContext))) {
			YddStationApplicaotion.memberId = YddSharePreference.getMemberId(mContext);
			if (JPushInterface.isPushStopped(mContext)) {
				JPushInterface.resumePush(mContext);
			}
			JPushInterface.setAlias(mContext, YddSharePreference.getMemberId(mContext), new TagAliasCallback() {
				@Override
				public void gotResult(int code, String alias, Set<String> tags) {
				}
			});
		}

	}

	private void checkCouponCode() {
		FinalHttp fh = new FinalHttp();
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceUuid", NetUtils.getUuid(mContext));
		map.put("appType", Constant.APP_TYPE);
		String url = ApiSignatureUtil.getHotelAPIUrl(map, "hotel/getDeviceCoupon");
		System.out.println(url);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String t) {
				Gson gson = new Gson();
				Result result = gson.fromJson(t, Result.class);
				// A successful result routes to main (mode 1) and stores the flag so later
				// launches skip the query; any other parsed reply routes to the coupon-code screen
				// (mode 2), and a network failure falls back to main (mode 3).
				if (result != null && result.getResult().isSuccess()) {
					mode = 1;
					YddSharePreference.putCouponCodeFlg(mContext, "alreadyJump");
				} else {
					mode = 2;
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				t.printStackTrace();
				mode = 3;
			}
		});
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Intent intent = null;
			// On first launch the intro is shown whatever the coupon result.
			if (firstInstall) {
				intent = new Intent(mContext, AppIntroActivity.class);
				YddSharePreference.putAppIntroFlg(mContext, "alreadyJump");
			} else {
				switch (mode) {
				case 0:
					// 优惠码查询未返回，再等待一次后进入主页
					handler.postDelayed(this, 3000);
					mode = 4;
					break;
				case 1:
					intent = new Intent(mContext, CoreActivity.class);
					break;
				case 2:
					intent = new Intent(mContext, CouponCode.class);
					break;
				case 3:
					intent = new Intent(mContext, CoreActivity.class);
					break;
				case 4:
					intent = new Intent(mContext, CoreActivity.class);
					break;
				default:
					intent = new Intent(mContext, CoreActivity.class);
					break;
				}
			}
			if (intent != null) {
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				// Removes the splash from the back stack once the next screen is started.
				finish();
			}
		}
	};

	private void subAppInfo() {
		// Cleared first, so stored info stays empty when there is no network or the request fails;
		// only a successful reply is stored.
		YddSharePreference.putAppInfo(mContext, "");
		if (checkNetwork()) {
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("memberId", YddStationApplicaotion.memberId);
			params.put("deviceUuid", NetUtils.getUuid(mContext));
			params.put("appType", Constant.APP_TYPE);
			params.put("deviceType", Build.MODEL);// 手机型号
			// Value from getAPNType: "1", "2", "3" or an empty string.
			params.put("networkType", getAPNType(this) + "");

			// Sent as height*width, for example 1920*1080.
			params.put("deviceResolution", YddStationApplicaotion.displayHeight + "*" + YddStationApplicaotion.displayWidth);
			PackageManager manager = getPackageManager();
			// If a lookup throws, any field not yet added is left out and the request is still
			// sent.
			try {
				PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
				String version = info.versionName;
				params.put("version", version);
				params.put("downloadMarket", getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			String url = Constant.DIVACE_INFO_URL;
			System.out.println(FinalHttp.getUrlWithQueryString(url, params));
			fh.get(url, params, new AjaxCallBack<String>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(String t) {
					YddSharePreference.putAppInfo(mContext, t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {

				}
			});
		}
	}

	/**
	 * 获取当前网络连接的类型信息
	 * 
	 * @param context
	 * @return 1:wifi 2:移动网络 3:移动网络(cmnet) 其他情况为空串
	 */
	@SuppressLint("DefaultLocale")
	public String getAPNType(Context context) {
		String netType = "";
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null) {
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = networkInfo.getExtraInfo();
				// On mobile, an extra info of "cmnet" in any letter case gives 3 and anything
				// else, null included, gives 2; connection types other than mobile and wifi fall
				// through to the empty string.
				if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
					netType = "3";
				} else {
					netType = "2";
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = "1";
			}
		}
		return netType;
	}

	/**
	 * Fallback used when the bundled asset can't be read, called from the worker thread in
	 * getCityInfo; it fills the province table only when the reply parses with a success result.
	 */
	private void getCityFromWeb() {
		FinalHttp fh = new FinalHttp();
		Map<String, String> map = new HashMap<String, String>();
		String url = ApiSignatureUtil.getHotelAPIUrl(map, "areaAll");
		System.out.println(url);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String t) {
				Gson gson = new Gson();
				ProvinceList provinceList = gson.fromJson(t, ProvinceList.class);
				if (provinceList != null && provinceList.getResult().isSuccess()) {
					ProvinceDB provinceDB = new ProvinceDB(mContext);
					provinceDB.insertAll(provinceList);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				t.printStackTrace();
			}
		});
	}

	private void getCityInfo() {

		ProvinceDB provinceDB = new ProvinceDB(mContext);
		int count = provinceDB.getCount();
		// 如果大于0，则默认有数据了
		if (count <= 0) {
			// The asset read, JSON parse and database insert all run off the main thread.
			new Thread() {
				public void run() {
					super.run();
					String strFile = "";
					InputStream in = null;
					try {

						in = getResources().getAssets().open("cityinfo.json");

						// The buffer is sized from available(), filled by a single read and
						// decoded as UTF-8.
						int length = in.available();

						byte[] buffer = new byte[length];

						in.read(buffer);

						strFile = EncodingUtils.getString(buffer, "UTF-8");

					} catch (IOException e) {
						e.printStackTrace();
						// Returns after starting the network load so an empty string is never
						// parsed; the finally block still closes the stream.
						getCityFromWeb();// 从网络获取数据
						return;
					} finally {
						try {
							if (in != null) {
								in.close();
							}

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// An empty asset leaves the table untouched.
					if (!TextUtils.isEmpty(strFile)) {
						Gson gson = new Gson();
						ProvinceList provinceList = gson.fromJson(strFile, ProvinceList.class);
						ProvinceDB provinceDB = new ProvinceDB(mContext);
						provinceDB.insertAll(provinceList);
					}
				}
			}.start();
		}
	}

}
