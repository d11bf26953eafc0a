package cn.dorteza.yddstation.utils.google.display.log;

public class BuildConfig {

    public static final boolean DEBUG = true;

}
