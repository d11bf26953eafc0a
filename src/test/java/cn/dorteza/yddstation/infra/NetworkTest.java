/*
 * Exercises the app's two HTTP clients against BackendServer: FinalHttp get and post with
 * AjaxParams and an AjaxCallBack, and HttpClient.request with an HttpEventListener that receives
 * parsed JSON. Every callback goes through arrived, which appends to the shared list got, and
 * await(n) blocks until n results are in. The steps must therefore run one after another, and each
 * index of got belongs to exactly one request. A callback that runs off the main thread stores its
 * Thread instead of its value, so the value and type assertions also fail if delivery leaves the
 * main thread.
 */
package cn.dorteza.yddstation.infra;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.AjaxParams;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.network.HttpClient;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NetworkTest extends AppCase {

	private static final String URL = "http://api.hotelapp.example/mobile/infraProbe.ydd";
	private final List<Object> got = new ArrayList<Object>();

	@Test
	public void paramsCallbacksAndJson() throws Exception {
		AjaxParams params = new AjaxParams();
		// The null value must be dropped: the recorded params hold keyword alone, for get and for
		// post.
		params.put("memberId", (String) null);
		params.put("keyword", "湖景 A&B");
		new FinalHttp().get(URL, params, callBack());
		await(1);
		assertTrue(got.get(0) instanceof String);
		// The recorded value equals the original, so the space, the ampersand and the non-ASCII
		// text reach the server intact.
		assertEquals("{keyword=湖景 A&B}", BackendServer.store().last("infraProbe.ydd").params.toString());
		new FinalHttp().post(URL, params, callBack());
		await(2);
		assertEquals("{keyword=湖景 A&B}", BackendServer.store().last("infraProbe.ydd").params.toString());

		// Listing the endpoint in failing makes its calls fail; the finally takes it out again so
		// later steps and tests get normal replies.
		BackendServer.store().failing.add("infraProbe.ydd");
		try {
			new FinalHttp().get(URL, callBack());
			await(3);
			// onFailure stores errorNo, so the third result (index 2) is the 500 status.
			assertEquals(500, got.get(2));
		} finally {
			BackendServer.store().failing.remove("infraProbe.ydd");
		}

		Map<String, String> p = new HashMap<String, String>();
		// An empty parameter map; getHotelAPIUrl builds the full request URL for the path.
		new HttpClient().request(ApiSignatureUtil.getHotelAPIUrl(p, "hotel/getHotelTypes"), listener());
		await(4);
		assertEquals(true, ((JSONObject) got.get(3)).getBoolean("success"));
		new HttpClient().request("http://www.hotelapp.example/about.html", listener()); // not JSON
		await(5);
		// A reply that does not parse as JSON must end in onFailure, not onSuccess.
		assertEquals("failure", got.get(4));
	}

	private void await(final int n) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return got.size() >= n;
			}
		});
		// Exact equality also catches an extra callback that has already arrived for the same
		// request.
		assertEquals(n, got.size());
	}

	/** Records what arrives; off the main thread, the thread instead. */
	private void arrived(Object o) {
		Thread t = Thread.currentThread();
		got.add(t == Looper.getMainLooper().getThread() ? o : t);
	}

	private AjaxCallBack<String> callBack() {
		return new AjaxCallBack<String>() {
			protected void onSuccess(String t) {
				arrived(t);
			}

			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				arrived(errorNo);
			}
		};
	}

	private HttpEventListener listener() {
		return new HttpEventListener() {
			public void onStart() {
			}

			public void onSuccess(JSONObject data) {
				arrived(data);
			}

			public void onFailure() {
				arrived("failure");
			}
		};
	}
}
