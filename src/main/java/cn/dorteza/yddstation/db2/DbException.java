package cn.dorteza.yddstation.db2;

/**
 * A failed DbUtils operation; the SQLite or reflection error is the cause.
 */
public class DbException extends Exception {

    private static final long serialVersionUID = 1L;

    public DbException(Throwable cause) {
        super(cause);
    }
}
