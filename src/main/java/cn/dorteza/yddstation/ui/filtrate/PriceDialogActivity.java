/*
 * Shows the price ranges from the station_price string array as a pop-up list and records the
 * chosen one. The stored choice, kept in shared preferences as a row index, is highlighted.
 * Tapping a row stores its index, raises the condition refresh flag and finishes. The panel is
 * revealed 300 ms after resume, and the back key hides it and closes the activity 100 ms later.
 */
package cn.dorteza.yddstation.ui.filtrate;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.utils.HandHelper;

public class PriceDialogActivity extends BaseActivity {

	private String[] prices;
	private ListView show_price_dialog;
	private int price;

	private RelativeLayout price_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_dialog);
		show_price_dialog = (ListView) this.findViewById(R.id.show_price_dialog);
		price_layout = (RelativeLayout) this.findViewById(R.id.price_layout);
		// The stored price condition must be a numeric string. getView compares it against row
		// positions, so a stored 2 highlights the third entry of the array.
		price = Integer.parseInt(YddSharePreference.getConditionPrice(mContext));
		prices = getResources().getStringArray(R.array.station_price);
		PriceAdapter adapter = new PriceAdapter();
		show_price_dialog.setAdapter(adapter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity itself, rather than a list row, closes the dialog on
		// its first down event.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onResume() {
		HandHelper.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				price_layout.setVisibility(View.VISIBLE);
			}
		}, 300);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			price_layout.setVisibility(View.GONE);
			HandHelper.getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 100);
		}

		return false;
	}

	class PriceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return prices.length;
		}

		@Override
		public Object getItem(int position) {
			return prices[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PriceDialogActivity.this)
						.inflate(R.layout.dialog_price_item, parent, false);
			}
			// Text colour and background are set on every bind, not only on inflate, so a recycled
			// row does not keep the highlight of the row it showed before.
			final TextView t = (TextView) convertView.findViewById(R.id.price_item_text);
			t.setText(prices[position]);
			if (position == price) {
				t.setTextColor(getResources().getColor(R.color.text_color_w));
				t.setBackgroundResource(R.drawable.price_item_press);
			} else {
				t.setTextColor(getResources().getColor(R.color.text_color_b));
				t.setBackgroundResource(R.drawable.price_item_selector);
			}
			t.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The index, not the label text, is saved as a string, matching how onCreate
					// parses it back with Integer.parseInt.
					price_layout.setVisibility(View.GONE);
					YddSharePreference.putConditionPrice(mContext, String.valueOf(position));
					YddSharePreference.putConditionRefresh(mContext, true);
					finish();
				}
			});
			return convertView;
		}

	}
}
