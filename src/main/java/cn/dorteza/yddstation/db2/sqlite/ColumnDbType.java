package cn.dorteza.yddstation.db2.sqlite;

/**
 * SQLite storage class of a column.
 */
public enum ColumnDbType {
    INTEGER, REAL, TEXT
}
