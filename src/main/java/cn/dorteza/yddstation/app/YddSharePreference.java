/*
 * Wraps Android SharedPreferences in static getters and setters; most of them open a named
 * preferences file in private mode, then either read one key with a fixed default or write it and
 * commit synchronously. Two generic paths pick the typed getter or putter from the runtime class
 * of the value or the default. A reflective pair copies the declared fields of a Serializable
 * object into one file and rebuilds an instance from that file through its set-methods. The class
 * keeps no state apart from its file and key name constants, so any two methods that share a file
 * and a key read and write the same stored value.
 */
package cn.dorteza.yddstation.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * Holds only static methods and string constants, with the file and key names declared at the end;
 * the mode 0 passed by the fixed-key methods equals Context.MODE_PRIVATE.
 */
public class YddSharePreference {

	/**
	 * Writes to USER_INFO, the same file used by putMemberId and its neighbours and wiped by
	 * clearUserInfo, so a generic key equal to one of those constants overwrites that value.
	 */
	public static boolean putUserContent(Context mContext, String key, Object value) {
		return YddSharePreference.putContent(mContext, USER_INFO, key, value);
	}
	
	/**
	 * Uses MODE_PRIVATE and delegates to the five-argument form, which picks the typed setter.
	 */
	public static boolean putContent(Context mContext, String saveFile, String key, Object value) {
		return YddSharePreference.putContent(mContext, saveFile, Context.MODE_PRIVATE, key, value);
	}
	
	/**
	 * Dispatches on the runtime class of value: Integer, Float, Long, Boolean and String go to
	 * their matching typed setter, and anything else is stored as its toString() text, so a Double
	 * 2.5 becomes the string "2.5" and reads back only as a String. A null value throws
	 * NullPointerException before the file is opened. commit() writes on the calling thread, and
	 * its result, false when the write fails, is returned.
	 */
	public static boolean putContent(Context mContext, String saveFile, int mode, String key, Object value) {
		if(value == null)
			throw new NullPointerException();
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(saveFile, mode);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else {
			editor.putString(key, value.toString());
		}
		return editor.commit();
	}
	
	/**
	 * Stores each field declared directly on the object's own class under its field name through
	 * putContent, so a field userName holding "a" becomes key "userName" with value "a".
	 * getDeclaredFields does not reach inherited fields. Each field is committed on its own, so a
	 * failure partway leaves the earlier fields already written.
	 */
	public static void putContent(Context mContext, String saveFile, Serializable serializable) {
		if(serializable == null)
			throw new NullPointerException();
		try {
			Class<?> entityClass = serializable.getClass();
			Field[] fs = entityClass.getDeclaredFields();
			for (int i = 0; i < fs.length; i++) {
				Field field = fs[i];
				// Lets private fields be read; without it field.get throws IllegalAccessException,
				// which the catch below swallows, ending the loop.
				field.setAccessible(true);
				Object value = field.get(serializable);
				String fieldName = field.getName();
				// Only serialVersionUID is skipped; other static fields are not filtered and are
				// written like instance fields.
				if("serialVersionUID".equals(fieldName))
					continue;
				// A null field value makes putContent throw NullPointerException, which neither
				// catch handles, so it reaches the caller and the fields after it are not written.
				putContent(mContext, saveFile, fieldName, value);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads from USER_INFO with the same type dispatch as getContent, so defValue must be non-null
	 * and its class picks the getter.
	 */
	@SuppressWarnings("unchecked")
	public static <V> V getUserContent(Context mContext, String key, V defValue) {
		return (V) getContent(mContext, USER_INFO, Context.MODE_PRIVATE, key, defValue);
	}
	
	/**
	 * MODE_PRIVATE shortcut for the five-argument getter.
	 */
	@SuppressWarnings("unchecked")
	public static <V> V getContent(Context mContext, String saveFile, String key, V defValue){
		return (V) getContent(mContext, saveFile, Context.MODE_PRIVATE, key, defValue);
	}
	
	/**
	 * The class of defValue, not V, chooses the typed getter: 0 reads with getInt, 0L with
	 * getLong, "" with getString. If the key is stored under a different type, the Android getter
	 * throws ClassCastException. A null default throws NullPointerException because no getter can
	 * be chosen. Other types go through getString with defValue.toString() as the fallback, so the
	 * caller receives a String cast to V.
	 */
	@SuppressWarnings("unchecked")
	public static <V> V getContent(Context mContext, String saveFile, int mode, String key, V defValue){
		if(defValue == null)
			throw new NullPointerException();
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(saveFile, mode);
		V value = null;
		if(defValue instanceof String) {
			value = (V) sharedPreferences.getString(key, (String) defValue);
		}
		else if(defValue instanceof Long) {
			// The (Long) cast boxes the primitive result so that it can be cast to V; the int,
			// float and boolean branches follow the same pattern.
			value = (V) (Long) sharedPreferences.getLong(key, (Long) defValue);
		}
		else if(defValue instanceof Integer) {
			value = (V) (Integer) sharedPreferences.getInt(key, (Integer) defValue);
		}
		else if(defValue instanceof Float) {
			value = (V) (Float) sharedPreferences.getFloat(key, (Float) defValue);
		}	    
		else if(defValue instanceof Boolean) {
			value = (V) (Boolean) sharedPreferences.getBoolean(key, (Boolean) defValue);
		}
		else {
			value = (V) sharedPreferences.getString(key, defValue.toString());
		}
		return value;
	}
	
	/**
	 * Rebuilds an object of the kind stored by the Serializable putContent. The class needs a
	 * no-argument constructor that newInstance can reach. Each declared field except
	 * serialVersionUID needs a setter on that class named "set" plus the field name with its first
	 * letter upper-cased, taking exactly the field's type. A caught exception ends the loop and
	 * the partly filled object is returned; if creation itself fails, null is returned.
	 */
	@SuppressWarnings("unchecked")
	public static <V> Serializable getContent(Context mContext, String saveFile, Class<? extends Serializable> cls) {
		Serializable serializable = null;
		try {
			// The instance, its fields and its setters all come from the class found by this name.
			Class<?> entityClass = Class.forName(cls.getName());
			serializable = (Serializable) entityClass.newInstance();
			Field[] fs = entityClass.getDeclaredFields();
			for (int i = 0; i < fs.length; i++) {
				Field field = fs[i];
				field.setAccessible(true);
				String fieldName = field.getName();
				if("serialVersionUID".equals(fieldName))
					continue;
				// The default's class decides which typed getter getContent uses, so each branch
				// picks a zero value of the field's own type. Primitive fields are matched by type
				// name, for example int.class.getName() is "int", alongside their boxed classes.
				V defValue = null;
				Class<?> typeCls = field.getType();
				if(typeCls == String.class) {
					defValue = (V) "";
				}
				else if(typeCls == Boolean.class || "boolean".equals(typeCls.getName())) {
					defValue = (V) (Boolean) false;
				}
				else if(typeCls == Long.class || "long".equals(typeCls.getName())) {
					defValue = (V) new Long(0);
				}
				else if(typeCls == Float.class || "float".equals(typeCls.getName())) {
					defValue = (V) new Float(0);
				}
				else if(typeCls == Integer.class || "int".equals(typeCls.getName())) {
					defValue = (V) new Integer(0);
				}
				else {
					// Any other field type gets a plain Object default, which sends the read
					// through the string branch; the result is the stored text, or the Object's
					// toString() when the key is absent.
					defValue = (V) new Object();
				}
				// Gives the stored value, or the zero default chosen above when the key is absent.
				defValue = getContent(mContext, saveFile, fieldName, defValue);
				// Example: field "memberId" yields setMemberId; a field "x" yields setX.
				String methodName = "set"+fieldName.substring(0, 1).toUpperCase()+fieldName.substring(1);
				// Matches only a method declared on this class with this exact parameter type. A
				// missing setter throws NoSuchMethodException, caught below, and the remaining
				// fields keep their constructor values.
				Method method = entityClass.getDeclaredMethod(methodName, typeCls);
				// invoke unboxes the Boolean, Long, Float or Integer default for primitive
				// parameters; a value the parameter type can't accept makes invoke throw
				// IllegalArgumentException, which is also caught below.
				method.invoke(serializable, defValue);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return serializable;
	}

	
	
	/**
	 * Rating paths, the pay token and its time, the search conditions and the hotel tags all live
	 * in the KEY_CONDITION file, so clearCondition erases every one of them.
	 */
	public static boolean putRatingPath1(Context context,String info){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("RatingPath1", info);
        return editor.commit();
	}

	public static String getRatingPath1(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        return mSharedPreferences.getString("RatingPath1", "");
	}

	public static boolean putRatingPath2(Context context,String info){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("RatingPath2", info);
        return editor.commit();
	}

	public static String getRatingPath2(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        return mSharedPreferences.getString("RatingPath2", "");
	}
	
	//保存微信支付token
	public static boolean putWXPayToken(Context context,String info){
		// Kept in KEY_CONDITION rather than a user or cache file, so clearCondition also removes
		// the token.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("WXPayToken", info);
        return editor.commit();
	}

	public static String getWXPayToken(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        return mSharedPreferences.getString("WXPayToken", "");
	}
	
	//保存微信token保存时间 
	public static boolean putWXPayTokenTime(Context context,long info){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong("WXPayTokenTime", info);
        return editor.commit();
	}

	/**
	 * Returns 0 when no time was stored; the unit is whatever the caller passed to
	 * putWXPayTokenTime.
	 */
	public static long getWXPayTokenTime(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        return mSharedPreferences.getLong("WXPayTokenTime", 0);
	}
	
	// 查询条件保存
	public static boolean putConditionKey(Context context,String info){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("ConditionKey", info);
        return editor.commit();
	}

	/**
	 * clearSearchCondition does not reset this key; only clearCondition removes it.
	 */
	public static String getConditionKey(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        return mSharedPreferences.getString("ConditionKey", "");
	}
	
	public static boolean putConditionType(Context context,String info){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("ConditionType", info);
        return editor.commit();
	}

	/**
	 * The defaults of the type, price, distance, filter, business id and name getters are the same
	 * values clearSearchCondition writes back, so a reset file and a never-written file read
	 * alike.
	 */
	public static String getConditionType(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        return mSharedPreferences.getString("ConditionType", "9");
	}
	
	public static boolean putConditionPrice(Context context,String info){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("ConditionPrice", info);
        return editor.commit();
	}

	public static String getConditionPrice(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        return mSharedPreferences.getString("ConditionPrice", "5");
	}
	
	public static boolean putConditionDistance(Context context,String info){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("ConditionDistance", info);
        return editor.commit();
	}

	public static String getConditionDistance(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        return mSharedPreferences.getString("ConditionDistance", "6");
	}
	
	public static boolean putConditionFilter(Context context,String info){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("ConditionFilter", info);
        return editor.commit();
	}

	public static String getConditionFilter(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        return mSharedPreferences.getString("ConditionFilter", "4");
	}
	
	public static boolean putConditionBsId(Context context,String info){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("ConditionBsId", info);
        return editor.commit();
	}

	public static String getConditionBsId(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        return mSharedPreferences.getString("ConditionBsId", "-1");
	}
	
	public static boolean putConditionBsName(Context context,String info){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("ConditionBsName", info);
        return editor.commit();
	}

	public static String getConditionBsName(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        return mSharedPreferences.getString("ConditionBsName", "位置");
	}
	
	public static boolean putConditionRefresh(Context context,boolean info){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("ConditionRefresh", info);
        return editor.commit();
	}

	/**
	 * Defaults to false, the value clearSearchCondition restores.
	 */
	public static boolean getConditionRefresh(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        return mSharedPreferences.getBoolean("ConditionRefresh", false);
	}
	
	// 筛选页的酒店标签（"id;id;"）
	public static boolean putHotelTags(Context context,String info){
		// Stores the given string as one value; this method neither splits nor checks the id list.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("HotelTags", info);
        return editor.commit();
	}

	public static String getHotelTags(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        return mSharedPreferences.getString("HotelTags", "");
	}
	
	/**
	 * Removes every key in KEY_CONDITION, including HotelTags, ConditionKey, the rating paths and
	 * the pay token, after which each getter falls back to its default.
	 */
	public static boolean clearCondition(Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CONDITION, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.clear();
        return editor.commit();
    }
	
	/**
	 * Rewrites only seven condition keys to their getter defaults and leaves ConditionKey,
	 * HotelTags, the rating paths and the pay token in place, unlike clearCondition. Each call
	 * commits separately, so there are seven disk writes; a failure in one does not undo the
	 * others, and the boolean results are ignored.
	 */
	public static void clearSearchCondition(Context mContext) {
		YddSharePreference.putConditionBsId(mContext, "-1"); // 当前位置清空
		YddSharePreference.putConditionBsName(mContext, "位置"); // 当前位置清空
		YddSharePreference.putConditionDistance(mContext, "6"); // 距离排序
		YddSharePreference.putConditionFilter(mContext, "4"); // 智能排序
		YddSharePreference.putConditionPrice(mContext, "5"); // 价位排序
		YddSharePreference.putConditionRefresh(mContext, false); // 定位显示
		YddSharePreference.putConditionType(mContext, "9"); // 类型
	}
	
	//保存应用信息
	public static boolean putAppInfo(Context context,String info){
		// App info, the last member id and the home page data share KEY_CACHE_DATA, a file apart
		// from USER_INFO, so clearUserInfo leaves getLastMid intact.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CACHE_DATA, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_APP_INFO_RESULT, info);
        return editor.commit();
	}

	public static String getAppInfo(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CACHE_DATA, 0);
        return mSharedPreferences.getString(KEY_APP_INFO_RESULT, "");
	}
	
	//保存上次登录的mid
	public static boolean putLastMid(Context context,String memeberId){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CACHE_DATA, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_LAST_MEME_ID, memeberId);
        return editor.commit();
	}

	/**
	 * Returns "" rather than null when nothing is stored.
	 */
	public static String getLastMid(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CACHE_DATA, 0);
        return mSharedPreferences.getString(KEY_LAST_MEME_ID, "");
	}
	
	//保存首页
	public static boolean putMainDate(Context context,String obj){
		// putMainDate and putMainDateAd use separate keys in the same file, so each caches its own
		// string.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CACHE_DATA, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_MAIN_DATA, obj);
        return editor.commit();
	}

	public static String getMainDate(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CACHE_DATA, 0);
		return mSharedPreferences.getString(KEY_MAIN_DATA, "");
	}
	
	public static boolean putMainDateAd(Context context,String obj){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CACHE_DATA, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_MAIN_DATA_CMT, obj);
        return editor.commit();
	}

	public static String getMainDateAd(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(KEY_CACHE_DATA, 0);
		return mSharedPreferences.getString(KEY_MAIN_DATA_CMT, "");
	}
	
	
	public static boolean putMemberId(Context context,String memberId){
		// The user fields live in USER_INFO, the file shared with putUserContent and cleared by
		// clearUserInfo.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_INFO, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(MEMBER_ID, memberId);
        return editor.commit();
	}

	/**
	 * Returns null, not "", when no member id is stored, as do the other user getters below, so
	 * callers must handle null.
	 */
	public static String getMemberId(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_INFO, 0);
        return mSharedPreferences.getString(MEMBER_ID, null);
	}

	public static boolean putUserName(Context context,String username){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_INFO, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USER_NAME, username);
        return editor.commit();
	}

	public static String getUserName(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_INFO, 0);
        return mSharedPreferences.getString(USER_NAME, null);
	}
	public static boolean putUserEmail(Context context,String userEmail){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_INFO, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USER_EMAIL, userEmail);
        return editor.commit();
	}

	public static String getUserEmail(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_INFO, 0);
        return mSharedPreferences.getString(USER_EMAIL, null);
	}
	public static boolean putUserMobile(Context context,String userMobile){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_INFO, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USER_MOBILE, userMobile);
        return editor.commit();
	}

	public static String getUserMobile(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_INFO, 0);
        return mSharedPreferences.getString(USER_MOBILE, null);
	}
	public static boolean putUserAccount(Context context,String userAccount){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_INFO, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USER_ACCOUNT, userAccount);
        return editor.commit();
	}

	public static String getUserAccount(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_INFO, 0);
        return mSharedPreferences.getString(USER_ACCOUNT, null);
	}
	public static boolean putUserPassword(Context context,String userPassword){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_INFO, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USER_PASSWORD, userPassword);
        return editor.commit();
	}

	public static String getUserPassword(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_INFO, 0);
        return mSharedPreferences.getString(USER_PASSWORD, null);
	}
	
	public static boolean putGpsLongTime(Context context,long gpsLongTime){
		// SHAREPREFERENCE_NAME holds app-wide values: the GPS and update-check times, the update
		// flag and version, the coupon and intro flags, the notification time and the order-remind
		// count.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(SHAREPREFERENCE_NAME, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(KEY_GPS_TIME, gpsLongTime);
        return editor.commit();
	}
	public static long getGpsLongTime(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(SHAREPREFERENCE_NAME, 0);
        return mSharedPreferences.getLong(KEY_GPS_TIME, 0L);
	}
	
	
	/**
	 * Read by checkUpdateTime, where 0 means no check has been recorded.
	 */
	public static long getUpdateTime(Context context ) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(SHAREPREFERENCE_NAME, 0);
		return mSharedPreferences.getLong(KEY_SPORTQ_UPDATE, 0);
	}
	public static boolean putUpdateTime ( Context context, long updateTime )
	{
		SharedPreferences mSharedPreferences = context.getSharedPreferences(SHAREPREFERENCE_NAME, 0);
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putLong( KEY_SPORTQ_UPDATE, updateTime );
        return edit.commit();
	}
	
	
	
	// 判断版本
	public static boolean isUpdate(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(SHAREPREFERENCE_NAME, 0);
        return mSharedPreferences.getBoolean(KEY_IS_UPDATE, false);
	}
	// 版本号
	public static String getVersion(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(SHAREPREFERENCE_NAME, 0);
        return mSharedPreferences.getString(KEY_VERSION, "");
	}
	
	// 保存是否更新和版本号
	public static boolean putUpdate(Context context,boolean isUpdate,String strVersion){
		// Both values go through one editor and one commit, so they are written together or not at
		// all.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(SHAREPREFERENCE_NAME, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_IS_UPDATE, isUpdate);
        editor.putString(KEY_VERSION, strVersion);
        return editor.commit();
	}
	
	
	public static String getLatitude(Context context){
		// Location values are kept as strings in XML_FILENAME and default to "" when unset;
		// nothing here parses them as numbers.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(XML_FILENAME, 0);
        return mSharedPreferences.getString(MY_LATITUDE, "");
	}
	
	public static boolean putLatitude(Context context,String latitude){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(XML_FILENAME, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(MY_LATITUDE, latitude);
        return editor.commit();
	}
	
	public static String getlongitude(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(XML_FILENAME, 0);
        return mSharedPreferences.getString(MY_LONGITUDE, "");
	}
	
	public static boolean putlongitude(Context context,String longitude){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(XML_FILENAME, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(MY_LONGITUDE, longitude);
        return editor.commit();
	}
	
	public static String getaddresss(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(XML_FILENAME, 0);
        return mSharedPreferences.getString(MY_ADDRESS, "");
	}
	
	public static boolean putaddresss(Context context,String addresss){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(XML_FILENAME, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(MY_ADDRESS, addresss);
        return editor.commit();
	}
	
	public static String getMycity(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(XML_FILENAME, 0);
        return mSharedPreferences.getString(MY_CITY, "");
	}
	
	public static boolean putMycity(Context context,String mycity){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(XML_FILENAME, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(MY_CITY, mycity);
        return editor.commit();
	}
	
	
	/**
	 * 检查时间间隔是否超过一天
	 */
	public static boolean checkUpdateTime(Context context) {
		// Returns true only when an earlier time exists and at least 86,400,000 ms (24 hours) have
		// passed; it stores the current time both then and on first use.
		boolean result = false;
		long current = new Date().getTime();
		long oldTime = YddSharePreference.getUpdateTime(context);
		// Trace: with no stored time, oldTime is 0, so the time is saved and false returned. With
		// oldTime 1,000,000 and current 87,400,000 the gap is 86,400,000, so the time is saved and
		// true returned. A gap of 86,399,999, or a clock set back so the gap is negative, writes
		// nothing and returns false.
		if (oldTime < 1 || (oldTime > 0 && (current - oldTime >= 86400000))) {
			YddSharePreference.putUpdateTime(context, current);
			// Requiring oldTime > 1 keeps the first recorded check from reporting true; a stored
			// value of exactly 1 is overwritten but also reports false.
			if(oldTime > 1) {
				result = true;
			}
		}
		return result;
	}
	
	
	public static boolean putCouponCodeFlg(Context context,String strCouponFlg){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(SHAREPREFERENCE_NAME, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_COUPONCODE, strCouponFlg);
        return editor.commit();
	}
	
	public static String getCouponCodeFlg(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(SHAREPREFERENCE_NAME, 0);
        return mSharedPreferences.getString(KEY_COUPONCODE, "");
	}
	
	public static boolean putAppIntroFlg(Context context,String strCouponFlg){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(SHAREPREFERENCE_NAME, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_APPINTRO, strCouponFlg);
        return editor.commit();
	}
	
	public static String getAppIntroFlg(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(SHAREPREFERENCE_NAME, 0);
        return mSharedPreferences.getString(KEY_APPINTRO, "");
	}


	public static boolean putInnPaLastTime(Context context,long innpalasttime){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(SHAREPREFERENCE_NAME, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(KEY_PA_LASTTIME, innpalasttime);
        return editor.commit();
	}
	
	/**
	 * Returns 0 when no time was saved.
	 */
	public static long getInnPaLastTime(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(SHAREPREFERENCE_NAME, 0);
        return mSharedPreferences.getLong(KEY_PA_LASTTIME, 0);
	}
	
	
	
	
	public static boolean putOrderRemindNum(Context context,int orderReminNum){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(SHAREPREFERENCE_NAME, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(KEY_OREDER_REMIND, orderReminNum);
        return editor.commit();
	}
	
	/**
	 * Reads an int and widens it to long; the value is written with putInt, so it stays in int
	 * range.
	 */
	public static long getOrderRemindNum(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(SHAREPREFERENCE_NAME, 0);
        return mSharedPreferences.getInt(KEY_OREDER_REMIND, 0);
	}
	

	public static String getWeiboUid(Context context){
		// Third-party login values are kept in USERIDFILE, apart from USER_INFO, so clearUserInfo
		// does not touch them.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERIDFILE, 0);
        return mSharedPreferences.getString(WEIBO_UID, "");
	}
	
	public static boolean putWeiboUid(Context context,String uid){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERIDFILE, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(WEIBO_UID, uid);
        return editor.commit();
	}
	

	public static String getQQOpenId(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERIDFILE, 0);
        // The literal key "getQQOpenId" is the one putQQToken writes, so those two methods form a
        // pair despite their different names.
        return mSharedPreferences.getString("getQQOpenId", "");
	}
	

	public static boolean putQQInserTime(Context context,long times){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERIDFILE, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong("putQQInserTime", times);
        return editor.commit();
	}
	

	public static long getQQInserTime(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERIDFILE, 0);
		// Shares the key "putQQInserTime" with putQQInserTime; 0 means nothing stored.
		long times = mSharedPreferences.getLong("putQQInserTime", 0);
        return times;
	}
	
	public static boolean putQQToken(Context context,String uid){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERIDFILE, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("getQQOpenId", uid);
        return editor.commit();
	}
	
	public static boolean putQQAuthInsert(Context context,long insert){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERIDFILE, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong("QQAuthInsert", insert);
        return editor.commit();
	}
	
	public static long getQQAuthInsert(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERIDFILE, 0);
		// 0 means putQQAuthInsert has not stored a value.
		long times = mSharedPreferences.getLong("QQAuthInsert", 0);
        return times;
	}

	/**
	 * Asks PackageManager for this app's own package info; NameNotFoundException is swallowed and
	 * "" returned.
	 */
	public static String getVersionName(Context context)
	{
		String appName = "";
		try
		{
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);       
			appName = packInfo.versionName; 
		}catch (PackageManager.NameNotFoundException e)
		{
		}
		return appName;
	}
	

	public static boolean putDefaultData(Context context,String userEmail){
		// Getters for DefaultData_DB and BASE_INFO return null when unset, unlike the "" defaults
		// of the location and cache getters.
		SharedPreferences mSharedPreferences = context.getSharedPreferences("DefaultData_DB", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("DefaultData", userEmail);
        return editor.commit();
	}

	public static String getDefaultData(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences("DefaultData_DB", 0);
        return mSharedPreferences.getString("DefaultData", null);
	}
	
	public static boolean putDefaultType(Context context,String userEmail){
		SharedPreferences mSharedPreferences = context.getSharedPreferences("DefaultData_DB", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("DefaultType", userEmail);
        return editor.commit();
	}

	public static String getDefaultType(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences("DefaultData_DB", 0);
        return mSharedPreferences.getString("DefaultType", null);
	}
	
	public static boolean putQQInfo(Context context,String values){
		SharedPreferences mSharedPreferences = context.getSharedPreferences("DefaultData_DB", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("QQInfo", values);
        return editor.commit();
	}

	public static String getQQInfo(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences("DefaultData_DB", 0);
        return mSharedPreferences.getString("QQInfo", null);
	}
	
	public static String getAppName(Context c)  
    {  
        String appName = "";  
        try   
        {  
            PackageManager packageManager = c.getPackageManager();    
            PackageInfo packInfo = packageManager.getPackageInfo(c.getPackageName(), 0);         
            ApplicationInfo applicationInfo = packInfo.applicationInfo;    
            // getApplicationLabel returns a CharSequence, which is cast here to String.
            appName = (String)packageManager.getApplicationLabel(applicationInfo);  
        }catch (PackageManager.NameNotFoundException e)   
        {  
        }     
        
        return appName;  
    }
	

	public static boolean putDefaultCheckIn(Context context,String values){
		// Check-in, check-out, city name and place id share BASE_INFO and are stored exactly as
		// the caller's strings.
		SharedPreferences mSharedPreferences = context.getSharedPreferences("BASE_INFO", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("DefaultCheckIn", values);
        return editor.commit();
	}

	public static String getDefaultCheckIn(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences("BASE_INFO", 0);
        return mSharedPreferences.getString("DefaultCheckIn", null);
	}
	public static boolean putDefaultCheckOut(Context context,String values){
		SharedPreferences mSharedPreferences = context.getSharedPreferences("BASE_INFO", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("DefaultCheckOut", values);
        return editor.commit();
	}

	public static String getDefaultCheckOut(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences("BASE_INFO", 0);
        return mSharedPreferences.getString("DefaultCheckOut", null);
	}
	public static boolean putDefaultCityName(Context context,String values){
		SharedPreferences mSharedPreferences = context.getSharedPreferences("BASE_INFO", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("DefaultCityName", values);
        return editor.commit();
	}

	public static String getDefaultCityName(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences("BASE_INFO", 0);
        return mSharedPreferences.getString("DefaultCityName", null);
	}
	
	public static boolean putDefaultPlaceId(Context context,String values){
		SharedPreferences mSharedPreferences = context.getSharedPreferences("BASE_INFO", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("DefaultPlaceId", values);
        return editor.commit();
	}

	public static String getDefaultPlaceId(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences("BASE_INFO", 0);
        return mSharedPreferences.getString("DefaultPlaceId", null);
	}
	
	/**
	 * Removes every key in USER_INFO, both the fixed user fields and anything written through
	 * putUserContent; the commit result is discarded.
	 */
	public static void clearUserInfo(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_INFO, 0);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.clear();
		editor.commit();
	}
	
	// SharedPreference文件名称
	private static final String SHAREPREFERENCE_NAME = "CalendarSharePreference";
	/**
	 * A key only names a value within one file, so the same key string in two different files
	 * refers to two separate values.
	 */
	private static final String KEY_GPS_TIME = "gpsTime";
	// key
	private static final String KEY_SPORTQ_UPDATE = "sportqupdate";
	private static final String KEY_IS_UPDATE = "isupdate";
	private static final String KEY_VERSION = "version";
	//上次的memeberid
	private static final String KEY_LAST_MEME_ID = "last_memeber_id";
	private static final String KEY_COUPONCODE = "couponcode";
	private static final String KEY_APPINTRO = "appintro";
	private static final String KEY_PA_LASTTIME = "innpa_lasttime";//innpa通知的最后时间
	/**
	 * Public user keys that other classes can pass to putUserContent and getUserContent, which
	 * work on USER_INFO.
	 */
	public static final String MEMBER_ID = "memberId";
	public static final String USER_NAME = "userName";
	public static final String USER_EMAIL = "userEmail";
	public static final String USER_MOBILE = "userMobile";
	public static final String USER_ACCOUNT = "userAccount";
	public static final String USER_PASSWORD = "userPassword";
	/**
	 * A file name, not a key: the file that holds the user keys above.
	 */
	public static final String USER_INFO = "userinfo";
	/**
	 * File holding the four MY_ location keys.
	 */
	private static final String XML_FILENAME = "mylocation";
	private static final String MY_LATITUDE = "mylatitude";
	private static final String MY_LONGITUDE = "mylongitude";
	private static final String MY_ADDRESS = "myaddress";
	private static final String MY_CITY = "mycity";
	public static final String USER_PHOTOPATH_S = "userPhotopath_s";
	public static final String USER_PHOTOPATH_M = "userPhotopath_m";
	
	/**
	 * File for the search conditions, rating paths, pay token and time, and hotel tags.
	 */
	private static final String KEY_CONDITION = "key_condition";
	
	/**
	 * File for cached app info, the last member id and home page data.
	 */
	private static final String KEY_CACHE_DATA = "cache_data";
	/**
	 * File for the Weibo and QQ login values and their times.
	 */
	public static final String USERIDFILE = "useridfile";
	private static final String WEIBO_UID = "weibouid";
	
	
	private static final String KEY_OREDER_REMIND = "order_remind_num";
	private static final String KEY_APP_INFO_RESULT = "app_info_result";
	
	
	private static final String KEY_MAIN_DATA = "main_data";
	
	private static final String KEY_MAIN_DATA_CMT = "main_data_cmt";
	
}
