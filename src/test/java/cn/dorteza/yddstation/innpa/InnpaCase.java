package cn.dorteza.yddstation.innpa;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import cn.dorteza.yddstation.AppCase;

/** Helpers of the inn party and photo tests: paging lists, the shown copy of a view, parties. */
abstract class InnpaCase extends AppCase {

	/** Shows the list's last row and tells its scroll listener that scrolling stopped there. */
	static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		idle();
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The view with this id that is on screen (a tabbed screen holds several copies). */
	static View shown(Activity a, int id) {
		return shown(a.getWindow().getDecorView(), id);
	}

	private static View shown(View v, int id) {
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shown(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A copy of party 1 under another id (so that a list has more than one page). */
	static JsonObject party(int parid) {
		JsonObject pa = BackendServer.store().parties.get("1").deepCopy();
		pa.addProperty("parid", parid);
		pa.addProperty("title", "派对" + parid);
		return pa;
	}
}
