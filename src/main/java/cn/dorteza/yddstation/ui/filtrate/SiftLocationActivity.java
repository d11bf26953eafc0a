/*
 * Fills the whole screen with a ViewMiddle widget built from this activity; mContext is assigned
 * first so it is set before the widget is created.
 */
package cn.dorteza.yddstation.ui.filtrate;

import android.os.Bundle;

import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.widget.ViewMiddle;

public class SiftLocationActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		ViewMiddle middle = new ViewMiddle(mContext);
		setContentView(middle);
	}
}
