/*
 * Lists help entries in one TextView per row, with the entry's title on the first line and its
 * body text below. The title characters are coloured brown and enlarged by 1.2 through two spans
 * over the same range. Rows are recycled through a ViewHolder, and all data comes from the list
 * passed to the two-argument constructor.
 */
package cn.dorteza.yddstation.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.AssistCenterEntity;

import java.util.ArrayList;

public class AssistCenterAdapter extends BaseAdapter {

	private ArrayList<AssistCenterEntity> mAssistCenterList;
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Sets no fields, while getCount and getView read the list, context and inflater that only the
	 * other constructor assigns.
	 */
	public AssistCenterAdapter() {
		super();
	}

	public AssistCenterAdapter ( ArrayList<AssistCenterEntity> getList,
			Context context) {
		mContext = context;
		// The caller's list is held as given, so the rows reflect later changes to that list once
		// the adapter is refreshed.
		mAssistCenterList = getList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mAssistCenterList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAssistCenterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.assist_center_item, null);
			holder = new ViewHolder();
			holder.assist_center_text = (TextView) convertView
					.findViewById(R.id.assist_center_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The newline puts the body on its own line; the spans cover only indices 0 to the title
		// length, e.g. a title "Pay" gets spans on 0..3 and the newline at index 3 stays outside
		// them.
		String title = mAssistCenterList.get(position).getHelpTitle()+"\n";
		String helpCenter = mAssistCenterList.get(position).getHelpCenter();
		SpannableStringBuilder style = new SpannableStringBuilder(title
				+ helpCenter);
		// With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right at the end of the title would take on
		// the colour and size, while text inserted before it would not.
		style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.brown)),0,
				mAssistCenterList.get(position).getHelpTitle().length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new RelativeSizeSpan(1.2f), 0,
				mAssistCenterList.get(position).getHelpTitle().length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.assist_center_text.setText(style);
		return convertView;
	}

	static class ViewHolder {
		public TextView assist_center_text;
	}
}
