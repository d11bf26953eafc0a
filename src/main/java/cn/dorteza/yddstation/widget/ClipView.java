/*
 * The getters work out the hole from the view size and the top bar height, and onDraw shades
 * around it.
 */
package cn.dorteza.yddstation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Crop overlay: below the top bar, darkens everything but a centred square frame. The frame is in
 * this view's coordinates; the callback runs once, after the first layout, when the frame is known.
 */
public class ClipView extends View {
	private int topBarHeight;
	private Callback callback;
	/**
	 * Turns true only when a callback has run, so a callback set after the first layout still
	 * fires on the next layout.
	 */
	private boolean notified;
	private Paint shade = new Paint();
	private Paint border = new Paint();

	public ClipView(Context context) {
		super(context);
		shade.setColor(0xAA000000);
		border.setColor(0xFFFFFFFF);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(2);
	}

	public void setCustomTopBarHeight(int topBarHeight) {
		this.topBarHeight = topBarHeight;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public int getClipWidth() {
		// Three quarters of the smaller of the width and the height below the bar: 1080x1920 with
		// a 144 bar gives 810.
		return Math.min(getWidth(), getHeight() - topBarHeight) * 3 / 4;
	}

	public int getClipHeight() {
		return getClipWidth();
	}

	public int getClipLeft() {
		return (getWidth() - getClipWidth()) / 2;
	}

	public int getClipTop() {
		// Centred in the space below the bar: the same example gives left 135 and top 144 + 483 =
		// 627.
		return topBarHeight + (getHeight() - topBarHeight - getClipHeight()) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getClipLeft();
		int top = getClipTop();
		int right = left + getClipWidth();
		int bottom = top + getClipHeight();
		// Four shade strips surround the hole: above, left, right and below. Nothing above the bar
		// is darkened.
		canvas.drawRect(0, topBarHeight, getWidth(), top, shade);
		canvas.drawRect(0, top, left, bottom, shade);
		canvas.drawRect(right, top, getWidth(), bottom, shade);
		canvas.drawRect(0, bottom, getWidth(), getHeight(), shade);
		canvas.drawRect(left, top, right, bottom, border);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!notified && callback != null) {
			notified = true;
			callback.onFrameReady();
		}
	}

	public interface Callback {
		void onFrameReady();
	}
}
