/*
 * Wraps a load-more footer's spinner and label, switching them between an animated loading state
 * and a finished state; create looks up both child views once, and each state method then changes
 * them in place.
 */
package cn.dorteza.yddstation.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.utils.AnimUtils;

public class FooterView {
    private static FooterView footer;
    private ImageView spinner;
    private TextView spinner_txt;

    private FooterView(View v) {
        spinner = (ImageView) v.findViewById(R.id.load_more_spinner);
        spinner_txt = (TextView) v.findViewById(R.id.loading_more_textview);
    }

    /**
     * Builds a fresh wrapper on each call and stores it in the static field, replacing any earlier
     * one.
     */
    public synchronized static FooterView create(View view) {
        footer = new FooterView(view);
        return footer;
    }

    public void onLoading() {
        if (spinner != null && spinner_txt != null) {
                AnimUtils.progress1(spinner);
                spinner.setVisibility(View.VISIBLE);
                spinner_txt.setText(R.string.loading_more);
                spinner_txt.setVisibility(View.VISIBLE);
        }
    }

    public void onComple() {
        if (spinner != null && spinner_txt != null) {
                spinner.setAnimation(null);
                spinner.setVisibility(View.GONE);
                spinner_txt.setText("加载完毕");
                spinner_txt.setVisibility(View.VISIBLE);
        }
    }
}
