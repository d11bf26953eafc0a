/*
 * Holds the SQLite file name, the schema version and paired DROP/CREATE statements for four
 * tables, all used by DatabaseHelper. Raising DBVERSION makes DatabaseHelper.onUpgrade drop all
 * four tables and recreate them empty.
 */
package cn.dorteza.yddstation.db;

/**
 * Create Table Interface
 * 
 * @Description: sql excutor interface
 */
public interface CreateTableInterface {

	 /**
	  * This file is separate from yddmanager.db, which the Application opens through DbUtils.
	  */
	 public static final String DBNAME = "DortezaStation.db";
	 /**
	  * On installed apps, changing this number triggers onUpgrade, which discards every stored
	  * province, order, hotel and message row.
	  */
	 public static final int DBVERSION = 6;

	 public static final String DROP_PROVINCE_TBL = "DROP TABLE IF EXISTS tb_province_info";
	 /**
	  * pId is a generated surrogate key, so inserting the same provinceId twice creates two rows;
	  * provinceId itself may not be NULL.
	  */
	 public static final String CREATE_PROVINCE_TBL = 		"CREATE TABLE tb_province_info ("
															+"[pId] INTEGER PRIMARY KEY AUTOINCREMENT,"
															+ "[placeId] TEXT,"
															+ "[provinceId] TEXT NOT NULL,"
															+ "[name] TEXT,"
															+ "[englishName] TEXT,"
															+ "[shortpinyin] TEXT,"
															+ "[longitude] TEXT,"
															+ "[latitude] TEXT,"
															+ "[flag] INTEGER"
															+ ");";
	 
	 public static final String DROP_MY_ORDER = "DROP TABLE IF EXISTS tb_my_order";
	 /**
	  * orderId is the key, so a replace with an existing orderId overwrites that order. Amount
	  * columns such as total, prepay and deductMoney are stored as INTEGER.
	  */
	 public static final String CREATE_MY_ORDER = 		"CREATE TABLE tb_my_order ("
															+ "[orderId]  TEXT PRIMARY KEY,"
															+ "[roomId]  TEXT,"
															+ "[number]  INTEGER,"
															+ "[checkin]  TEXT,"
															+ "[checkout]  TEXT,"
															+ "[total]  INTEGER," 
															+ "[prepay]  INTEGER," 
															+ "[remain]  INTEGER," 
															+ "[brokerage]  INTEGER," 
															+ "[subject]  TEXT,"  
															+ "[createTime]  TEXT,"
															+ "[msg]  TEXT,"
															+ "[status]  TEXT,"
															+ "[day]  INTEGER," 
															+ "[realname]  TEXT," 
															+ "[statusMsg]  TEXT," 
															+ "[memberid]  TEXT," 
															+ "[mobile]  TEXT," 
															+ "[lastCheckinBegin]  TEXT," 
															+ "[lastCheckinEnd]  TEXT,"
															+ "[deductContent] TEXT,"
															+ "[hotelId] TEXT,"
															+ "[deductdodocoupon] INTEGER," 
															+ "[deductMoney]  INTEGER," 
															+ "[deductType]  TEXT,"
															+ "[deductTypeName]  TEXT"
															+ ");";
	 
	 public static final String DROP_HOTEL_TBL = "DROP TABLE IF EXISTS tb_hotel_info";
	 /**
	  * hotelId is the key that HotelDB's replace calls and lookups rely on; coordinates are kept
	  * as TEXT.
	  */
	 public static final String CREATE_HOTEL_TBL = "CREATE TABLE tb_hotel_info (" +
	 												"[hotelId] TEXT PRIMARY KEY,"
													+ "[name]  TEXT,"
													+ "[placeId]  TEXT,"
													+ "[longitude]  TEXT,"
													+ "[latitude]  TEXT,"
													+ "[address]  TEXT,"
													+ "[phone]  TEXT"
													+ ");";

	 public static final String DROP_MESSAGE_TBL = "DROP TABLE IF EXISTS tb_message_info";
	 /**
	  * mId is generated, so messageId is not unique and the same message can be stored twice.
	  */
	 public static final String CREATE_MESSAGE_TBL = "CREATE TABLE tb_message_info(" +
													"[mId] INTEGER PRIMARY KEY AUTOINCREMENT, " +
													"[messageId] INTEGER," +
	 												"[title] TEXT," +
													"[content] TEXT," +
	 												"[createtime] TEXT," +
	 												"[is_reader] INTEGER" +
													");";
}
