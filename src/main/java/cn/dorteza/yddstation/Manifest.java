/*
 * Holds two permission name strings as compile-time constants inside a nested permission class.
 */
package cn.dorteza.yddstation;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.dorteza.yddstation.permission.JPUSH_MESSAGE";
        public static final String MAPS_RECEIVE = "cn.dorteza.yddstation.permission.MAPS_RECEIVE";
    }
}
