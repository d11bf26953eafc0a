/*
 * Maps HotelEntity objects to and from rows of tb_hotel_info, using BaseDB's lock-guarded helpers
 * on the shared connection. Writes use replace keyed on hotelId, so saving a hotel whose id is
 * already stored overwrites that row. Every read closes its cursor through closeAll() in a finally
 * block.
 */
package cn.dorteza.yddstation.db;

import android.content.ContentValues;
import android.content.Context;

import cn.dorteza.yddstation.model.entity.HotelEntity;

import java.util.ArrayList;

/**
 * 
 * @Description: 酒店数据库
 */
public class HotelDB extends BaseDB {

    private static final String TBL_NAME = "tb_hotel_info";

    private static final String HOTEL_ID = "hotelId";
    private static final String NAME = "name";
    private static final String PLACE_ID = "placeId";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String ADDRESS = "address";
    private static final String PHONE = "phone";

    public HotelDB(Context context) {
        super(context);
    }

    /**
     * Writes the whole list in one transaction, so a failing row rolls the batch back. The
     * returned row id is discarded. An empty list writes nothing, and a null list throws inside
     * the try, where the exception is printed.
     */
    public void insertsnsDict(ArrayList<HotelEntity> mhues) {
        try {
            ArrayList<ContentValues> cvList = new ArrayList<ContentValues>();
            for (HotelEntity he : mhues) {
                cvList.add(contentValues(he));
            }
            insertDBInfo(cvList, TBL_NAME);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A single replace with no transaction around it; its result is discarded.
     */
    public void insertsnsDict(HotelEntity he) {
        insertDBInfo(contentValues(he), TBL_NAME);
    }

    /**
     * Returns null when no row matches or the query fails. Because hotelId is the primary key, at
     * most one row can match.
     */
    public HotelEntity getHotelById(String hotelId) {
        String sqlString = "SELECT * FROM " + TBL_NAME + " WHERE " + HOTEL_ID
                + "= ?;";
        String[] args = new String[]{hotelId};
        cursor = selectDBInfo(sqlString, args);
        HotelEntity he = null;
        try {
            // selectDBInfo returns null if rawQuery threw.
            if (cursor != null)
                while (cursor.moveToNext()) {
                    he = new HotelEntity();
                    he.setHotelId(cursor.getString(cursor
                            .getColumnIndex(HOTEL_ID)));
                    he.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                    he.setPlaceId(cursor.getString(cursor
                            .getColumnIndex(PLACE_ID)));
                    he.setLongitude(cursor.getString(cursor
                            .getColumnIndex(LONGITUDE)));
                    he.setLatitude(cursor.getString(cursor
                            .getColumnIndex(LATITUDE)));
                    he.setAddress(cursor.getString(cursor
                            .getColumnIndex(ADDRESS)));
                    he.setPhone(cursor.getString(cursor.getColumnIndex(PHONE)));

                }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeAll();
        }

        return he;
    }

    /**
     * count(*) always yields exactly one row. If the query failed, cursor is null, the resulting
     * exception is caught and false is returned.
     */
    public boolean isExistHotelWithId(String idStr) {
        boolean isSaved = false;
        String sqlString = "select count(*) from " + TBL_NAME + " WHERE "
                + HOTEL_ID + "= ?;";
        String[] args = new String[]{idStr};
        cursor = selectDBInfo(sqlString, args);
        try {
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            if (count > 0)
                isSaved = true;
            else
                isSaved = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeAll();
        }

        return isSaved;
    }

    /**
     * Keys must match the tb_hotel_info column names; a null getter value is stored as SQL NULL.
     */
    private ContentValues contentValues(HotelEntity he) {
        ContentValues cv = new ContentValues();
        try {
            cv.put(HOTEL_ID, he.getHotelId());
            cv.put(NAME, he.getName());
            cv.put(ADDRESS, he.getAddress());
            cv.put(PLACE_ID, he.getPlaceId());
            cv.put(LONGITUDE, he.getLongitude());
            cv.put(LATITUDE, he.getLatitude());
            cv.put(PHONE, he.getPhone());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cv;
    }

}
