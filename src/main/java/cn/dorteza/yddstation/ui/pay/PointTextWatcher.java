/*
 * After each edit it parses the field as a whole number and writes that number times 100 into
 * activity.deductMoneyFenView.
 */
package cn.dorteza.yddstation.ui.pay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the typed deduction in points (yuan × 100) as it is typed.
 */
class PointTextWatcher implements TextWatcher {
	private final SelectPointActivity activity;

	PointTextWatcher(SelectPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			// The cast to long before multiplying avoids int overflow: 30000000 gives 3000000000.
			// "12" shows 1200, and empty, non-numeric or out-of-int-range text clears the view.
			activity.deductMoneyFenView.setText(((long) Integer.parseInt(s.toString()) * 100) + "");
		} catch (NumberFormatException e) {
			activity.deductMoneyFenView.setText("");
		}
	}
}
