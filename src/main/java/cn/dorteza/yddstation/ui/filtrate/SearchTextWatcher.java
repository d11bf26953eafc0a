package cn.dorteza.yddstation.ui.filtrate;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the keyword clear icon only while the keyword box holds text.
 */
class SearchTextWatcher implements TextWatcher
{
	private final HotelFilterActivity activity;

	SearchTextWatcher(HotelFilterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		activity.clearImage.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
