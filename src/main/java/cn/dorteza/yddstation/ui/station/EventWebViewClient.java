/*
 * Serves either event page, depending on which constructor built it: exactly one of the two
 * activity fields is set, and both callbacks branch on whether the event activity is present.
 */
package cn.dorteza.yddstation.ui.station;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the two event pages: hotel links open the hotel screen, other links load in
 * place, and the page shows once it has loaded.
 */
class EventWebViewClient extends WebViewClient {

    private YddEventWebViewActivity eventActivity;
    private YddUserEventWebViewActivity userEventActivity;

    EventWebViewClient(YddEventWebViewActivity activity) {
        eventActivity = activity;
    }

    EventWebViewClient(YddUserEventWebViewActivity activity) {
        userEventActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean load = eventActivity != null ? eventActivity.handleHotelLink(url)
                : YddUserEventWebViewActivity.shouldLoadInWebView(userEventActivity, url);
        if (load) {
            view.loadUrl(url);
        }
        // Returning true keeps the WebView from loading the link by itself; it loads only through
        // loadUrl above, when the activity's check answers true.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Swaps the loading panel for the page.
        if (eventActivity != null) {
            eventActivity.loadingLayout.setVisibility(View.GONE);
            eventActivity.webView.setVisibility(View.VISIBLE);
        } else {
            userEventActivity.loadingLayout.setVisibility(View.GONE);
            userEventActivity.webView.setVisibility(View.VISIBLE);
        }
    }
}
