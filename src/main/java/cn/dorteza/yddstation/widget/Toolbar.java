/*
 * Wraps a title-bar layout found in an Activity or under a view root, exposing its left, middle
 * and right areas for screen code to configure. Both factories resolve the same ids once; every
 * setter then changes the visibility, text, images or backgrounds of those views directly. Most
 * methods dereference their views without null checks, so the layout must contain them; only the
 * right text view is optional. The Context is kept so that back can finish the hosting Activity.
 */
package cn.dorteza.yddstation.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;

public class Toolbar {
	public FrameLayout left_btn_layout;
	public FrameLayout right_btn_layout;
	private TextView toolbar_right_textview;
	private Context mContext;
	private TextView title_text;
	public ImageView right_img;
	private TextView centertext;
	public ImageView title_icon;
	public FrameLayout mid_btn_layout;
	public RelativeLayout right_loading_layout;
	public ImageView loading_icon01;
	public ImageView loading_icon02;

	/**
	 * Each call returns a new instance; keep the returned object.
	 */
	public synchronized static Toolbar create(Context context) {
		return new Toolbar(context);
	}

	public synchronized static Toolbar create(View view) {
		return new Toolbar(view);
	}

	/**
	 * Casts the Context to Activity, so create(Context) requires an Activity.
	 */
	private Toolbar(Context context) {
		mContext = context;
		centertext = (TextView) ((Activity) context).findViewById(R.id.center_text);
		toolbar_right_textview = (TextView) ((Activity) context).findViewById(R.id.toolbar_right_textview);
		left_btn_layout = (FrameLayout) ((Activity) context).findViewById(R.id.left_btn_layout);
		right_btn_layout = (FrameLayout) ((Activity) context).findViewById(R.id.right_btn_layout);
		mid_btn_layout = (FrameLayout) ((Activity) context).findViewById(R.id.mid_btn_layout);
		title_text = (TextView) ((Activity) context).findViewById(R.id.title_text);
		right_img = (ImageView) ((Activity) context).findViewById(R.id.right_img);
		right_loading_layout = (RelativeLayout) ((Activity) context).findViewById(R.id.right_loading_layout);
		loading_icon01 = (ImageView) ((Activity) context).findViewById(R.id.loading_icon01);
		loading_icon02 = (ImageView) ((Activity) context).findViewById(R.id.loading_icon02);
		title_icon = (ImageView) ((Activity) context).findViewById(R.id.title_icon);
	}

	/**
	 * Takes the Context from the view; back later casts it to Activity.
	 */
	private Toolbar(View v) {
		mContext = v.getContext();
		centertext = (TextView) v.findViewById(R.id.center_text);
		toolbar_right_textview = (TextView) v.findViewById(R.id.toolbar_right_textview);
		left_btn_layout = (FrameLayout) v.findViewById(R.id.left_btn_layout);
		right_btn_layout = (FrameLayout) v.findViewById(R.id.right_btn_layout);
		mid_btn_layout = (FrameLayout) v.findViewById(R.id.mid_btn_layout);
		title_text = (TextView) v.findViewById(R.id.title_text);
		right_img = (ImageView) v.findViewById(R.id.right_img);
		right_loading_layout = (RelativeLayout) v.findViewById(R.id.right_loading_layout);
		loading_icon01 = (ImageView) v.findViewById(R.id.loading_icon01);
		loading_icon02 = (ImageView) v.findViewById(R.id.loading_icon02);
		title_icon = (ImageView) v.findViewById(R.id.title_icon);
	}

	// 设置中间图标
	public void setCenterImg(int resId) {
		title_icon.setImageResource(resId);
		mid_btn_layout.setVisibility(View.VISIBLE);
		title_icon.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the middle area and shows left-aligned, vertically centred title text; showTitle does
	 * the same but centres the text.
	 */
	public void setTitleText(String title) {
		mid_btn_layout.setVisibility(View.GONE);
		title_text.setVisibility(RelativeLayout.VISIBLE);
		title_text.setText(title);
		title_text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public void setTitleText(int title) {
		mid_btn_layout.setVisibility(View.GONE);
		title_text.setVisibility(RelativeLayout.VISIBLE);
		title_text.setText(title);
		title_text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public void showTitle(String title) {
		mid_btn_layout.setVisibility(View.GONE);
		title_text.setVisibility(RelativeLayout.VISIBLE);
		title_text.setText(title);
		title_text.setGravity(Gravity.CENTER);
	}

	// 只显示中间布局
	public void showMiddle() {
		left_btn_layout.setVisibility(View.GONE);
		right_btn_layout.setVisibility(View.GONE);
		mid_btn_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * The middle area is hidden whenever this is called; only center_text's content changes, not
	 * its visibility.
	 */
	public void setMidText(String content) {
		mid_btn_layout.setVisibility(View.GONE);
		centertext.setText(content);
	}

	/**
	 * true shows the left area; false removes it from the layout with GONE.
	 */
	public void isShowLeft(boolean flag) {
		if (flag) {
			left_btn_layout.setVisibility(View.VISIBLE);
		} else {
			left_btn_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the image as the right area's background and hides right_img, unlike setRightImg, which
	 * changes only the icon and leaves its visibility as it is.
	 */
	public void setRight(int resId) {
		right_btn_layout.setBackgroundResource(resId);
		right_img.setVisibility(View.GONE);
	}

	public void setRightImg(int resId) {
		right_img.setImageResource(resId);
	}

	public void isShowRight(boolean flag) {
		if (flag) {
			right_btn_layout.setVisibility(View.VISIBLE);
		} else {
			right_btn_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a fixed literal as the right text and hides the right icon.
	 */
	public void showRightText() {
		if (toolbar_right_textview != null) {
			toolbar_right_textview.setVisibility(RelativeLayout.VISIBLE);
			toolbar_right_textview.setText("完成");
		}
		right_img.setVisibility(View.GONE);
	}

	/**
	 * Also clears the right area's background to transparent, which the String overload does not
	 * do.
	 */
	public void setRightText(int resid) {
		if (toolbar_right_textview != null) {
			toolbar_right_textview.setVisibility(RelativeLayout.VISIBLE);
			toolbar_right_textview.setText(resid);
		}
		right_img.setVisibility(View.GONE);
		right_btn_layout.setBackgroundColor(Color.TRANSPARENT);
	}

	public void setRightText(String resid) {
		if (toolbar_right_textview != null) {
			toolbar_right_textview.setVisibility(RelativeLayout.VISIBLE);
			toolbar_right_textview.setText(resid);
		}
		right_img.setVisibility(View.GONE);
	}

	/**
	 * Only attaches the listener; tapping the left area later finishes the Activity, with the
	 * right_out/right_in transition applied after finish.
	 */
	public void back() {
		left_btn_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) mContext).finish();
				((Activity) mContext).overridePendingTransition(R.anim.right_out, R.anim.right_in);
			}
		});
	}
}
