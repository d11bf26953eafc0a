/*
 * Shows a five-row sort menu as a dialog-style screen and highlights the row whose index equals
 * the condition filter stored in YddSharePreference. Tapping a row saves that row's index as the
 * new filter, sets the refresh flag and closes the screen. A press that reaches the root view
 * closes it without saving. The sort_layout panel is shown 300 ms after resume, and on Back it is
 * hidden and the screen finishes 100 ms later.
 */
package cn.dorteza.yddstation.ui.filtrate;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.utils.HandHelper;

public class SortDialogActivity extends BaseActivity {

	private ListView show_sort_dialog;
	RelativeLayout sort_layout;
	/**
	 * Index of the currently chosen row, compared with each position in getView to pick the
	 * highlighted style.
	 */
	private int condition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.sort_dialog, null);
		setContentView(convertView);
		show_sort_dialog = (ListView) findViewById(R.id.show_sort_dialog);
		sort_layout = (RelativeLayout) findViewById(R.id.sort_layout);
		String conditionFilter = YddSharePreference
				.getConditionFilter(mContext);
		// Integer.parseInt throws NumberFormatException if the stored filter is null or not a
		// whole number.
		condition = Integer.parseInt(conditionFilter);
		SortAdapter aAdapter = new SortAdapter();
		show_sort_dialog.setAdapter(aAdapter);

		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					finish();
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so other touch handling still sees
				// it.
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		HandHelper.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				sort_layout.setVisibility(View.VISIBLE);
			}
		}, 300);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sort_layout.setVisibility(View.GONE);
			HandHelper.getHandler().postDelayed(new Runnable() {
				public void run() {
					finish();
				}
			}, 100);
		}
		// The key is reported as not handled for every key code, Back included.
		return false;
	}

	class SortAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count is fixed at five, matching the cases 0 to 4 below; getItem returns
			// null, so each row's content comes only from its position.
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled, so the text, text colour and background are set again on every
			// call.
			if (convertView == null) {
				convertView = LayoutInflater.from(SortDialogActivity.this)
						.inflate(R.layout.dialog_sort_item,
								null);
			}

			TextView title = (TextView) convertView
					.findViewById(R.id.price_item_text1);
			ImageView sort_orderby = (ImageView) convertView
					.findViewById(R.id.sort_orderby);
			LinearLayout itemLayout = (LinearLayout) convertView
					.findViewById(R.id.sort_item_view);
			// Rows 2 and 3 share the same title and differ only in the arrow, ascending for 2 and
			// descending for 3; row 4 sets no arrow image.
			switch (position) {
			case 0:
				title.setText("好评");
				sort_orderby.setImageResource(R.drawable.price_arrowhead_desc);
				break;
			case 1:
				title.setText("距离");
				sort_orderby.setImageResource(R.drawable.price_arrowhead_asc);
				break;
			case 2:
				title.setText("价格");
				sort_orderby.setImageResource(R.drawable.price_arrowhead_asc);
				break;
			case 3:
				title.setText("价格");
				sort_orderby.setImageResource(R.drawable.price_arrowhead_desc);
				break;
			case 4:
				title.setText("推荐");
				break;
			default:
				break;
			}
			// The chosen row gets the pressed background, white text and the white variant of its
			// arrow.
			if (condition == position) {
				itemLayout.setBackgroundResource(R.drawable.price_item_press);
				title.setTextColor(getResources().getColor(R.color.text_color_w));
				switch (position) {
				case 0:
					sort_orderby
							.setImageResource(R.drawable.price_arrowhead_desc_white);
					break;
				case 1:
					sort_orderby
							.setImageResource(R.drawable.price_arrowhead_asc_white);
					break;
				case 2:
					sort_orderby
							.setImageResource(R.drawable.price_arrowhead_asc_white);
					break;
				case 3:
					sort_orderby
							.setImageResource(R.drawable.price_arrowhead_desc_white);
					break;
				default:
					break;
				}
			} else {
				itemLayout.setBackgroundResource(R.drawable.price_item_selector);
				title.setTextColor(getResources().getColor(R.color.text_color_b));
			}
			itemLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position is stored as a string, for example tapping row 3 stores "3",
					// which the next onCreate parses back to 3 to highlight that row.
					YddSharePreference.putConditionFilter(mContext, String.valueOf(position));
					YddSharePreference.putConditionRefresh(mContext, true);
					finish();
				}
			});
			return convertView;
		}

	}

}
