/*
 * Draws the fixed keys as evenly spaced rows and maps each touch's y to a row. It calls the
 * listener only when that row differs from the last one reported.
 */
package cn.dorteza.yddstation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index of the city list: one key per section (current, last search, hot, A-Z, #). Touching
 * or sliding over a key reports it once per change.
 */
public class LetterView extends View {
	private static final String[] KEYS = { "当前", "上次搜索", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener listener;
	/**
	 * The last reported index. It goes back to -1 when the gesture ends, so touching the same key
	 * again reports it anew.
	 */
	private int touched = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF666666);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / KEYS.length;
		for (int i = 0; i < KEYS.length; i++) {
			paint.setTextSize(itemHeight * 0.6f);
			float width = paint.measureText(KEYS[i]);
			if (width > getWidth()) {
				// Keys too wide for the view, such as 上次搜索, shrink by the ratio of the view width
				// to the text width.
				paint.setTextSize(itemHeight * 0.6f * getWidth() / width);
			}
			canvas.drawText(KEYS[i], getWidth() / 2f, itemHeight * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Row from y: with height 900 and 30 keys, y 95 gives 3.16, which is row 3, "A". A y just
		// above the top truncates to 0.
		int index = (int) (event.getY() / getHeight() * KEYS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Moves outside the view give indexes out of range and are ignored.
			if (index != touched && index >= 0 && index < KEYS.length) {
				touched = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(KEYS[index]);
				}
			}
			break;
		default:
			touched = -1;
			break;
		}
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
