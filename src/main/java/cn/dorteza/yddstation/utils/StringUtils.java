package cn.dorteza.yddstation.utils;

import java.util.regex.Pattern;

public class StringUtils {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isMobile(String str) {
		return str != null && MOBILE.matcher(str.trim()).matches();
	}

	/** The text without HTML tags and entities for spaces; "" for null. */
	public static String removeHTMLTag(String html) {
		if (html == null) {
			return "";
		}
		return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "").replaceAll("<[^>]*>", "")
				.replace("&nbsp;", " ").trim();
	}
}
