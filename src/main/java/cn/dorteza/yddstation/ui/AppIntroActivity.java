/*
 * Builds one full-screen ImageView per drawable in PAGES and shows them in a ViewPager. The start
 * button shows only while the last page is selected, and tapping it opens CoreActivity with a fade
 * and closes this screen.
 */
package cn.dorteza.yddstation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.PagerViewAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.ui.main.CoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Intro pages shown on the first launch. The last page offers the button that opens the main page.
 */
public class AppIntroActivity extends BaseActivity {

	/**
	 * Order here is the page order; the last entry is the page that shows the start button.
	 */
	private static final int[] PAGES = { R.drawable.app_intro_01, R.drawable.app_intro_02, R.drawable.app_intro_03 };

	private Button btn_start_reserve;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_intro);
		mContext = this;
		List<View> pages = new ArrayList<View>();
		for (int page : PAGES) {
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageResource(page);
			pages.add(iv);
		}
		btn_start_reserve = (Button) findViewById(R.id.btn_start_reserve);
		btn_start_reserve.setOnClickListener(this);
		// Hidden at first because the pager opens on the first page and onPageSelected is not
		// called for it.
		btn_start_reserve.setVisibility(View.GONE);
		ViewPager pager = (ViewPager) findViewById(R.id.app_intro_pager);
		pager.setAdapter(new PagerViewAdapter(pages));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three pages, position 2 equals PAGES.length - 1 and shows the button; going
				// back to an earlier page hides it again.
				btn_start_reserve.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_start_reserve) {
			startActivity(new Intent(mContext, CoreActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			// Finishing keeps the back key from returning to the intro.
			finish();
		}
	}
}
