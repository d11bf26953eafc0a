// Plain stand-in for the Google Analytics v3 hit builder, because the analytics library is not served here:
// it builds the hit's parameter map.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	private MapBuilder set(String key, Object value) {
		map.put(key, value == null ? null : String.valueOf(value));
		return this;
	}

	public static MapBuilder createTransaction(String transactionId, String affiliation, Double revenue, Double tax,
			Double shipping, String currencyCode) {
		return new MapBuilder().set("&t", "transaction").set("&ti", transactionId).set("&ta", affiliation)
				.set("&tr", revenue).set("&tt", tax).set("&ts", shipping).set("&cu", currencyCode);
	}

	public static MapBuilder createItem(String transactionId, String name, String sku, String category, Double price,
			Long quantity, String currencyCode) {
		return new MapBuilder().set("&t", "item").set("&ti", transactionId).set("&in", name).set("&ic", sku)
				.set("&iv", category).set("&ip", price).set("&iq", quantity).set("&cu", currencyCode);
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
