/*
 * An Android screen that pops up a five-icon menu over a masked background and hands the chosen
 * entry back to CoreActivity as an integer action code. The int extra "com.dorteza.activity" sets
 * mode, which decides both which icons are shown and how a tapped position becomes an action code.
 * Opening runs 100 ms after creation. Tapping the background, tapping relLayRB or pressing back
 * all go through onclickAction, which replays the animation and finishes 300 ms later.
 */
package cn.dorteza.yddstation.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.utils.AnimUtils;
import cn.dorteza.yddstation.utils.HandHelper;
import cn.dorteza.yddstation.widget.MenuItemView;

public class ActionActivity extends BaseActivity implements MenuItemView.OnOptionClickLisener {
	/**
	 * relLayRB and action_content_bg both start dismissal, myViewRB holds the menu icons, and
	 * imgPlusRB is rotated on both opening and closing.
	 */
	private RelativeLayout relLayRB;
	private RelativeLayout action_content_bg;
	private MenuItemView myViewRB;
	private ImageView imgPlusRB;

	// Activity mode
	private int mode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		setContentView(R.layout.action_activity);

		// The default of -1 matches no case below, so the icons get no image and onclick sets no
		// result for any position.
		mode = getIntent().getIntExtra("com.dorteza.activity", -1);

		relLayRB = (RelativeLayout) findViewById(R.id.relLayRB);
		relLayRB.setOnClickListener(this);
		action_content_bg = (RelativeLayout) findViewById(R.id.action_content_bg);

		myViewRB = (MenuItemView) findViewById(R.id.myViewRB);
		myViewRB.setPosition(3);
		myViewRB.setRadius(200.0F);

		imgPlusRB = (ImageView) findViewById(R.id.imgPlusRB);

		// The five views are created with no image, and the switch on mode gives them one;
		// onclick's inner switches handle positions 0 to 4, one per icon.
		ImageView homeBtn = new ImageView(this);
		ImageView myBtn = new ImageView(this);
		ImageView paBtn = new ImageView(this);
		ImageView reserveBtn = new ImageView(this);
		ImageView setBtn = new ImageView(this);
		
		// The menu leaves out the entry of the current mode
		switch (mode) {
		case 115:
			homeBtn.setImageResource(R.drawable.pop_home_selector);
			myBtn.setImageResource(R.drawable.pop_order_selector);
			paBtn.setImageResource(R.drawable.pop_my_selector);
			reserveBtn.setImageResource(R.drawable.pop_pa_selector);
			setBtn.setImageResource(R.drawable.pop_set_selector);
			break;
		case 116:
			homeBtn.setImageResource(R.drawable.pop_home_selector);
			myBtn.setImageResource(R.drawable.pop_order_selector);
			paBtn.setImageResource(R.drawable.pop_pa_selector);
			reserveBtn.setImageResource(R.drawable.pop_reserve_selector);
			setBtn.setImageResource(R.drawable.pop_set_selector);
			break;
		case 117:
			homeBtn.setImageResource(R.drawable.pop_home_selector);
			myBtn.setImageResource(R.drawable.pop_order_selector);
			paBtn.setImageResource(R.drawable.pop_my_selector);
			reserveBtn.setImageResource(R.drawable.pop_pa_selector);
			setBtn.setImageResource(R.drawable.pop_reserve_selector);
			break;
		case 118:
			homeBtn.setImageResource(R.drawable.pop_home_selector);
			myBtn.setImageResource(R.drawable.pop_order_selector);
			paBtn.setImageResource(R.drawable.pop_my_selector);
			reserveBtn.setImageResource(R.drawable.pop_reserve_selector);
			setBtn.setImageResource(R.drawable.pop_set_selector);
			break;
		case 119:
			homeBtn.setImageResource(R.drawable.pop_home_selector);
			myBtn.setImageResource(R.drawable.pop_my_selector);
			paBtn.setImageResource(R.drawable.pop_pa_selector);
			reserveBtn.setImageResource(R.drawable.pop_reserve_selector);
			setBtn.setImageResource(R.drawable.pop_set_selector);
			break;
		case 121:
			homeBtn.setImageResource(R.drawable.pop_home_selector);
			myBtn.setImageResource(R.drawable.pop_order_selector);
			paBtn.setImageResource(R.drawable.pop_my_selector);
			reserveBtn.setImageResource(R.drawable.pop_reserve_selector);
			setBtn.setImageResource(R.drawable.pop_set_selector);
			break;
		default:
			break;
		}

		myViewRB.addView(homeBtn);
		myViewRB.addView(myBtn);
		myViewRB.addView(paBtn);
		myViewRB.addView(reserveBtn);
		myViewRB.addView(setBtn);

		// Returning false leaves the touch unconsumed; only ACTION_DOWN starts dismissal.
		action_content_bg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					onclickAction();
					break;
				}
				return false;
			}
		});

		// The mask and opening animation are delayed 100 ms after init; onclickAction reuses the
		// same rotation arguments (0, 270, 300).
		HandHelper.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				action_content_bg.setBackgroundResource(R.drawable.orange_mask);
				AnimUtils.getRotateAnimation(imgPlusRB, 0, 270, 300);
				AnimUtils.startAnimations(ActionActivity.this, myViewRB, 300);
			}
		}, 100);

	}

	/**
	 * Called by MenuItemView with the tapped position; hides relLayRB at 250 ms, then builds and
	 * returns the result at 300 ms.
	 */
	@Override
	public void onclick(final int position) {
		HandHelper.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				relLayRB.setVisibility(View.GONE);
			}
		}, 250);

		HandHelper.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {

				// The intent is only passed to setResult, so it goes back to the activity that
				// started this one for a result rather than launching CoreActivity.
				Intent i = new Intent(ActionActivity.this, CoreActivity.class);

				// Map the tapped menu position to the action code returned to CoreActivity
				switch (mode) {
				// Example: with mode 115, tapping position 2 puts action 116 in the result and
				// position 4 puts 117.
				case 115:
					switch (position) {
					case 0:
						i.putExtra("com.dorteza.action", 114);
						break;
					case 1:
						i.putExtra("com.dorteza.action", 119);
						break;
					case 2:
						i.putExtra("com.dorteza.action", 116);
						break;
					case 3:
						i.putExtra("com.dorteza.action", 118);
						break;
					case 4:
						i.putExtra("com.dorteza.action", 117);
						break;
					}

					// A position outside 0 to 4 still returns RESULT_OK, just without the
					// "com.dorteza.action" extra.
					setResult(Activity.RESULT_OK, i);
					finish();
					break;
				case 116:
					switch (position) {
					case 0:
						i.putExtra("com.dorteza.action", 114);
						break;
					case 1:
						i.putExtra("com.dorteza.action", 119);
						break;
					case 2:
						i.putExtra("com.dorteza.action", 118);
						break;
					case 3:
						i.putExtra("com.dorteza.action", 115);
						break;
					case 4:
						i.putExtra("com.dorteza.action", 117);
						break;
					}
					setResult(Activity.RESULT_OK, i);
					finish();
					break;
				case 117:
					switch (position) {
					case 0:
						i.putExtra("com.dorteza.action", 114);
						break;
					case 1:
						i.putExtra("com.dorteza.action", 119);
						break;
					case 2:
						i.putExtra("com.dorteza.action", 116);
						break;
					case 3:
						i.putExtra("com.dorteza.action", 118);
						break;
					case 4:
						i.putExtra("com.dorteza.action", 115);
						break;
					}
					setResult(Activity.RESULT_OK, i);
					finish();
					break;
				case 118:
					switch (position) {
					case 0:
						i.putExtra("com.dorteza.action", 114);
						break;
					case 1:
						i.putExtra("com.dorteza.action", 119);
						break;
					case 2:
						i.putExtra("com.dorteza.action", 116);
						break;
					case 3:
						i.putExtra("com.dorteza.action", 115);
						break;
					case 4:
						i.putExtra("com.dorteza.action", 117);
						break;
					}
					setResult(Activity.RESULT_OK, i);
					finish();
					break;
				case 119:
					switch (position) {
					case 0:
						i.putExtra("com.dorteza.action", 114);
						break;
					case 1:
						i.putExtra("com.dorteza.action", 116);
						break;
					case 2:
						i.putExtra("com.dorteza.action", 118);
						break;
					case 3:
						i.putExtra("com.dorteza.action", 115);
						break;
					case 4:
						i.putExtra("com.dorteza.action", 117);
						break;
					}
					setResult(Activity.RESULT_OK, i);
					finish();
					break;
				// A mode matching none of these cases skips setResult and finish, so the screen
				// stays open until dismissed.
				case 121:
					switch (position) {
					case 0:
						i.putExtra("com.dorteza.action", 114);
						break;
					case 1:
						i.putExtra("com.dorteza.action", 119);
						break;
					case 2:
						i.putExtra("com.dorteza.action", 116);
						break;
					case 3:
						i.putExtra("com.dorteza.action", 115);
						break;
					case 4:
						i.putExtra("com.dorteza.action", 117);
						break;
					}
					setResult(Activity.RESULT_OK, i);
					finish();
					break;
				}

			}
		}, 300);
	}

	@Override
	public void onClick(View v) {
		// Taps on relLayRB dismiss the menu; every view is also passed to the base class handler
		// afterwards.
		switch (v.getId()) {
		case R.id.relLayRB:
			onclickAction();
			break;
		}
		super.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK; any other key is ignored, and false is returned in every
		// case.
		if (keyCode == 4) {
			onclickAction();
		}
		return false;
	}

	/**
	 * Shared dismissal path: plays the animation again on the icon and menu, clears the mask, then
	 * finishes.
	 */
	private void onclickAction() {
		AnimUtils.getRotateAnimation(imgPlusRB, 0, 270, 300);
		AnimUtils.startAnimations(this, myViewRB, 300);
		// 0x000000 has a zero alpha byte, so the background becomes fully transparent rather than
		// black.
		action_content_bg.setBackgroundColor(0x000000);
		// The 300 ms delay matches the duration passed to the animations above, so finish runs
		// once they have had that long to play.
		HandHelper.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 300);
	}

}
