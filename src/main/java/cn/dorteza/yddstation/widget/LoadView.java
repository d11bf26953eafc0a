/*
 * Drives a status panel with mutually exclusive states: loading, error, no-data and finished. A
 * LoadView is built from an Activity or a view root, looks up its panels once, and wires their
 * clicks to the reload and no-data listeners, which callers set afterwards. Each state method
 * shows one panel, hides the other two, and shows or hides the load_parent container. The layout
 * must contain on_error and on_nodate, since the constructors attach click listeners to them
 * without checking for null.
 */
package cn.dorteza.yddstation.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.utils.AnimUtils;

public class LoadView {
	private static LoadView loadView;
	public LinearLayout error;
	private RelativeLayout load;
	public LinearLayout on_nodate;
	public TextView on_nodate_text;
	private ImageView progress_img;
	private ImageView progress_img1;
	private RelativeLayout load_parent;
	private TextView on_progress_text;
	public ReloadListener listener;
	public NoDateClickListener noDateClickListener;

	public NoDateClickListener getNoDateClickListener() {
		return noDateClickListener;
	}

	public void setNoDateClickListener(NoDateClickListener noDateClickListener) {
		this.noDateClickListener = noDateClickListener;
	}

	public ReloadListener getListener() {
		return listener;
	}

	public void setReloadListener(ReloadListener listener) {
		this.listener = listener;
	}

	/**
	 * Each call builds a new LoadView and overwrites the static loadView field; the returned
	 * object is the one to keep.
	 */
	public synchronized static LoadView create(Activity activity) {
		loadView = new LoadView(activity);
		return loadView;
	}

	public synchronized static LoadView create(View context) {
		loadView = new LoadView(context);
		return loadView;
	}

	/**
	 * Resolves the same ids as the Activity constructor, but under any view root rather than the
	 * Activity's content.
	 */
	public LoadView(View context) {
		error = (LinearLayout) context.findViewById(R.id.on_error);
		load = (RelativeLayout) context.findViewById(R.id.on_progress);
		on_nodate = (LinearLayout) context.findViewById(R.id.on_nodate);
		load_parent = (RelativeLayout) context.findViewById(R.id.load_parent);
		on_nodate_text = (TextView) context.findViewById(R.id.on_nodate_text);
		on_progress_text = (TextView) context.findViewById(R.id.on_progress_text);
		progress_img=(ImageView) context.findViewById(R.id.progress_img);
		progress_img1=(ImageView) context.findViewById(R.id.progress_img1);
		// The error panel click goes straight to the reload listener, so setReloadListener must be
		// called before the panel can be tapped.
		error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.reload();
			}
		});

		// A no-data click is ignored when no NoDateClickListener is set.
		on_nodate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noDateClickListener != null) {
					noDateClickListener.noDateClick();
				}
			}
		});
	}

	private LoadView(Activity activity) {
		error = (LinearLayout) activity.findViewById(R.id.on_error);
		load = (RelativeLayout) activity.findViewById(R.id.on_progress);
		on_nodate = (LinearLayout) activity.findViewById(R.id.on_nodate);
		load_parent = (RelativeLayout) activity.findViewById(R.id.load_parent);
		on_nodate_text = (TextView) activity.findViewById(R.id.on_nodate_text);
		on_progress_text = (TextView) activity.findViewById(R.id.on_progress_text);
		progress_img1=(ImageView) activity.findViewById(R.id.progress_img1);
		progress_img=(ImageView) activity.findViewById(R.id.progress_img);
		error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.reload();
			}
		});

		on_nodate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noDateClickListener != null) {
					noDateClickListener.noDateClick();
				}
			}
		});
	}

	public void onError() {
		// All three panels must have been found, otherwise the call does nothing; load_parent is
		// optional.
		if (error != null && load != null && on_nodate != null) {
			error.setVisibility(View.VISIBLE);
			load.setVisibility(View.GONE);
			on_nodate.setVisibility(View.GONE);
			if (load_parent != null) {
				load_parent.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onLoad() {
		if (error != null && load != null && on_nodate != null) {
			error.setVisibility(View.GONE);
			load.setVisibility(View.VISIBLE);
			on_nodate.setVisibility(View.GONE);
			if (load_parent != null) {
				load_parent.setVisibility(View.VISIBLE);
			}
			// Restarts both spinner animations each time loading is shown.
			AnimUtils.progress(progress_img);
			AnimUtils.progress1(progress_img1);
		}
	}

	/**
	 * Text shown with the progress panel; on_progress_text is optional in the layout.
	 */
	public void setMessage(String text) {
		if (on_progress_text != null) {
			on_progress_text.setText(text);
		}
	}

	/**
	 * Unlike the other states, load_parent is hidden even when the three panels were not found.
	 */
	public void onloadFinish() {
		if (error != null && load != null && on_nodate != null) {
			error.setVisibility(View.GONE);
			load.setVisibility(View.GONE);
			on_nodate.setVisibility(View.GONE);
		}
		if (load_parent != null) {
			load_parent.setVisibility(View.GONE);
		}
	}

	public void onNoDate(String text) {
		if (error != null && load != null && on_nodate != null) {
			error.setVisibility(View.GONE);
			load.setVisibility(View.GONE);
			on_nodate.setVisibility(View.VISIBLE);
			on_nodate_text.setText(text);
			if (load_parent != null) {
				load_parent.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onNoDate(int text) {
		if (error != null && load != null && on_nodate != null) {
			error.setVisibility(View.GONE);
			load.setVisibility(View.GONE);
			on_nodate.setVisibility(View.VISIBLE);
			// An id of 0 means no text was chosen, so a fixed default message is shown; any other
			// value is passed to setText as a string resource id.
			if (text == 0) {
				on_nodate_text.setText("暂无符合您条件的驿站");
			} else {
				on_nodate_text.setText(text);
			}
			if (load_parent != null) {
				load_parent.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Called when the error panel is tapped.
	 */
	public interface ReloadListener {
		public void reload();
	}

	public interface NoDateClickListener {
		public void noDateClick();
	}
}
