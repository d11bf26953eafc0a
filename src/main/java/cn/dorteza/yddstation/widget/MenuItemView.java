/*
 * Lays its children out in equal steps along a quarter circle and forwards their clicks by child
 * index.
 */
package cn.dorteza.yddstation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Arc menu: the children sit on a quarter circle of the given radius around one corner
 * (position 1 left-top, 2 right-top, 3 right-bottom, 4 left-bottom). A tap on a child reports
 * its index to the hosting activity, which implements OnOptionClickLisener.
 */
public class MenuItemView extends ViewGroup {
	/**
	 * The default corner is right-bottom.
	 */
	private int position = 3;
	private float radius;

	/**
	 * The context must implement OnOptionClickLisener, or the cast fails on the first tap.
	 */
	private final View.OnClickListener childClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((OnOptionClickLisener) getContext()).onclick(indexOfChild(v));
		}
	};

	public MenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPosition(int position) {
		this.position = position;
		requestLayout();
	}

	public void setRadius(float radius) {
		this.radius = radius;
		requestLayout();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Every addView overload ends here, so each child gets this listener, replacing any it
		// had.
		child.setOnClickListener(childClick);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children measure at their own size, with no constraint.
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		boolean right = position == 2 || position == 3;
		boolean bottom = position == 3 || position == 4;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Angles run from 0 to 90 degrees in equal steps: three children get 0, 45 and 90, and
			// a single child sits at 0.
			double angle = count == 1 ? 0 : Math.PI / 2 * i / (count - 1);
			float dx = (float) (radius * Math.cos(angle));
			float dy = (float) (radius * Math.sin(angle));
			// Centre measured in from the corner's edges: corner 3, radius 100, a 300x300 view and
			// a 40x40 child at angle 0 give the centre (180, 280).
			int cx = (int) (right ? r - l - w / 2f - dx : w / 2f + dx);
			int cy = (int) (bottom ? b - t - h / 2f - dy : h / 2f + dy);
			child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
		}
	}

	public interface OnOptionClickLisener {
		void onclick(int position);
	}
}
