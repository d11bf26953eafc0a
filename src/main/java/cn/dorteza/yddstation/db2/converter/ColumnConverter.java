/*
 * Contract for converting one Java field type T to and from a column: reading from a cursor,
 * parsing from a string, producing a stored value, and reporting the column type.
 */
package cn.dorteza.yddstation.db2.converter;

import android.database.Cursor;

import cn.dorteza.yddstation.db2.sqlite.ColumnDbType;

public interface ColumnConverter<T> {
    T getFieldValue(Cursor cursor, int index);

    T getFieldValue(String fieldStringValue);

    Object fieldValue2ColumnValue(T fieldValue);

    ColumnDbType getColumnDbType();
}
