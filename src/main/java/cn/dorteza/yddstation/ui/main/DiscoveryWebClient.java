/*
 * Routes each link the page opens through the fragment's handlers and, once a page loads, clears
 * the loading state and shows the WebView.
 */
package cn.dorteza.yddstation.ui.main;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps FragmentDiscovery's pages in its WebView; hotel and inn party links open native screens.
 */
class DiscoveryWebClient extends WebViewClient {

	private final FragmentDiscovery fragment;

	DiscoveryWebClient(FragmentDiscovery fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true means the WebView never loads a link by itself; it is loaded here only
		// when both calls return true, and openInnPaDetails is skipped once openHotelDetail
		// returns false.
		if (fragment.openHotelDetail(url) && fragment.openInnPaDetails(url)) {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.stateView.onloadFinish();
		fragment.webView.setVisibility(View.VISIBLE);
	}
}
