/*
 * Formats a float for display with one decimal place.
 */
package cn.dorteza.yddstation.utils;

import java.util.Locale;

public class NumberHelper {

	/** One decimal place, e.g. 2.5. */
	public static String formatFloat(float value) {
		// Locale.US keeps a dot as the separator in any device language.
		return String.format(Locale.US, "%.1f", value);
	}
}
