/*
 * Sets up process-wide state when the app starts: JPush notifications, QQ SDK objects, the image
 * loader, the Baidu map SDK, a base file path and a DbUtils database. Its public static fields are
 * shared by the whole process, so any activity can read or change them without holding a
 * reference. It also hands out one lazily opened SQLiteDatabase built by DatabaseHelper, which
 * BaseDB subclasses pick up through getInstance() in their constructors. After close(), the next
 * getSQLiteDatabase() call opens a new connection.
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
import cn.dorteza.yddstation.db2.DbUtils;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Application 入口函数
 */
public class YddStationApplicaotion extends Application {


    public static DbUtils dbUtils;

    public static QQAuth mQQAuth;
    public static Tencent mTencent;

    public static HashMap<String, Object> cache = new HashMap<String, Object>();

    public static int displayWidth;
    public static int displayHeight;

    public static String saveRechargeNumber;
    public static String memberId;

    public static boolean nearable = false;

    public static ArrayList<Activity> activities = new ArrayList<Activity>();

    public boolean mIsEngineInitSuccess;
    public boolean m_bKeyRight = true;

    public static boolean myOrderListFlg = false;

    public static int checkinChoiseScope = 0;
    public static String baseFilePath = null;

    public static Context mContext;

    /**
     * Assigned in onCreate, so after startup it holds the Application object the system created.
     */
    private static YddStationApplicaotion instance;

    /*
     * 获取Application实例
     */
    public static YddStationApplicaotion getInstance() {
        // This branch runs only if getInstance() is called before onCreate has set instance.
        if (instance == null) {
            instance = new YddStationApplicaotion();
        }
        return instance;
    }

    /*
     * 是系统的生命周期，当程序配置发生变化（例如横竖屏切换，设备语言切换等）系统回调该方法，并传入新的Configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /*
     * 初始化Application相关
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that getInstance() and mContext are ready before the SDK calls below, and
        // before any BaseDB built while they run.
        instance = this;
        mContext = getApplicationContext();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Limits JPush to showing the 3 most recent notifications at once.
        JPushInterface.setLatestNotifactionNumber(mContext, 3);

        mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", mContext.getApplicationContext());
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);

        // imageloader
        initImageLoader(getApplicationContext());

        // The Baidu map SDK must be initialised before any of its map components are used.
        SDKInitializer.initialize(this);

        // When external storage is not mounted, files go under the internal cache dir in "YDD".
        // Otherwise the version is appended with no separator, e.g. package "cn.dorteza.yddstation"
        // gives ".../Android/data/cn.dorteza.yddstation1.2.0".
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            baseFilePath = this.getCacheDir().getPath() + File.separator
                    + "YDD";
        } else {
            baseFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                    + mContext.getPackageName() + "1.2.0";
        }

        // DBUtils数据库配置
        try {
            // Uses its own file, yddmanager.db at version 2, separate from DatabaseHelper's
            // DortezaStation.db. If creation throws, the trace is printed and dbUtils stays null.
            DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(mContext);
            daoConfig.setDbName("yddmanager.db");
            daoConfig.setDbVersion(2);

            dbUtils = DbUtils.create(daoConfig);
            dbUtils.configDebug(true); // 开启调试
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


    /**
     * Loads newest requests first (LIFO). Loader threads run at priority NORM_PRIORITY - 2, which
     * is 3. Disc cache files are named by MD5, and the memory cache may use 80% of available
     * memory.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheSizePercentage(80)
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);


    }


    /**
     * Connection cached by getSQLiteDatabase and released by close().
     */
    private SQLiteDatabase db = null;


    public final SQLiteDatabase getSQLiteDatabase() {
        if (db == null || !db.isOpen()) {
            db = new DatabaseHelper(mContext).getWritableDatabase();
            db.execSQL("PRAGMA cache_size=8000; ");
        }
        return db;
    }

    /**
     * Nulling the field makes the next getSQLiteDatabase() open a fresh connection.
     */
    public final void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }


}
