/*
 * Loads images into ImageViews through Universal Image Loader with a shared placeholder image, or
 * through a BaseActivity's image fetcher. A lazily created singleton fills the static loader and
 * options in its constructor, and display and getOptions call getInstance first so those fields
 * are set. circleDisplay builds its own options on every call.
 */
package cn.dorteza.yddstation.utils;

import android.content.Context;
import android.widget.ImageView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DisplayManager {
	private static DisplayManager instance;
	private static ImageLoader imageLoader;
	private static DisplayImageOptions options;

	/**
	 * The constructor is public, yet it writes the static options and imageLoader. Each extra
	 * construction therefore replaces them for every caller.
	 */
	public DisplayManager() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_hotel_icon)
				.showImageForEmptyUri(R.drawable.default_hotel_icon)
				.showImageOnFail(R.drawable.default_hotel_icon)
				.cacheOnDisc(true).cacheInMemory(true).build();
		imageLoader = ImageLoader.getInstance();
	}

	public synchronized static DisplayManager getInstance() {
		if (instance == null) {
			instance = new DisplayManager();
		}
		return instance;
	}

	public static void display(String url, ImageView image) {
		getInstance();
		// ImageLoader throws if it was not given a configuration through init beforehand.
		imageLoader.displayImage(url, image, options);
	}

	public static void circleDisplay(String url, ImageView image) {
		imageLoader = ImageLoader.getInstance();

		// RoundedBitmapDisplayer(70) rounds the corners with a radius of 70 pixels. On a bitmap no
		// wider than 140 pixels, this looks like a full circle.
		DisplayImageOptions optionCircle = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_hotel_icon)
				.showImageForEmptyUri(R.drawable.default_hotel_icon)
				.showImageOnFail(R.drawable.default_hotel_icon)
				.cacheOnDisc(true).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(70)).build();
		imageLoader.displayImage(url, image, optionCircle);
	}

	public static DisplayImageOptions getOptions() {
		if (null == options) {
			getInstance();
		}
		return options;
	}

	public static void Display(Context context, String url, ImageView image) {
		// The context must be a BaseActivity, or the cast fails with a ClassCastException.
		if (((BaseActivity) context).mImageFetcher == null) {
			throw new NullPointerException("BaseActivity ImageFetcher is null");
		}
		((BaseActivity) context).mImageFetcher.loadImage(url, image);
	}
}
