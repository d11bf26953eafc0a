/*
 * Keeps province and city rows in one SQLite table, tb_province_info, where flag 1 marks a
 * province and 2 a city, and answers the lookups built on it: an alphabetical city list, keyword
 * search, lookup by placeId or name prefix, and nearest-city search by coordinates. Writes turn
 * each ProvinceEntity into ContentValues and pass them to the base class's insertDBInfo. Reads run
 * SQL through selectDBInfo, read the inherited cursor field column by column, then call closeAll.
 * Because cursor is a single shared field, a method that runs a second query closes the first
 * cursor before reassigning it. Distances come from MathUtils.distance, with longitude passed
 * before latitude.
 */
package cn.dorteza.yddstation.db;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import cn.dorteza.yddstation.model.ProvinceList;
import cn.dorteza.yddstation.model.entity.ProvinceEntity;
import cn.dorteza.yddstation.utils.MathUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 省份、城市信息表
 */
public class ProvinceDB extends BaseDB {

    // 表字段
    private static final String PROVINCE_ID = "provinceId";
    private static final String NAME = "name";
    private static final String ENGLISH_NAME = "englishName";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String PLACE_ID = "placeId";
    private static final String FLAG = "flag";// 1:表示省份，2：表示城市
    private static final String SHORTPINYIN = "shortpinyin";// 简拼

    /**
     * Every query and insert in this class targets this one table, so provinces and cities are
     * told apart only by the flag column.
     */
    private static final String TBL_NAME = "tb_province_info";

    public ProvinceDB(Context context) {
        super(context);
    }

    /**
     * Uses the contentValues overload without a flag, so rows written here carry no flag value,
     * while every city query below filters on flag=2. The whole list goes to insertDBInfo in a
     * single call.
     */
    public void insertsnsDict(ArrayList<ProvinceEntity> lsDictionary) {

        ArrayList<ContentValues> lsValues = new ArrayList<ContentValues>();
        for (ProvinceEntity product : lsDictionary) {
            lsValues.add(contentValues(product));
        }
        insertDBInfo(lsValues, TBL_NAME);
    }


    /**
     * 批量插入省份，城市信息
     */
    public void insertAll(ProvinceList provinceList) {

        // Any exception is printed and swallowed, including a NullPointerException when
        // getProvinces or getCities returns null, so the caller gets no sign that nothing was
        // written.
        try {
            ArrayList<ContentValues> lsValues = new ArrayList<ContentValues>();
            // Provinces are queued before cities. Both go into one list so that insertDBInfo
            // receives them in a single call.
            for (ProvinceEntity provinceEntity : provinceList.getProvinces()) {
                lsValues.add(contentValues(provinceEntity, 1));
            }
            for (ProvinceEntity provinceEntity : provinceList.getCities()) {
                lsValues.add(contentValues(provinceEntity, 2));
            }
            insertDBInfo(lsValues, TBL_NAME);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes one entity with the same flag-less mapping as the list version above.
     */
    public void insertsnsDict(ProvinceEntity province) {

        insertDBInfo(contentValues(province), TBL_NAME);
    }


    /**
     * 按英文名排序获取所有的城市名称及placeId
     */
    public Map<String, String> getCityList() {

        // Keyed by name, so duplicate city names keep the last placeId read. The LinkedHashMap
        // keeps the englishName order of the query.
        Map<String, String> citymMap = new LinkedHashMap<String, String>();
        try {

            // Only city rows are read; provinces are excluded by flag=2.
            String sql = "select * from " + TBL_NAME + " WHERE flag=2 ORDER BY englishName;";

            cursor = selectDBInfo(sql, null);
            while (cursor.moveToNext()) {
                String placeId = cursor.getString(cursor.getColumnIndex(PLACE_ID));
                String name = cursor.getString(cursor.getColumnIndex(NAME));
                citymMap.put(name, placeId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The call sits in finally, so a failure partway through still runs closeAll, and the
            // map returns with whatever rows were read before the failure.
            closeAll();
        }

        return citymMap;
    }


    /**
     * 根据关键字查找城市信息
     */
    public ArrayList<ProvinceEntity> getCityNameByKeyWorld(String key) {

        ArrayList<ProvinceEntity> lsDictionary = new ArrayList<ProvinceEntity>();

        try {

            // matches() must cover the whole string, so this branch runs only for exactly two
            // ASCII letters. For example, "bj" searches short pinyin for "%bj%", while "beijing"
            // has length 7 and goes straight to the fallback. A null key throws here; the catch
            // below reports it, and the list comes back empty.
            if (key.matches("^[a-zA-Z]*") && key.length() == 2) {//表示为简拼查询

                String sql = "select * from " + TBL_NAME + " WHERE flag=2 and (shortpinyin LIKE ?);";
                cursor = selectDBInfo(sql, new String[]{"%" + key + "%"});
                while (cursor.moveToNext()) {
                    ProvinceEntity province = new ProvinceEntity();

                    province.setEnglishName(cursor.getString(cursor.getColumnIndex(ENGLISH_NAME)));
                    province.setLatitude(cursor.getString(cursor.getColumnIndex(LATITUDE)));
                    province.setLongitude(cursor.getString(cursor.getColumnIndex(LONGITUDE)));
                    province.setPlaceId(cursor.getString(cursor.getColumnIndex(PLACE_ID)));
                    province.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                    province.setProvinceId(cursor.getString(cursor.getColumnIndex(PROVINCE_ID)));

                    lsDictionary.add(province);
                }
                // Closed here because the fallback query below reassigns the same cursor field.
                cursor.close();
            }

            // Runs when the short-pinyin branch was skipped or found nothing. englishName is
            // matched anywhere in the string, but name only as a prefix. An empty key skips the
            // first branch and turns into "%%" and "%", which match every city.
            if (lsDictionary.size() == 0) {

                String sql = "select * from " + TBL_NAME + " WHERE flag=2 and (englishName LIKE "
                        + " ? OR name LIKE ?);";
                cursor = selectDBInfo(sql, new String[]{"%" + key + "%", key + "%"});

                while (cursor.moveToNext()) {
                    ProvinceEntity province = new ProvinceEntity();

                    province.setEnglishName(cursor.getString(cursor.getColumnIndex(ENGLISH_NAME)));
                    province.setLatitude(cursor.getString(cursor.getColumnIndex(LATITUDE)));
                    province.setLongitude(cursor.getString(cursor.getColumnIndex(LONGITUDE)));
                    province.setPlaceId(cursor.getString(cursor.getColumnIndex(PLACE_ID)));
                    province.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                    province.setProvinceId(cursor.getString(cursor.getColumnIndex(PROVINCE_ID)));

                    lsDictionary.add(province);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Besides printing the trace, the error text is sent to the analytics service via
            // MobclickAgent.
            MobclickAgent.reportError(mContext, ex.toString());
        } finally {
            closeAll();
        }

        return lsDictionary;
    }


    /**
     * 根据placeId获取经纬度等信息
     */
    public ProvinceEntity getLatitudeLongitude(String placeId) {

        ProvinceEntity province = null;
        try {
            // There is no flag filter, so a province row with the same placeId can match as well.
            // Only the first row is read.
            String sql = "SELECT * FROM " + TBL_NAME + " WHERE placeId= ?;";
            String[] selectionArgs = {placeId};
            cursor = selectDBInfo(sql, selectionArgs);
            if (cursor == null) {
                // Returning inside the try still passes through the finally block, so closeAll
                // runs on this path too.
                return null;
            }

            // With no matching row, province stays null and null is returned.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                province = new ProvinceEntity();
                province.setEnglishName(cursor.getString(cursor
                        .getColumnIndex(ENGLISH_NAME)));
                province.setLatitude(cursor.getString(cursor
                        .getColumnIndex(LATITUDE)));
                province.setLongitude(cursor.getString(cursor
                        .getColumnIndex(LONGITUDE)));
                province.setPlaceId(cursor.getString(cursor
                        .getColumnIndex(PLACE_ID)));
                province.setName(cursor.getString(cursor
                        .getColumnIndex(NAME)));
                province.setProvinceId(cursor.getString(cursor
                        .getColumnIndex(PROVINCE_ID)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeAll();
        }
        return province;
    }

    /**
     * 根据城市名获取城市信息
     */
    public ProvinceEntity getCityInfoByName(String cityName, int type) {
        ProvinceEntity province = null;
        try {
            // The name is matched as a prefix and there is no ORDER BY, so when several cities
            // share the prefix, the database decides which one comes first and is returned.
            String sql = "SELECT * FROM " + TBL_NAME + " WHERE flag=2 AND name like ?;";
            cursor = selectDBInfo(sql, new String[]{cityName + "%"});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                province = new ProvinceEntity();
                // Type 0 keeps the stored englishName. Any other value replaces it with the fixed
                // label "当前", the same label the nearest-city lookups use.
                if (type == 0) {
                    province.setEnglishName(cursor.getString(cursor
                            .getColumnIndex(ENGLISH_NAME)));
                } else {
                    province.setEnglishName("当前");
                }
                province.setLatitude(cursor.getString(cursor
                        .getColumnIndex(LATITUDE)));
                province.setLongitude(cursor.getString(cursor
                        .getColumnIndex(LONGITUDE)));
                province.setPlaceId(cursor.getString(cursor
                        .getColumnIndex(PLACE_ID)));
                province.setName(cursor.getString(cursor
                        .getColumnIndex(NAME)));
                province.setProvinceId(cursor.getString(cursor
                        .getColumnIndex(PROVINCE_ID)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeAll();
        }
        return province;
    }

    /**
     * 获取距离最近的城市
     */
    public ProvinceEntity getNearbyCity(double lat, double lon) {

        ProvinceEntity province = null;
        String sql = "SELECT * FROM " + TBL_NAME + " WHERE flag=2";

        // Unlike the other readers, this method has no try block. A NumberFormatException from a
        // stored coordinate therefore reaches the caller, and closeAll below is not reached.
        cursor = selectDBInfo(sql, null);
        int num = -1;
        // 最近城市被更新的次数
        int count = 0;
        double distance = 0.0;
        while (cursor.moveToNext()) {
            num++;
            double latitude = Double.parseDouble(cursor.getString(
                    cursor.getColumnIndex(LATITUDE)));
            double longitude = Double.parseDouble(cursor.getString(cursor.getColumnIndex(LONGITUDE)));

            // The caller's coordinates go first, and longitude precedes latitude in each pair. The
            // same order is used in every distance call in this class.
            double tempDistance = MathUtils.distance(lon, lat, longitude, latitude);
            // num == 0 seeds the minimum with the first row. Because the test is <=, a tie goes to
            // the later row. With distances 5, 3, 3, the third row wins and count ends at 3.
            if (num == 0 || tempDistance <= distance) {
                count++;
                distance = tempDistance;
                province = new ProvinceEntity();
                province.setEnglishName("当前");
                // The entity keeps the caller's coordinates, not the city's. Only placeId, name
                // and provinceId come from the row.
                province.setLatitude(String.valueOf(lat));
                province.setLongitude(String.valueOf(lon));
                province.setPlaceId(cursor.getString(cursor.getColumnIndex(PLACE_ID)));
                province.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                province.setProvinceId(cursor.getString(cursor.getColumnIndex(PROVINCE_ID)));
            }
        }

        closeAll();

        // null comes back only when there are no cities.
        if (count < 1) {
            return null;
        } else {
            return province;
        }
    }


    /**
     * 查找当前城市或距离最近的城市或省内最近的城市
     */
    public ProvinceEntity getNearbyCity(String cityName, String latitude, String longitude) {
        ProvinceEntity cityEntity = null;
        try {
            String sql;
            // A null or empty cityName means a nearest search over all cities. Only this branch
            // leaves englishName unset; the other two set the "当前" label.
            if (TextUtils.isEmpty(cityName)) {
                sql = "SELECT * FROM " + TBL_NAME + " WHERE flag=2";
                cursor = selectDBInfo(sql, null);
                int num = -1;
                double distance = 0.0;
                while (cursor.moveToNext()) {
                    num++;
                    double tempLat = Double.parseDouble(cursor.getString(
                            cursor.getColumnIndex(LATITUDE)));
                    double tempLng = Double.parseDouble(cursor.getString(cursor.getColumnIndex(LONGITUDE)));

                    // The caller's strings are parsed again for every row. A bad value throws
                    // NumberFormatException, which is caught below, and null is returned if no row
                    // has been chosen yet.
                    double tempDistance = MathUtils.distance(Double.parseDouble(longitude),
                            Double.parseDouble(latitude), tempLng, tempLat);
                    if (num == 0 || tempDistance <= distance) {
                        distance = tempDistance;
                        cityEntity = new ProvinceEntity();
                        cityEntity.setLatitude(latitude);
                        cityEntity.setLongitude(longitude);
                        cityEntity.setPlaceId(cursor.getString(cursor.getColumnIndex(PLACE_ID)));
                        cityEntity.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                        cityEntity.setProvinceId(cursor.getString(cursor.getColumnIndex(PROVINCE_ID)));
                    }
                }
            } else {
                sql = "SELECT * FROM " + TBL_NAME + " WHERE flag=2 AND name LIKE ?";
                cursor = selectDBInfo(sql, new String[]{cityName + "%"});
                if (cursor == null) {
                    return null;
                }
                // A prefix match on a city name wins outright. Its first row is returned without
                // any distance check.
                if (cursor.getCount() > 0) { //匹配到该城市
                    cursor.moveToFirst();
                    cityEntity = new ProvinceEntity();
                    cityEntity.setEnglishName("当前");
                    cityEntity.setLatitude(latitude);
                    cityEntity.setLongitude(longitude);
                    cityEntity.setPlaceId(cursor.getString(cursor.getColumnIndex(PLACE_ID)));
                    cityEntity.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                    cityEntity.setProvinceId(cursor.getString(cursor.getColumnIndex(PROVINCE_ID)));
                    return cityEntity;
                } else { // 查询该城市所在的省有哪些城市,匹配出最近的城市
                    // Closed before the province lookup reuses the cursor field.
                    cursor.close();
                    // The same name is tried as a province prefix, so a province name such as one
                    // returned by a geocoder still leads to a city. If no province matches,
                    // cityEntity stays null.
                    sql = "SELECT provinceId FROM " + TBL_NAME + " WHERE flag=1 AND name LIKE ?";
                    cursor = selectDBInfo(sql, new String[]{cityName + "%"});
                    if (cursor.moveToNext()) {
                        // Column 0 is provinceId, the only column selected.
                        String provinceId = cursor.getString(0);
                        cursor.close();
                        // provinceId is compared with LIKE on a quoted literal, so without
                        // wildcards this behaves as an equality test. The nearest city within that
                        // province is chosen with the same first-row and tie rules as above.
                        sql = "SELECT * FROM " + TBL_NAME + " WHERE flag=2 AND provinceId LIKE '" + provinceId + "'";
                        cursor = selectDBInfo(sql, null);
                        int num = -1;
                        double distance = 0.0;
                        while (cursor.moveToNext()) {
                            num++;
                            double temLat = Double.parseDouble(cursor.getString(
                                    cursor.getColumnIndex(LATITUDE)));
                            double tempLng = Double.parseDouble(cursor.getString(cursor.getColumnIndex(LONGITUDE)));
                            double tempDistance = MathUtils.distance(Double.parseDouble(longitude),
                                    Double.parseDouble(latitude), tempLng, temLat);

                            if (num == 0 || tempDistance <= distance) {
                                distance = tempDistance;
                                cityEntity = new ProvinceEntity();
                                cityEntity.setEnglishName("当前");
                                cityEntity.setLatitude(latitude);
                                cityEntity.setLongitude(longitude);
                                cityEntity.setPlaceId(cursor.getString(cursor.getColumnIndex(PLACE_ID)));
                                cityEntity.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                                cityEntity.setProvinceId(cursor.getString(cursor.getColumnIndex(PROVINCE_ID)));
                            }
                        }
                    }

                }

            }

        } catch (Exception ex) {
            // Errors are only reported, not printed. The method then returns the last city chosen
            // before the failure, or null if none was chosen.
            MobclickAgent.reportError(mContext, ex.toString());
        } finally {
            closeAll();
        }


        return cityEntity;
    }

    /**
     * 查找所有的普通城市
     */
    public ArrayList<ProvinceEntity> getAllArea() {

        ArrayList<ProvinceEntity> lsDictionary = new ArrayList<ProvinceEntity>();

        try {

            String sql = "select * from " + TBL_NAME + " WHERE flag=2 ORDER BY englishName;";
            cursor = selectDBInfo(sql, null);
            while (cursor.moveToNext()) {
                ProvinceEntity province = new ProvinceEntity();

                province.setEnglishName(cursor.getString(cursor.getColumnIndex(ENGLISH_NAME)));
                province.setLatitude(cursor.getString(cursor.getColumnIndex(LATITUDE)));
                province.setLongitude(cursor.getString(cursor.getColumnIndex(LONGITUDE)));
                province.setPlaceId(cursor.getString(cursor.getColumnIndex(PLACE_ID)));
                province.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                province.setProvinceId(cursor.getString(cursor.getColumnIndex(PROVINCE_ID)));

                lsDictionary.add(province);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            MobclickAgent.reportError(mContext, ex.toString());
        } finally {
            closeAll();
        }

        return lsDictionary;
    }

    /**
     * 查询数量
     */
    public int getCount() {
        // Stays -1 when the query or cursor read fails, so callers can tell failure apart from an
        // empty table, which gives 0.
        int num = -1;
        try {

            // Counts every row, provinces and cities together, because there is no flag filter.
            String sqlString = "select count(1) from " + TBL_NAME + ";";

            cursor = selectDBInfo(sqlString, null);

            // count(1) always yields exactly one row, so no emptiness check is made before reading
            // column 0.
            cursor.moveToFirst();

            num = cursor.getInt(0);
        } catch (Exception ex) {
            MobclickAgent.reportError(mContext, ex.toString());
        } finally {
            closeAll();
        }

        return num;
    }

    /**
     * Maps an entity to a row without the flag column. The stored longitude and latitude come from
     * the Baidu coordinate getters, not from getLongitude and getLatitude.
     */
    private ContentValues contentValues(ProvinceEntity province) {
        ContentValues cv = new ContentValues();

        cv.put(PROVINCE_ID, province.getProvinceId());
        cv.put(NAME, province.getName());
        cv.put(ENGLISH_NAME, province.getEnglishName());
        cv.put(PLACE_ID, province.getPlaceId());
        cv.put(LONGITUDE, province.getBaiduLongitude());
        cv.put(LATITUDE, province.getBaiduLatitude());
        cv.put(SHORTPINYIN, province.getShortpinyin());

        return cv;

    }

    /**
     * Same mapping as above, plus the flag value passed in by insertAll: 1 for a province, 2 for a
     * city.
     */
    private ContentValues contentValues(ProvinceEntity province, int flag) {
        ContentValues cv = new ContentValues();

        cv.put(PROVINCE_ID, province.getProvinceId());
        cv.put(NAME, province.getName());
        cv.put(ENGLISH_NAME, province.getEnglishName());
        cv.put(PLACE_ID, province.getPlaceId());
        cv.put(LONGITUDE, province.getBaiduLongitude());
        cv.put(LATITUDE, province.getBaiduLatitude());
        cv.put(FLAG, flag);
        cv.put(SHORTPINYIN, province.getShortpinyin());

        return cv;

    }
}
