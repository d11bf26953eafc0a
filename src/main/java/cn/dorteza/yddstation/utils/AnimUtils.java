package cn.dorteza.yddstation.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.dorteza.yddstation.widget.MenuItemView;

public class AnimUtils {

	/** Loading spinner: turns clockwise without end. */
	public static void progress(ImageView view) {
		spin(view, 0, 360);
	}

	/** Second loading spinner: turns counter-clockwise without end. */
	public static void progress1(ImageView view) {
		spin(view, 360, 0);
	}

	/** Fold arrow opens: 0 to 180 degrees. */
	public static void rotateStart(ImageView view) {
		getRotateAnimation(view, 0, 180, 300);
	}

	/** Fold arrow closes: 180 to 0 degrees. */
	public static void rotateEnd(ImageView view) {
		getRotateAnimation(view, 180, 0, 300);
	}

	/** Turns the view about its centre and keeps the end angle. */
	public static Animation getRotateAnimation(ImageView view, int fromDegrees, int toDegrees,
			int durationMillis) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		view.startAnimation(rotate);
		return rotate;
	}

	/**
	 * Opens the arc menu (its items fly out from the corner) or, when it is open, closes it (they
	 * fly back and hide). The menu starts closed.
	 */
	public static void startAnimations(Activity activity, MenuItemView menu, int durationMillis) {
		boolean open = !Boolean.TRUE.equals(menu.getTag());
		menu.setTag(open);
		for (int i = 0; i < menu.getChildCount(); i++) {
			final View child = menu.getChildAt(i);
			float dx = menu.getWidth() - child.getRight();
			float dy = menu.getHeight() - child.getBottom();
			TranslateAnimation move = open ? new TranslateAnimation(dx, 0, dy, 0)
					: new TranslateAnimation(0, dx, 0, dy);
			move.setDuration(durationMillis);
			if (open) {
				child.setVisibility(View.VISIBLE);
			} else {
				move.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						child.setVisibility(View.INVISIBLE);
					}
				});
			}
			child.startAnimation(move);
		}
	}

	private static void spin(ImageView view, float from, float to) {
		RotateAnimation rotate = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		view.startAnimation(rotate);
	}
}
