/*
 * Maps Boolean fields to INTEGER columns: values read from a cursor or parsed from a string become
 * Boolean or null, and writes become 1, 0 or null.
 */
package cn.dorteza.yddstation.db2.converter;

import android.database.Cursor;
import android.text.TextUtils;

import cn.dorteza.yddstation.db2.sqlite.ColumnDbType;

public class BooleanColumnConverter implements ColumnConverter<Boolean> {
    @Override
    public Boolean getFieldValue(Cursor cursor, int index) {
        // Only exactly 1 reads as true, so 2 or -1 read as false; SQL NULL stays null.
        return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
    }

    @Override
    public Boolean getFieldValue(final String fieldStringValue) {
        // One-character strings are compared to "1", so "0" and "t" are false. Longer strings go
        // through Boolean.valueOf, which accepts "true" in any case and treats "yes" as false.
        return TextUtils.isEmpty(fieldStringValue) ? null : (fieldStringValue.length() == 1 ? "1"
                .equals(fieldStringValue) : Boolean.valueOf(fieldStringValue));
    }

    @Override
    public Object fieldValue2ColumnValue(Boolean fieldValue) {
        return fieldValue == null ? null : (fieldValue ? 1 : 0);
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
