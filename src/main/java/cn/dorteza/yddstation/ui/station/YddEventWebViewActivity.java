/*
 * Shows an event page in a WebView, given either a web address or an HTML string through the
 * intent. onCreate reads the link and title and sets up the toolbar. For an http address it
 * enables JavaScript, disables caching and attaches EventWebViewClient; any other text is rendered
 * directly as HTML. handleHotelLink extracts a 32-character hotel id from a link and opens the
 * hotel detail screen for it.
 */
package cn.dorteza.yddstation.ui.station;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.utils.ApiConfig;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.Toolbar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YddEventWebViewActivity extends BaseActivity {


    WebView webView;
    LinearLayout loadingLayout;
    private String link;
    private String title;

    // 酒店详情链接打开酒店页面，返回true表示交由WebView继续处理
    boolean handleHotelLink(String url) {
        boolean handled = false;
        // The pattern matches hotel/ followed by 32 uppercase letters or digits.
        Matcher matcher = Pattern.compile("(hotel/[A-Z0-9]{32})").matcher(url);
        if (url.contains("hotel/detail")) {
            // indexOf gives -1 when hotelId= is absent, so start becomes 7 and the check below
            // returns true. A link with fewer than 32 characters after hotelId= also returns true.
            int start = url.indexOf("hotelId=") + 8;
            if (start < 8 || url.length() < start + 32) {
                return true;
            }
            // The id is exactly the 32 characters after hotelId=, and anything after them is
            // ignored.
            String hotelId = url.substring(start, start + 32);
            Intent intent = new Intent(context, HotelInfoActivity.class);
            HotelEntity hotel = new HotelEntity();
            hotel.setHotelId(hotelId);
            intent.putExtra("cn.dorteza.yddstation.hoteldetail", hotel);
            startActivity(intent);
        } else {
            if (matcher.find()) {
                String hotelPath = matcher.group(1);
                if (hotelPath != null && !hotelPath.equals("")) {
                    // substring(6) drops the hotel/ prefix, leaving the 32-character id.
                    String hotelId = hotelPath.substring(6);
                    Intent intent = new Intent(context, HotelInfoActivity.class);
                    HotelEntity hotel = new HotelEntity();
                    hotel.setHotelId(hotelId);
                    intent.putExtra("cn.dorteza.yddstation.hoteldetail", hotel);
                    startActivity(intent);
                    return handled;
                }
            }
            handled = true;
        }
        // False comes back only after a hotel screen has been opened.
        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenges_web);
        context = this;
        if(getIntent() != null){
            link = getIntent().getStringExtra("cn.dorteza.event.link");
            title = getIntent().getStringExtra("cn.dorteza.event.title");
        }

        Toolbar titleBar = Toolbar.create(context);
        titleBar.isShowLeft(true);
        titleBar.isShowRight(false);
        titleBar.back();
        if(!TextUtils.isEmpty(title)){
            titleBar.setTitleText(title);
        }

        loadingLayout = (LinearLayout) findViewById(R.id.webviewLoading);
        webView = (WebView) findViewById(R.id.challengesWeb);

        // An empty link only shows a toast, and nothing is loaded.
        if(TextUtils.isEmpty(link)){
            CustomToast.showShortText(context, R.string.pop_win_empty);
        }else {
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.requestFocus();
            // 显示加载进度条
            loadingLayout.setVisibility(View.VISIBLE);

            // 扩展WebView的User-Agent标示
            String originalAgent = webView.getSettings().getUserAgentString();
            // The agent keeps the original string and appends the client name, the platform and
            // the app version, separated by slashes.
            webView.getSettings().setUserAgentString(
                    originalAgent + ";"
                            + ApiConfig.CLIENT_NAME + "/"
                            + "Android" + "/"
                            + YddSharePreference.getVersionName(context));

            // Text that does not start with http is treated as markup, so there is no page load to
            // wait for and the loading layout is hidden at once.
            if(!link.startsWith("http")) {
                webView.loadDataWithBaseURL(null, link, "text/html", "utf-8",null);
                loadingLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }else {
                WebSettings webSettings = webView.getSettings();
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                webSettings.setJavaScriptEnabled(true);
                webView.loadUrl(link);
                webView.setWebViewClient(new EventWebViewClient(this));
            }

        }

    }

}
