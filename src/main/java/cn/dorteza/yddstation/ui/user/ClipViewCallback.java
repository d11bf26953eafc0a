package cn.dorteza.yddstation.ui.user;

import cn.dorteza.yddstation.widget.ClipView;

/**
 * Once the crop frame is known: scales the picture to cover the frame and centres it there.
 */
class ClipViewCallback implements ClipView.Callback {
	private final ClipPhotoActivity activity;

	ClipViewCallback(ClipPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFrameReady() {
		ClipView clip = activity.clipView;
		int width = activity.bitmap.getWidth();
		int height = activity.bitmap.getHeight();
		float scale = Math.max((float) clip.getClipWidth() / width, (float) clip.getClipHeight() / height);
		// the frame is in content coordinates, the matrix in the picture view's
		float dx = clip.getClipLeft() - activity.imageView.getLeft() + (clip.getClipWidth() - width * scale) / 2;
		float dy = clip.getClipTop() - activity.imageView.getTop() + (clip.getClipHeight() - height * scale) / 2;
		activity.imageMatrix.setScale(scale, scale);
		activity.imageMatrix.postTranslate(dx, dy);
		activity.imageView.setImageMatrix(activity.imageMatrix);
	}
}
