package cn.dorteza.yddstation.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.dorteza.yddstation.R;

/**
 * Content view of the location filter screen, built in code from the view_middle layout.
 */
public class ViewMiddle extends LinearLayout {

	public ViewMiddle(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_middle, this, true);
	}
}
