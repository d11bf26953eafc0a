/*
 * Maps objects to SQLite rows by reflection. table() builds a TableInfo for a class on first use,
 * runs CREATE TABLE IF NOT EXISTS and caches the result per DbUtils instance. saveOrUpdate turns
 * the fields into ContentValues through ColumnInfo.put and replaces the row, while findFirst and
 * findAll run a SELECT built from a Selector and fill new instances through ColumnInfo.read. Each
 * failure reaches the caller as a DbException.
 */
package cn.dorteza.yddstation.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.dorteza.yddstation.db2.annotation.Column;
import cn.dorteza.yddstation.db2.annotation.Id;
import cn.dorteza.yddstation.db2.annotation.NoAutoIncrement;
import cn.dorteza.yddstation.db2.annotation.Table;
import cn.dorteza.yddstation.db2.annotation.Transient;
import cn.dorteza.yddstation.db2.converter.BooleanColumnConverter;
import cn.dorteza.yddstation.db2.converter.CharColumnConverter;
import cn.dorteza.yddstation.db2.converter.ColumnConverter;
import cn.dorteza.yddstation.db2.sqlite.ColumnDbType;
import cn.dorteza.yddstation.db2.sqlite.Selector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores plain objects in SQLite, one table per class. The table is created on first use: one
 * column per field (String, int, long, float, double, boolean, char and their boxes), minus
 * static, transient and @Transient fields. The key is the @Id field, else the field named "id"
 * or "_id"; an int or long key without @NoAutoIncrement is assigned by SQLite on first save.
 */
public class DbUtils {

    private static final String TAG = "DbUtils";

    /**
     * Opened writable once in the constructor; every query and save goes through it.
     */
    private final SQLiteDatabase database;
    /**
     * Per-class cache filled by table(); an entry is added only after CREATE TABLE has run, so a
     * class whose table failed is tried again on the next call.
     */
    private final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();
    private boolean debug;

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext();
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }

    private DbUtils(DaoConfig config) {
        // onCreate and onUpgrade do nothing: tables appear lazily in table(), and a higher version
        // number leaves existing tables as they are.
        database = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static DbUtils create(DaoConfig config) {
        return new DbUtils(config);
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> list = query(selector, 1);
        return list.isEmpty() ? null : (T) list.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) query(selector, 0);
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            ContentValues values = new ContentValues();
            for (ColumnInfo column : table.columns) {
                // The key column is left out only when it is auto-assigned and still 0 or null, so
                // SQLite picks a new id; otherwise REPLACE deletes any row with the same key and
                // inserts this one.
                if (column.field != table.id || !isUnsetAutoId(table, entity)) {
                    column.put(values, entity);
                }
            }
            debugLog("REPLACE INTO " + table.name + " " + values);
            long rowId = database.replaceOrThrow(table.name, null, values);
            // Writes the row id back, e.g. a new entity saved as row 5 gets id 5; for an int field
            // the id is cast first, since Field.set will not narrow a Long into an int.
            if (table.autoId) {
                Class<?> t = table.id.getType();
                table.id.set(entity, t == long.class || t == Long.class ? (Object) rowId : (Object) (int) rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Builds SELECT * from the table name plus the selector's tail and fills one new entity per
     * row; a limit of 0 means no LIMIT clause.
     */
    private List<Object> query(Selector selector, int limit) throws DbException {
        Cursor cursor = null;
        try {
            TableInfo table = table(selector.getEntityType());
            String sql = "SELECT * FROM " + table.name + selector.toSqlTail(limit);
            debugLog(sql);
            cursor = database.rawQuery(sql, selector.getWhereArgs());
            List<Object> result = new ArrayList<Object>();
            while (cursor.moveToNext()) {
                // Needs a no-argument constructor the code can reach; otherwise newInstance throws
                // and the query fails with DbException.
                Object entity = table.type.newInstance();
                for (ColumnInfo column : table.columns) {
                    int index = cursor.getColumnIndex(column.name);
                    // A column missing from an older table (index -1) or holding NULL is skipped,
                    // leaving the field at its default; this also keeps null away from primitive
                    // fields.
                    if (index >= 0 && !cursor.isNull(index)) {
                        column.read(cursor, index, entity);
                    }
                }
                result.add(entity);
            }
            return result;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean isUnsetAutoId(TableInfo table, Object entity) throws IllegalAccessException {
        Object id = table.id.get(entity);
        return table.autoId && (id == null || ((Number) id).longValue() == 0);
    }

    private void debugLog(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    private TableInfo table(Class<?> type) {
        TableInfo table = tables.get(type);
        if (table == null) {
            table = new TableInfo(type);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name).append(" (");
            for (ColumnInfo column : table.columns) {
                // A '(' at the end means no column has been written yet, so commas go only between
                // columns, e.g. (id INTEGER PRIMARY KEY AUTOINCREMENT, cityName TEXT).
                if (sql.charAt(sql.length() - 1) != '(') {
                    sql.append(", ");
                }
                sql.append(column.name).append(' ').append(column.dbType.name());
                if (column.field == table.id) {
                    sql.append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            sql.append(')');
            debugLog(sql.toString());
            // IF NOT EXISTS leaves an existing table untouched: a field added later has no column,
            // so reads leave it at its default and saves that include it fail.
            database.execSQL(sql.toString());
            tables.put(type, table);
        }
        return table;
    }

    private static class TableInfo {
        final Class<?> type;
        final String name;
        final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        Field id;
        boolean autoId;

        TableInfo(Class<?> type) {
            this.type = type;
            Table table = type.getAnnotation(Table.class);
            // Without a non-empty @Table name, dots in the class name become underscores, e.g.
            // a.b.City gives table a_b_City.
            name = table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
            Field byName = null;
            // Walks from the class up to Object, so inherited fields become columns too; if
            // several fields carry @Id the last one visited wins, while the first id or _id field
            // is only the fallback.
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isAnnotationPresent(Transient.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.add(new ColumnInfo(field));
                    if (field.isAnnotationPresent(Id.class)) {
                        id = field;
                    } else if (byName == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        byName = field;
                    }
                }
            }
            if (id == null) {
                id = byName;
            }
            // A class with no key cannot be stored; the exception reaches callers wrapped in a
            // DbException.
            if (id == null) {
                throw new IllegalArgumentException(type.getName() + " has no id field");
            }
            Class<?> idType = id.getType();
            // Only int and long keys can be auto-assigned, e.g. a String id is always supplied by
            // the caller.
            autoId = !id.isAnnotationPresent(NoAutoIncrement.class) && (idType == int.class
                    || idType == Integer.class || idType == long.class || idType == Long.class);
        }
    }

    /**
     * Describes one field's column: its name, its SQLite type and, for boolean and char, the
     * converter that translates values.
     */
    private static class ColumnInfo {
        final Field field;
        final String name;
        final ColumnDbType dbType;
        final ColumnConverter<Object> converter;

        @SuppressWarnings("unchecked")
        ColumnInfo(Field field) {
            this.field = field;
            Column column = field.getAnnotation(Column.class);
            Id id = field.getAnnotation(Id.class);
            if (column != null && column.column().length() > 0) {
                name = column.column();
            } else if (id != null && id.column().length() > 0) {
                name = id.column();
            } else {
                name = field.getName();
            }
            Class<?> t = field.getType();
            if (t == boolean.class || t == Boolean.class) {
                // The cast goes through the wildcard type because Java will not cast a
                // ColumnConverter of Boolean straight to a ColumnConverter of Object.
                converter = (ColumnConverter<Object>) (ColumnConverter<?>) new BooleanColumnConverter();
            } else if (t == char.class || t == Character.class) {
                converter = (ColumnConverter<Object>) (ColumnConverter<?>) new CharColumnConverter();
            } else {
                converter = null;
            }
            if (converter != null) {
                dbType = converter.getColumnDbType();
            } else if (t == String.class) {
                dbType = ColumnDbType.TEXT;
            } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                dbType = ColumnDbType.REAL;
            } else if (t == int.class || t == Integer.class || t == long.class || t == Long.class) {
                dbType = ColumnDbType.INTEGER;
            } else {
                // Any other field type fails the whole TableInfo, so one unsupported field makes
                // its class unusable.
                throw new IllegalArgumentException("unsupported column type " + t + " of " + field);
            }
        }

        /**
         * Float and Double go in as double and any other number as long, e.g. 1.5f stores 1.5 and
         * an Integer 7 stores 7; a converter's result must likewise be null, a String or a Number.
         */
        void put(ContentValues values, Object entity) throws IllegalAccessException {
            Object value = field.get(entity);
            if (converter != null) {
                value = converter.fieldValue2ColumnValue(value);
            }
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else {
                values.put(name, ((Number) value).longValue());
            }
        }

        void read(Cursor cursor, int index, Object entity) throws IllegalAccessException {
            Class<?> t = field.getType();
            Object value;
            if (converter != null) {
                value = converter.getFieldValue(cursor, index);
            } else if (t == String.class) {
                value = cursor.getString(index);
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else {
                value = cursor.getDouble(index);
            }
            field.set(entity, value);
        }
    }
}
