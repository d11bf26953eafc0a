/*
 * Opens DortezaStation.db at DBVERSION. On a fresh install it creates the four tables from
 * CreateTableInterface. On any version increase it drops those tables and recreates them, so no
 * rows survive an upgrade.
 */
package cn.dorteza.yddstation.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Database Helper
 * 
 * @Description: database helper
 */
public class DatabaseHelper extends SQLiteOpenHelper implements CreateTableInterface {

	public final String TAG = "DB_Log";

	public DatabaseHelper(Context context) {
		super(context, CreateTableInterface.DBNAME, null, CreateTableInterface.DBVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		creatTable(sqLiteDatabase);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		// IF EXISTS lets this run even when an older schema lacks a table. Dropping first is
		// required because the CREATE statements have no IF NOT EXISTS and would fail on an
		// existing table.
		sqLiteDatabase.execSQL(CreateTableInterface.DROP_PROVINCE_TBL);
		sqLiteDatabase.execSQL(CreateTableInterface.DROP_MY_ORDER);
		sqLiteDatabase.execSQL(CreateTableInterface.DROP_HOTEL_TBL);
		sqLiteDatabase.execSQL(CreateTableInterface.DROP_MESSAGE_TBL);
		
		creatTable(sqLiteDatabase);
	}
	
	/**
	 * create Table 
	 * @param sqLiteDatabase
	 */
	private void creatTable(SQLiteDatabase sqLiteDatabase){
		// None of the tables reference one another, so the creation order does not matter.
		sqLiteDatabase.execSQL(CreateTableInterface.CREATE_PROVINCE_TBL);
		Log.i(TAG, "create table tb_province_info!");
		
		sqLiteDatabase.execSQL(CreateTableInterface.CREATE_MY_ORDER);
		Log.i(TAG, "create table tb_my_order!");
		
		sqLiteDatabase.execSQL(CreateTableInterface.CREATE_HOTEL_TBL);
		Log.i(TAG, "create table tb_hotel_info");

		sqLiteDatabase.execSQL(CreateTableInterface.CREATE_MESSAGE_TBL);
		Log.i(TAG, "create table tb_message_info");
	}

}
