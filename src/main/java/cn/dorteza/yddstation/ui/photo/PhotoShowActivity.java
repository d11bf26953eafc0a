/*
 * onCreate passes the intent's picture URL and the layout's GestureImageView to
 * DisplayManager.display, which loads the image into that view; a missing extra passes null.
 */
package cn.dorteza.yddstation.ui.photo;

import android.os.Bundle;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.utils.DisplayManager;

import com.polites.android.GestureImageView;

/**
 * The full-size photo ("com.dorteza.yddstation.picurl"), zoomable.
 */
public class PhotoShowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_show);
		DisplayManager.display(getIntent().getStringExtra("com.dorteza.yddstation.picurl"),
				(GestureImageView) findViewById(R.id.photo_show_image));
	}
}
