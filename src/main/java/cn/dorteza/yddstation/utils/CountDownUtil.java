package cn.dorteza.yddstation.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import cn.dorteza.yddstation.R;

/**
 * Counts down on a verification-code button: each tick shows the text followed by the seconds
 * left; at the end the button is enabled again and offers a new code.
 */
public class CountDownUtil extends CountDownTimer {

	private Button button;
	private String text;

	public CountDownUtil(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public void setTextView(Button button, String text) {
		this.button = button;
		this.text = text;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (button != null) {
			button.setText(text + (millisUntilFinished / 1000) + "秒");
		}
	}

	@Override
	public void onFinish() {
		if (button != null) {
			button.setEnabled(true);
			button.setText(R.string.again_code);
		}
	}
}
