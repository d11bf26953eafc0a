package cn.dorteza.yddstation;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
