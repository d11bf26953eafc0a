package cn.dorteza.yddstation.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.dorteza.yddstation.app.YddStationApplicaotion;

import java.util.ArrayList;

/**
 * Base Database
 * 
 * @Description:  base database sql
 */
public abstract class BaseDB {

	protected Cursor cursor;
	protected SQLiteDatabase sdb;
	protected Context mContext;

	private static final Object _lock = new Object();

	/**
	 * In a new instance both fields are always null here, so both get assigned. sdb is the
	 * Application's shared connection.
	 */
	public BaseDB(Context context) {
		if (mContext == null) {
			this.mContext = context;
		}
		if (sdb == null) {
			sdb = YddStationApplicaotion.getInstance().getSQLiteDatabase();
		}
	}

	protected synchronized SQLiteDatabase open() {
		try {
			if (sdb == null || !sdb.isOpen()) {
				sdb = new DatabaseHelper(mContext).getWritableDatabase();
				sdb.execSQL("PRAGMA cache_size=8000; ");
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return sdb;
	}

	/**
	 * 关闭游标
	 */
	protected synchronized void closeAll() {
		if (cursor != null && !cursor.isClosed())
			cursor.close();
	}


	/**
	 * @param cvlist
	 * @param tableName
	 * @return long
	 * @Description:insert data to table
	 */
	protected long insertDBInfo(ArrayList<ContentValues> cvlist, String tableName) {
		// Returns -3 when the list is empty, otherwise the row id of the last row written. If any
		// row throws, setTransactionSuccessful is skipped, endTransaction rolls back every row
		// in the batch and -1 is returned.
		long rowId = -3;
		synchronized (_lock) {
			try {
				sdb.beginTransaction();
				for (ContentValues row : cvlist) {
					rowId = sdb.replace(tableName, null, row);
				}
				sdb.setTransactionSuccessful();
			} catch (Exception ex) {
				rowId = -1;
				ex.printStackTrace();
			} finally {
				try {
					sdb.endTransaction();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return rowId;
		}

	}



	/**
	 * @param cv
	 * @param tableName
	 * @return long
	 * @Description:insert data to table
	 */
	protected long insertDBInfo(ContentValues cv, String tableName) {
		// Returns 0 if replace throws.
		long rowId = 0;
		synchronized (_lock) {
			try {
				rowId = sdb.replace(tableName, null, cv);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return rowId;
		}
	}

	/**
	 * last_insert_rowid() is per connection, so it must run on the same sdb inside the lock before
	 * any other insert. Returns -4 on failure. The id is read as an int.
	 */
	protected int insertAndlastId(String sql, String[] params) {
		int rowId = -4;
		synchronized (_lock) {
			Cursor idCursor = null;
			try {
				sdb.execSQL(sql, params);
				idCursor = sdb.rawQuery("select last_insert_rowid() newid;", null);
				idCursor.moveToFirst();
				rowId = idCursor.getInt(0);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (idCursor != null) {
					idCursor.close();
				}
			}

			return rowId;
		}
	}

	/**
	 * The caller must close the returned cursor, e.g. via closeAll(). If rawQuery throws, null is
	 * returned.
	 */
	protected Cursor selectDBInfo(String sql, String[] params) {
		synchronized (_lock) {
			try {
				sdb.beginTransaction();
				cursor = sdb.rawQuery(sql, params);
				sdb.setTransactionSuccessful();
			} catch (Exception ex) {
				cursor = null;
				ex.printStackTrace();
			} finally {
				sdb.endTransaction();
			}
			return cursor;
		}
	}

	protected void execSQL(String sql, Object[] objects) {
		synchronized (_lock) {
			try {
				sdb.execSQL(sql, objects);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}


	/**
	 * @param executNo
	 * @Description:execute sql in a transaction
	 */
	public void execSql(String executNo) {
		synchronized (_lock) {
			try {
				sdb.beginTransaction();
				try {
					sdb.execSQL(executNo);
					sdb.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					sdb.endTransaction();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * @param tableName
	 * @return
	 * @Description:check table is exist delete table all data
	 */
	public boolean isExistAndDelTab(String tableName) {
		synchronized (_lock) {
			boolean flag = false;
			String sqlString = null;
			if (tableName != null) {
				// Only the rows are deleted and the table is kept. Returns false for a null name
				// or a missing table.
				sqlString = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
				try {
					cursor = sdb.rawQuery(sqlString, new String[]{tableName.trim()});
					while (cursor.moveToNext()) {
						int count = cursor.getInt(0);
						if (count > 0) {
							flag = true;
							sdb.delete(tableName, null, null);
						}
						break;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					closeAll();
				}
			}
			return flag;
		}
	}

    /**
     * Locks this object rather than _lock. Table names are concatenated into the SQL, so they must
     * be plain identifiers. All tables are cleared in one transaction.
     */
    public synchronized void clearTableData(String... tabName) {
        try {
            sdb.beginTransaction();
            for (int i = 0; i < tabName.length; i++) {
            	sdb.execSQL("delete from " + tabName[i] + " ;");
            	try {
            		sdb.execSQL("update sqlite_sequence set seq=0 where name=?", new Object[]{tabName[i]});
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            }
            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.endTransaction();
        }
    }

}
