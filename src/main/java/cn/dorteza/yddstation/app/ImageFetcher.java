package cn.dorteza.yddstation.app;

import android.widget.ImageView;

import cn.dorteza.yddstation.utils.DisplayManager;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An activity's picture loader, on Universal Image Loader: setPauseWork(true) holds new loads
 * while a list flings, setPauseWork(false) lets them go on.
 */
public class ImageFetcher {

    public void loadImage(String url, ImageView imageView) {
        DisplayManager.display(url, imageView);
    }

    public void setPauseWork(boolean pauseWork) {
        if (pauseWork) {
            ImageLoader.getInstance().pause();
        } else {
            ImageLoader.getInstance().resume();
        }
    }
}
