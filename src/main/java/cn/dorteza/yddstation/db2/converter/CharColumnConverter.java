/*
 * Stores Character fields as INTEGER columns holding the char code and turns them back into
 * characters on read; null maps to SQL NULL in both directions.
 */
package cn.dorteza.yddstation.db2.converter;

import android.database.Cursor;
import android.text.TextUtils;

import cn.dorteza.yddstation.db2.sqlite.ColumnDbType;

public class CharColumnConverter implements ColumnConverter<Character> {
    @Override
    public Character getFieldValue(Cursor cursor, int index) {
        // Casting the int to char keeps only its low 16 bits, so 'A', stored as 65, reads back as
        // 'A'.
        return cursor.isNull(index) ? null : (char) cursor.getInt(index);
    }

    @Override
    public Character getFieldValue(String fieldStringValue) {
        // Only the first character is kept, so "xyz" becomes 'x'; an empty or null string gives
        // null.
        return TextUtils.isEmpty(fieldStringValue) ? null : fieldStringValue.charAt(0);
    }

    @Override
    public Object fieldValue2ColumnValue(Character fieldValue) {
        return fieldValue == null ? null : (int) fieldValue.charValue();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
