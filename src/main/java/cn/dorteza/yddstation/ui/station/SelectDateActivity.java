/*
 * Lets the user pick a check-in and a check-out date on three consecutive month grids, then
 * returns both dates to the caller. init reads the dates passed in and builds one DateEntity list
 * per month. Each list gets its own CalendarAdapter. All three adapters share the activity's
 * liveIn and liveOut fields. Through allDates they also share the same entity lists, so a tap in
 * any month restyles all of them. Taps go to setBind, which updates modes and tags, refreshes
 * every adapter and calls save once both dates are set. save sends the dates back with RESULT_OK
 * and finishes.
 */
package cn.dorteza.yddstation.ui.station;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.calendar.CalendarUtils;
import cn.dorteza.yddstation.utils.calendar.CalendarView;
import cn.dorteza.yddstation.utils.calendar.DateEntity;
import cn.dorteza.yddstation.utils.calendar.DpTransferPxUtils;
import cn.dorteza.yddstation.utils.calendar.MonthUtils;
import cn.dorteza.yddstation.widget.Toolbar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 时间选择控件
 */
public class SelectDateActivity extends BaseActivity{
	private CalendarView current;
	private CalendarView next;
	private CalendarView afterNext;
	private CalendarAdapter cAdapter;
	private CalendarAdapter nAdapter;
	private CalendarAdapter afAdapter;
	/**
	 * Holds the same list objects that each adapter displays, so changes made by resetList and
	 * setInList show in every grid after notifyDataSetChanged.
	 */
	private List<ArrayList<DateEntity>> allDates;
	private  boolean canBooking;
	private String strIn;
	private String strOut;
	/**
	 * Zero means no date is chosen. setBind writes these fields, and so does getView when it draws
	 * a cell tagged as check-in or check-out, so dates passed in become the starting selection
	 * once the cells are rendered.
	 */
	private long liveIn = 0;
	private long liveOut = 0;
	private TextView select_date_tip;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_date);
		mContext = this;
		init();
	}

	private void init()
	{
		Bundle bd = getIntent().getExtras();
		if (bd != null)
		{
			strIn = bd.getString("check.in.time");
			strOut = bd.getString("check.out.time");
			canBooking = bd.getBoolean("cn.dorteza.isDayBooking");
		}
		Toolbar tool = Toolbar.create(this);
		tool.isShowLeft(true);
		tool.isShowRight(false);
		tool.right_btn_layout.setOnClickListener(this);
		tool.left_btn_layout.setOnClickListener(this);
		select_date_tip = (TextView) findViewById(R.id.select_date_tip);
		tool.setTitleText(getResources().getString(R.string.choise_date));
		allDates = new ArrayList<ArrayList<DateEntity>>();
		current = (CalendarView) findViewById(R.id.mon_current);
		next = (CalendarView)findViewById(R.id.mon_next);
		afterNext = (CalendarView)findViewById(R.id.mon_after_next);

		// Months are added in display order: index 0 is the current month, 1 the next and 2 the
		// one after. This order matches the adapters below and the titles set with 1, 2 and 3.
		allDates.add(CalendarUtils.getMonth(MonthUtils.getCurrnetMon(),strIn,strOut));
		allDates.add(CalendarUtils.getMonth(MonthUtils.getNextMon(),strIn,strOut));
		allDates.add(CalendarUtils.getMonth(MonthUtils.getAfterNextMon(),strIn,strOut));
		cAdapter = new CalendarAdapter(mContext, allDates.get(0));
		nAdapter = new CalendarAdapter(mContext, allDates.get(1));
		afAdapter = new CalendarAdapter(mContext, allDates.get(2));
		current.setAdapter(cAdapter);
		next.setAdapter(nAdapter);
		afterNext.setAdapter(afAdapter);
		
		current.setTitle(MonthUtils.getYearMon(1));
		next.setTitle(MonthUtils.getYearMon(2));
		afterNext.setTitle(MonthUtils.getYearMon(3));
		tip(false);
	}



	/**
	 * The left button leaves without setting a result, so the caller keeps its old dates. The
	 * right button is hidden by init but would try to save.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.left_btn_layout:
			finish();
			whenFinish();
			break;
		case R.id.right_btn_layout:
			save();
			break;
		default:
			break;
		}
		super.onClick(v);
	}


	/**
	 * Back runs save, which only finishes when a check-out date exists and otherwise shows a
	 * toast. The event is reported as unhandled and super.onKeyDown is not called.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK){
			save();
		}
		return false;
	}
	
	/**
	 * Both dates are sent back as strings made by CalendarUtils.longToStringDate, under the
	 * check.in.new.date and check.out.new.date keys.
	 */
	private void save(){
		if (liveOut == 0){
			CustomToast.makeToast(mContext, getResources().getString(R.string.date_leave));
		}else{
			Intent intent = new Intent();
			intent.putExtra("check.in.new.date", CalendarUtils.longToStringDate(liveIn));
			intent.putExtra("check.out.new.date", CalendarUtils.longToStringDate(liveOut));
			setResult(RESULT_OK, intent);
			finish();
			whenFinish();
		}
	}


	/**
	 * Renders one month as square cells and routes each tap to setBind. As an inner class it reads
	 * and writes the activity's selection fields and all three months.
	 */
	class CalendarAdapter extends BaseAdapter {

		private  Context mContext;
		private int cell ;
		private ArrayList<DateEntity> dates;

		public CalendarAdapter(Context context, ArrayList<DateEntity> dates){
			this.dates = dates;
			this.mContext = context;
			// Seven equal columns fill the screen width less 60dp. For example, a 720px wide
			// screen at density 2 gives (720 - 120) / 7 = 85px, with the remainder dropped by
			// integer division.
			cell = (YddStationApplicaotion.displayWidth - DpTransferPxUtils.dip2px(context, 60))/7;
		}

		@Override
		public int getCount() {
			return dates.size();
		}

		@Override
		public Object getItem(int position) {
			return dates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh cell is built on every call and convertView is ignored, so each
			// notifyDataSetChanged redraws the whole month from the entities.
			final RelativeLayout ll = new RelativeLayout(mContext);
			ll.setLayoutParams(new AbsListView.LayoutParams(cell, cell));

			LinearLayout  child = new LinearLayout(mContext);
			child.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			ll.addView(child, rlp);

			TextView date = new TextView(mContext);
			date.setTextColor(Color.BLACK);
			LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp1.gravity = Gravity.CENTER_HORIZONTAL;
			child.addView(date, llp1);

			TextView liveTag = new TextView(mContext);
			liveTag.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp2.gravity = Gravity.CENTER_HORIZONTAL;
			// The negative top margin pulls the label 5dp up toward the day number.
			llp2.setMargins(0, DpTransferPxUtils.dip2px(mContext, -5), 0, 0);
			child.addView(liveTag, llp2);

			if (YddStationApplicaotion.displayWidth > 640){
				liveTag.setTextSize(16f);
				date.setTextSize(18f);
			}else{
				liveTag.setTextSize(13f);
				date.setTextSize(16f);
			}



			// A year of -1 marks a padding entry. Its cell stays in the grid to hold its column
			// but is made invisible.
			if (dates.get(position).getYear() != -1){
				date.setText(String.valueOf(dates.get(position).getDate()));
			}else{
				ll.setVisibility(View.INVISIBLE);//占位格子不可见
			}

			// Mode 0 is a selectable day and mode 1 is a day in the chosen stay, drawn in yellow.
			// Mode 2 is a disabled day, which resetList gives to days before today; its cell is
			// disabled so taps do not reach setBind.
			if (dates.get(position).getMode() == 0){
				ll.setBackgroundResource(R.drawable.calendar_cell_selector);
				date.setTextColor(getResources().getColor(R.color.calendar_black));
			}else if (dates.get(position).getMode() == 1){
				ll.setBackgroundColor(getResources().getColor(R.color.yellow));
				date.setTextColor(getResources().getColor(R.color.white));
			}else if (dates.get(position).getMode() == 2){
				date.setTextColor(getResources().getColor(R.color.calendar_cell_text_color));
				ll.setBackgroundColor(getResources().getColor(R.color.calendar_cell_enable_bg));
				ll.setEnabled(false);
			}

			// Tag 0 hides the label, 1 marks check-in, 2 marks check-out and 3 marks today. Tags 1
			// and 2 also copy the entity's time into liveIn or liveOut.
			switch (dates.get(position).getTag()){
			case 0:
				liveTag.setVisibility(View.GONE);
				break;
			case 1:
				liveTag.setVisibility(View.VISIBLE);
				liveTag.setText(getResources().getString(R.string.date_checkin));
				liveIn = dates.get(position).getTimes();
				break;
			case 2:
				liveTag.setText(getResources().getString(R.string.date_checkout));
				liveOut = dates.get(position).getTimes();
				break;
			case 3:
				date.setTextColor(getResources().getColor(R.color.calendar_yellow));
				liveTag.setTextColor(getResources().getColor(R.color.calendar_yellow));
				liveTag.setText(getResources().getString(R.string.date_today));
				break;
			}

			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setBind(position);
				}
			});
			return ll;
		}

		/**
		 * Tapping a day already in the stay starts over with that day as check-in. With only a
		 * check-in set, an earlier day moves the check-in, and a later one becomes check-out if
		 * CalendarUtils.bigThanSevenDays returns true; otherwise a toast is shown. With nothing
		 * set or both set, the tapped day becomes the new check-in.
		 */
		private synchronized void setBind(int position){
			try{
				// The prompt switches to asking for check-out on every tap, even a tap that is
				// rejected below.
				tip(true);
				long beat = dates.get(position).getTimes();
				// Same-day booking is refused unless the caller passed cn.dorteza.isDayBooking as
				// true.
				if (CalendarUtils.longEquealToday(beat) && !canBooking) {
					CustomToast.makeToast(mContext, "今天已经不能订了");
				} else {
					if (dates.get(position).getMode() == 1){
						resetList();
						liveIn = beat;
						liveOut = 0;
						dates.get(position).setTag(1);
						dates.get(position).setMode(1);
					}else{
						if (liveOut == 0 && liveIn != 0){
							if (liveIn > beat){
								resetList();
								liveIn = beat;
								dates.get(position).setTag(1);
								dates.get(position).setMode(1);
								tip(true);
							}else{
								if (CalendarUtils.bigThanSevenDays(liveIn, beat)){
									liveOut = beat;
									// setInList only changes modes, so the check-in cell keeps tag
									// 1 and this cell gets tag 2 next.
									setInList(liveIn, liveOut);
									dates.get(position).setTag(2);
								}else{
									CustomToast.makeToast(mContext, getResources().getString(R.string.date_over_toast));
								}
							}
						}else{
							resetList();
							liveIn = beat;
							liveOut = 0;
							dates.get(position).setMode(1);
							dates.get(position).setTag(1);
						}
					}
					// All three grids are refreshed because resetList and setInList may have
					// changed any month.
					cAdapter.notifyDataSetChanged();
					nAdapter.notifyDataSetChanged();
					afAdapter.notifyDataSetChanged();
					// A complete stay returns to the caller at once, with no confirm step.
					if (liveIn != 0 && liveOut != 0){
						save();
					}
				}
			}catch(Exception e){
				// Any failure is only printed, leaving the selection as far as it got.
				e.printStackTrace();
			}
		}

		/**
		 * Restores every day in all three months to its base look: days before today are disabled,
		 * today is labelled, and later days are plain.
		 */
		public void resetList(){
			for (int i = 0; i < allDates.size(); i++) {
				for (int j = 0; j < allDates.get(i).size(); j++) {
					// Times are compared with today's value from CalendarUtils.formatDate,
					// recomputed for each entry; only an exact match counts as today.
					if (allDates.get(i).get(j).getTimes()<CalendarUtils.formatDate(new Date()).getTimeInMillis()){
						allDates.get(i).get(j).setMode(2);
						allDates.get(i).get(j).setTag(0);
					}else{
						if(allDates.get(i).get(j).getTimes() == CalendarUtils.formatDate(new Date()).getTimeInMillis()){
							allDates.get(i).get(j).setMode(0);
							allDates.get(i).get(j).setTag(3);
						}else{
							allDates.get(i).get(j).setMode(0);
							allDates.get(i).get(j).setTag(0);
						}
					}
				}
			}
		}

		/**
		 * Marks every entity from in to out inclusive as mode 1 across all three months, and
		 * leaves tags unchanged. For example, a check-in on the 28th and a check-out on the 3rd of
		 * the next month colours both grids.
		 */
		public void setInList(long in, long out){
			for (int i = 0; i < allDates.size(); i++) {
				for (int j = 0; j < allDates.get(i).size(); j++) {
					long tempTimes = allDates.get(i).get(j).getTimes();
					if (tempTimes >= in && tempTimes <= out){
						allDates.get(i).get(j).setMode(1);
					}
				}
			}
		}

	}
	
	
	/**
	 * true asks for a check-out date and false for a check-in date. init starts with false and
	 * setBind switches to true.
	 */
	private void tip(boolean flag){
		if (flag){
			select_date_tip.setText("请选择离店日期");
		}else{
			select_date_tip.setText("请选择入住日期");
		}
	}
}
