/*
 * Sets up process-wide state when the Android application starts. onCreate first records the
 * application object and its context in static fields. It then starts push, QQ login, the image
 * loader and Baidu Map, picks a cache path and builds the utility database. Other code reads these
 * statics, so they hold useful values only after onCreate has run. getDatabase separately opens a
 * writable database through DatabaseHelper and reuses that connection until it is closed.
 */
package cn.dorteza.yddstation.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;
import cn.dorteza.yddstation.db.DatabaseHelper;
import cn.dorteza.yddstation.db2.DbBuilder;
import cn.dorteza.yddstation.db2.DbManager;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.a.a.b.c;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.f;
import com.nostra13.universalimageloader.core.g;
import com.nostra13.universalimageloader.core.h;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 应用程序全局类
 * 
 */
public class YddStationApplication extends Application {
	public static int screenWidth;
	public static int screenHeight;

	public static Context appContext = null;
	public static String channelId;
	public static String userAgent;
	
	public static Tencent tencent;
	public static QQAuth qqAuth;

	private static YddStationApplication instance;
	public static HashMap<String, Object> sharedData = new HashMap<String, Object>();
	// 调试模式
	public static boolean debugMode = false;
	public static ArrayList<Activity> activities = new ArrayList<Activity>();
	
	public static DbManager dbManager;

	public static boolean flag = false;
	public static int counter = 0;

	public static String cachePath = null;
	/**
	 * Connection cached by getDatabase; it stays null until the first call.
	 */
	private SQLiteDatabase database = null;
	
	/**
	 * Returns the object that onCreate stored; if instance is still null, a freshly constructed
	 * object is stored and returned instead.
	 */
	public static YddStationApplication getInstance() {
		if (instance == null) {
			instance = new YddStationApplication();
		}

		return instance;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// These are stored first because every setup step below, and getDatabase, reads
		// appContext.
		instance = this;
		appContext = getApplicationContext();
		
		/**推送用到*/
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// Keeps at most the three latest push notifications shown in the notification bar.
		JPushInterface.setLatestNotifactionNumber(appContext, 3);
		
		/**登录授权用到*/
		qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", appContext.getApplicationContext());
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", appContext);
		
		/**图片库用到*/
		Context context = getApplicationContext();
		// QueueProcessingType.LIFO makes the most recently queued image task run first.
		g imageLoaderConfiguration = new h(context).a().b().a(new c())
				.a(QueueProcessingType.LIFO).c().d().e();
		f.a().a(imageLoaderConfiguration);
		
		/**百度地图用到*/
		SDKInitializer.initialize(this);
		
		/**路径用到*/
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			// Without mounted external storage, the cache goes in a YDD folder under the app's
			// internal cache directory.
			cachePath = getCacheDir().getPath() + File.separator + "YDD";
		} else {
			cachePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/Android/data/"
					+ appContext.getPackageName()
					+ "1.2.0";
		}
		
		/**建立DB*/
		try {
			// Any exception here is only printed, so startup goes on. dbManager stays null if
			// building or create fails, or is assigned but not initialised if init fails.
			DbBuilder db = new DbBuilder(appContext);
			db.setDbName("DortezaStation_Util.db");
			db.prepare();

			dbManager = DbManager.create(db);
			dbManager.init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	public boolean active = true;
	
	public final SQLiteDatabase getDatabase() {
		if (this.database == null || !this.database.isOpen()) {
			this.database = new DatabaseHelper(this.appContext)
					.getWritableDatabase();
			this.database.execSQL("PRAGMA cache_size=8000; ");
		}

		return this.database;
	}
}
