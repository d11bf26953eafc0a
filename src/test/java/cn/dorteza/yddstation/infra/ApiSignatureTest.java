/*
 * Checks ApiSignatureUtil.getHotelAPIUrl: a null-valued parameter is dropped, and the rest are
 * sorted by name, URL-encoded and followed by the distributor id and an md5 sig. The URL is then
 * fetched from the backend to show that the signed URL succeeds and a changed parameter fails with
 * error code 100.
 */
package cn.dorteza.yddstation.infra;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ApiSignatureTest extends AppCase {

	@Test
	public void urlIsSortedEncodedSignedAndAcceptedOnlyUntouched() throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("placeId", "330100");
		// A null value leaves the parameter out of both the query and the signed string.
		p.put("memo", null);
		// In the query the space becomes + and the & becomes %26, while the sig is taken over the
		// raw values.
		p.put("keyword", "湖景 A&B");
		p.put("pageIndex", "1");
		String url = ApiSignatureUtil.getHotelAPIUrl(p, "hotel/getHotelTypes");
		// sig = md5("keyword=湖景 A&B&pageIndex=1&placeId=330100&distrID=YOUR_DISTR_ID&YOUR_DISTR_SECRET")
		assertEquals("http://api.example/json/hotel/getHotelTypes?keyword=%E6%B9%96%E6%99%AF+A%26B"
				+ "&pageIndex=1&placeId=330100&distrID=YOUR_DISTR_ID&sig=1364cf95fb5d888a897d55e8e5a3e866", url);

		JSONObject ok = get(url);
		assertTrue(ok.toString(), ok.getBoolean("success"));
		// Changing pageIndex without signing again makes the sig mismatch, and the backend rejects
		// the request.
		JSONObject tampered = get(url.replace("pageIndex=1", "pageIndex=2"));
		assertEquals(false, tampered.getBoolean("success"));
		assertEquals("100", tampered.getString("errorCode"));
	}

	private static JSONObject get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			// The \A delimiter makes the whole response body one token, so next() returns all of
			// it.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} finally {
			in.close();
		}
	}
}
