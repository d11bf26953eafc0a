package cn.dorteza.yddstation.ui.user;

import android.view.ViewTreeObserver;

/**
 * On the first layout of the crop screen: shows the picture and lays the crop frame over it,
 * below the top bar that ends where the picture view starts.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final ClipPhotoActivity activity;

	LayoutListener(ClipPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		if (activity.bitmap == null) {
			return;
		}
		activity.imageView.setImageBitmap(activity.bitmap);
		ClipPhotoActivity.addClipView(activity, activity.imageView.getTop());
	}
}
