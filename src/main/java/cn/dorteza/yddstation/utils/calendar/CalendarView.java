/*
 * Compound view that inflates the mcalendar layout into itself, shows a year and month title, and
 * hosts a SuperGridview whose cells come from a caller-supplied adapter. Both constructors run
 * init, so the title and grid views exist before setTitle or setAdapter is called.
 */
package cn.dorteza.yddstation.utils.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.widget.SuperGridview;

import java.util.Calendar;

public class CalendarView extends LinearLayout {


    private View content;

    private TextView year;
    private TextView month;
    private SuperGridview gv;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The layout is inflated with a null parent and then added, so the root's layout_*
        // attributes from the XML are not applied.
        content = LayoutInflater.from(getContext()).inflate(R.layout.mcalendar, null);
        addView(content);

        year = (TextView) content.findViewById(R.id.date_year);
        month = (TextView) content.findViewById(R.id.date_month);
        gv = (SuperGridview) content.findViewById(R.id.date_grid);
    }

    public void setTitle( Calendar time ){
        year.setText(time.get(Calendar.YEAR) + "年");
        // Calendar.MONTH is zero-based, hence the +1 before 月 is appended.
        month.setText((time.get(Calendar.MONTH)+1)+"月");

    }

    public void setAdapter( BaseAdapter adapter ){
        gv.setAdapter(adapter);
    }


}
