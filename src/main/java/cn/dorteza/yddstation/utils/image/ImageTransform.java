/*
 * A Glide transformation that resizes loaded bitmaps to one width, fixed at construction.
 */
package cn.dorteza.yddstation.utils.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Scales a popup picture, keeping its shape, to four fifths of the screen width.
 */
public class ImageTransform extends BitmapTransformation {

	private final int width;

	public ImageTransform(Context context) {
		super(context);
		width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		// A bitmap already at the target width, or a target width of zero, comes back unchanged.
		if (toTransform.getWidth() == width || width <= 0) {
			return toTransform;
		}
		// Keeps the ratio: 1000x500 at width 864 gives height 432, and never less than 1.
		int height = Math.max(1, Math.round(toTransform.getHeight() * (float) width / toTransform.getWidth()));
		return Bitmap.createScaledBitmap(toTransform, width, height, true);
	}

	@Override
	public String getId() {
		// The width in the id keeps Glide's cache entries apart for each width.
		return "cn.dorteza.yddstation.ImageTransform" + width;
	}
}
