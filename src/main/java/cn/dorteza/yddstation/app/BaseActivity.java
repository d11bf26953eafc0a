package cn.dorteza.yddstation.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.utils.NetUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Base of the app's screens: the context fields, the image loaders, the screen size, the
 * double-tap guard and the shared helpers.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();

    public Context mContext;
    public Context context;

    public ImageLoader imageLoader = ImageLoader.getInstance();
    public ImageFetcher mImageFetcher = new ImageFetcher();

    // Set false while a tap is being handled, so a second tap does nothing; back on each resume.
    public boolean clickable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        context = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        YddStationApplicaotion.displayWidth = dm.widthPixels;
        YddStationApplicaotion.displayHeight = dm.heightPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        clickable = true;
    }

    @Override
    public void onClick(View v) {
    }

    public boolean checkNetwork() {
        return NetUtils.checkNetwork(this);
    }

    public void closeKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(YddStationApplicaotion.memberId);
    }

    /**
     * Called right after finish(): the closing screen slides out.
     */
    public void whenFinish() {
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Fades a picture in the first time its url is shown.
     */
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null && displayedImages.add(imageUri)) {
                FadeInBitmapDisplayer.animate((ImageView) view, 500);
            }
        }
    }
}
