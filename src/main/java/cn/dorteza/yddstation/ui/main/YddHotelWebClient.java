package cn.dorteza.yddstation.ui.main;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps FragmentYddHotel's pages in its WebView; an order link opens the booking screen instead.
 */
class YddHotelWebClient extends WebViewClient {

	private final FragmentYddHotel fragment;

	YddHotelWebClient(FragmentYddHotel fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (fragment.openFillInOrder(url)) {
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
