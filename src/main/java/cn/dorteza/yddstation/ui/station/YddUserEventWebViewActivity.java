/*
 * Shows an event page in a web view, loaded either from an address or from inline html passed in
 * the launching intent, with a share button in the toolbar. onCreate reads the link, title and
 * share text from the intent extras and sets up the toolbar and the web view. For an address it
 * enables javascript and calls reloadEventPage, which adds the stored login credentials as query
 * parameters before loading. shouldLoadInWebView opens hotel links in the native hotel screen
 * instead of the page. A successful result for request code 104 reloads the page so that fresh
 * credentials are added.
 */
package cn.dorteza.yddstation.ui.station;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.entity.ApiLogtoken;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.ui.share.ShareActivity;
import cn.dorteza.yddstation.utils.ApiConfig;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.Toolbar;
import cn.dorteza.yddstation.wxapi.WXEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YddUserEventWebViewActivity extends BaseActivity {
    /**
     * Holds either an address starting with "http" or raw html, and is also the link handed to the
     * share screen.
     */
    private String eventUrl;

    private String eventTitle;

    private String shareContent;

    LinearLayout loadingLayout;

    WebView webView;

    /**
     * Opens hotel links in the native hotel screen. Returns true when the url
     * is not a hotel link and should be loaded by the web view.
     */
    static boolean shouldLoadInWebView(YddUserEventWebViewActivity activity, String url) {
        // Stays false whenever a hotel screen was started, telling the caller not to load the url.
        boolean loadInWebView = false;
        // Matches "hotel/" followed by exactly 32 uppercase letters or digits; it is only
        // consulted when the url is not a "hotel/detail" link.
        Matcher matcher = Pattern.compile("(hotel/[A-Z0-9]{32})").matcher(url);
        if (url.contains("hotel/detail")) {
            // indexOf gives -1 when "hotelId=" is absent, so start becomes 7, which the next check
            // catches. Example: if "hotelId=" sits at index 20, start is 28 and the url needs at
            // least 60 characters.
            int start = url.indexOf("hotelId=") + 8;
            if (start < 8 || url.length() < start + 32) {
                // A detail link without a full 32-character id falls back to the web view.
                return true;
            }
            // Takes exactly the 32 characters after "hotelId=" and ignores anything that follows
            // them.
            String hotelId = url.substring(start, start + 32);
            Intent intent = new Intent(activity.context, HotelInfoActivity.class);
            HotelEntity entity = new HotelEntity();
            entity.setHotelId(hotelId);
            intent.putExtra("cn.dorteza.yddstation.hoteldetail", entity);
            activity.startActivity(intent);
        } else {
            // find searches anywhere in the url, and only the first match is used.
            if (matcher.find()) {
                String match = matcher.group(1);
                if (match != null && !match.equals("")) {
                    // strip the leading "hotel/"
                    String hotelId = match.substring(6);
                    Intent intent = new Intent(activity.context, HotelInfoActivity.class);
                    HotelEntity entity = new HotelEntity();
                    entity.setHotelId(hotelId);
                    intent.putExtra("cn.dorteza.yddstation.hoteldetail", entity);
                    activity.startActivity(intent);
                    return loadInWebView;
                }
            }
            // Reached when no hotel id was found, so the page loads normally.
            loadInWebView = true;
        }
        return loadInWebView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_webview);
        context = this;

        if (getIntent() != null) {
            eventUrl = getIntent().getStringExtra(
                    "cn.dorteza.event.link");
            eventTitle = getIntent().getStringExtra(
                    "cn.dorteza.event.title");
            shareContent = getIntent().getStringExtra(
                    "cn.dorteza.event.shareContent");
        }

        Toolbar titleBar = Toolbar.create(context);
        titleBar.isShowLeft(true);
        titleBar.isShowRight(true);
        titleBar.back();

        if (!TextUtils.isEmpty(eventTitle)) {
            titleBar.setTitleText(eventTitle);
        }

        titleBar.right_btn_layout.setOnClickListener(this);
        titleBar.setRightImg(R.drawable.btn_ser_share);

        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        webView = (WebView) findViewById(R.id.event_webview);

        if (TextUtils.isEmpty(eventUrl)) {
            CustomToast.showShortText(context, R.string.event_content_unavailable);
            return;
        } else {
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.requestFocus();
            // Appends ";", the client name, "/Android/" and the app version to the existing user
            // agent, so the page can tell it runs inside the app.
            String oldUserAgent = webView.getSettings().getUserAgentString();
            webView.getSettings()
                    .setUserAgentString(
                            oldUserAgent + ";" + ApiConfig.CLIENT_NAME + "/Android/"
                                    + YddSharePreference.getVersionName(context));
            // Any value not starting with "http" is treated as html; "https" addresses also start
            // with "http" and take the address branch.
            if (!eventUrl.startsWith("http")) {
                // the link holds inline html rather than an address
                webView.loadDataWithBaseURL(null, eventUrl, "text/html",
                        "utf-8", null);
                // Inline html is shown right away, whereas reloadEventPage starts by showing the
                // loading layout.
                loadingLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            } else {
                WebSettings settings = webView.getSettings();
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                settings.setJavaScriptEnabled(true);

                reloadEventPage();

                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // Drops session cookies, so the page relies on the credentials added to the query
                // string rather than on an earlier session.
                cookieManager.removeSessionCookie();
                CookieSyncManager.getInstance().sync();

                webView.setWebViewClient(new EventWebViewClient(this));
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // 104 is the same code EditContentActivity uses to start login; after a successful
            // return the page is reloaded with the new token.
            case 104:
                reloadEventPage();
                break;

            default:
                break;
            }
        }
    }

    /**
     * Shows the loading layout, then loads eventUrl with dodoUuid and accesstoken added when a
     * login is stored. Otherwise it loads the plain link.
     */
    private void reloadEventPage() {
        webView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        ApiLogtoken logtoken = (ApiLogtoken) YddSharePreference.getContent(context, YddSharePreference.USER_INFO, ApiLogtoken.class);
        if (logtoken != null) {
            String uuid = logtoken.getDodoUuid();
            String token = logtoken.getAccessToken();
            String url = eventUrl;
            String fragment = "";
            // The fragment is split off so the parameters land before it. Example: "a/e?x=1#top"
            // becomes "a/e?x=1&dodoUuid=U&accesstoken=T#top".
            int hashIndex = url.indexOf('#');
            if (hashIndex >= 0) {
                fragment = url.substring(hashIndex);
                url = url.substring(0, hashIndex);
            }
            // Uses "&" when a query already exists and "?" when it does not.
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
            url += "dodoUuid=" + uuid + "&accesstoken=" + token + fragment;
            webView.loadUrl(url);
        } else {
            webView.loadUrl(eventUrl);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.right_btn_layout:
            shareEvent();
            break;

        default:
            break;
        }
    }

    /**
     * Packs the title, link and share text into a WXEntity and opens ShareActivity with it;
     * shareContent fills both the description and the share content.
     */
    final void shareEvent() {
        Intent intent = new Intent(context, ShareActivity.class);
        WXEntity WXEntity = new WXEntity();
        WXEntity.setWxDesc(shareContent);
        // The text field is a format string that has the app name from preferences inserted.
        WXEntity.setWxText(String.format("来自%s", YddSharePreference.getAppName(context)));
        WXEntity.setWxTitle(eventTitle);
        WXEntity.setWxWebUrl(eventUrl);
        // Fixed images, the same for every event.
        WXEntity.setWxImg("http://img3.cdn.example/images/events/20140415/hotel_logo.png");
        WXEntity.setShareImgUrl("http://img2.cdn.example/images/events/20130829/app_share.jpg");
        WXEntity.setShareContent(shareContent);
        intent.putExtra("cn.dorteza.yddstation.wx", WXEntity);
        this.startActivity(intent);
    }
}
