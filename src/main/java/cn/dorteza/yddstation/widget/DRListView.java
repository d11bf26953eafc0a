/*
 * Extends ListView to track drag direction: every touch passes through dispatchTouchEvent, which
 * updates toping before normal list handling, and callers read it with isToping.
 */
package cn.dorteza.yddstation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class DRListView extends ListView {

	private float down;
	private boolean toping;

	public boolean isToping() {
		return toping;
	}

	public void setToping(boolean toping) {
		this.toping = toping;
	}

	public DRListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DRListView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			down = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moved up from the DOWN point; e.g. down 300, now 250 gives
			// 50.
			if (down - ev.getY() > 0) {
				toping = true;
			} else {
				toping = false;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
