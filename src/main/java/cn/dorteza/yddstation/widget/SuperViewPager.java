/*
 * Extends ViewPager to share touches with a scrolling parent and to report taps. onTouchEvent
 * claims the gesture from the parent on DOWN, hands it back when movement is mostly vertical, and
 * on UP treats a movement of at most 10 pixels on both axes as a single touch, passing it to the
 * listener instead of the pager.
 */
package cn.dorteza.yddstation.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SuperViewPager extends ViewPager {

    private PointF downP = new PointF();
    private PointF curP = new PointF();

    private OnSingleTouchListener onSingleTouchListener;

    public SuperViewPager(Context context) {
        super(context);
    }

    public SuperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        curP.x = ev.getX();
        curP.y = ev.getY();

        switch (ev.getAction()) {

        case MotionEvent.ACTION_DOWN:
            downP.x = ev.getX();
            downP.y = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
            break;

        case MotionEvent.ACTION_UP:
            // Example: down at (100,200) and up at (108,195) counts as a tap; the event is
            // consumed here and super.onTouchEvent never sees this UP.
            if (Math.abs(downP.x - curP.x) <= 10 && Math.abs(downP.y - curP.y) <= 10) {
                onSingleTouch();
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float nowY = ev.getY();
            float nowX = ev.getX();
            int deltaY = (int) (nowY - downP.y);
            int deltaX = (int) (nowX - downP.x);

            // Any vertical motion with horizontal drift of 5 pixels or less releases the parent;
            // e.g. dx 3, dy 40 lets the parent scroll.
            if (Math.abs(deltaY) > 0 && Math.abs(deltaX) <= 5) {
                // 上下滑动事件，不拦截
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                // 左右滑动事件，拦截
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        default:
            break;
        }

        return super.onTouchEvent(ev);
    }

    public interface OnSingleTouchListener {
        public void onSingleTouch();
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    public void onSingleTouch() {
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch();
        }
    }
}
