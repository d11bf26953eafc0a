/*
 * Image-loader listener for the profile screen's avatar: a loaded bitmap is made round before it
 * is set, and a failed load falls back to a round copy of a bundled drawable.
 */
package cn.dorteza.yddstation.ui.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.utils.BitmapHelper;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Shows the loaded avatar as a round picture; the default picture when it cannot be loaded.
 */
class AvatarLoadCallback extends SimpleImageLoadingListener {
	private final EditUserInfoActivity activity;

	AvatarLoadCallback(EditUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.avatarImage.setImageBitmap(BitmapHelper.toRoundBitmap(loadedImage));
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// decodeResource can return null when the resource cannot be decoded; then the avatar view
		// is left unchanged.
		Bitmap b = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_hotel_icon);
		if (b != null) {
			activity.avatarImage.setImageBitmap(BitmapHelper.toRoundBitmap(b));
		}
	}
}
