package cn.dorteza.yddstation.innpa;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.entity.ApiLogtoken;

/** Helpers of the inn party and photo tests: member 10001 with a token, lists, the shown copy of a view. */
abstract class InnpaCase extends AppCase {

	static void login() {
		BackendServer.store().tokens.put("T10001", "10001");
		ApiLogtoken token = new ApiLogtoken();
		token.setDodoUuid("DU10001");
		token.setToken("T10001");
		token.setAccessToken("T10001");
		YddSharePreference.putContent(RuntimeEnvironment.getApplication(), "userinfo", token);
		YddStationApplicaotion.memberId = "10001";
		YddSharePreference.putMemberId(RuntimeEnvironment.getApplication(), "10001");
		YddSharePreference.putUserName(RuntimeEnvironment.getApplication(), "小明");
	}

	static void logout() {
		YddStationApplicaotion.memberId = "";
		YddSharePreference.putMemberId(RuntimeEnvironment.getApplication(), "");
	}

	/** Waits until the list's adapter holds exactly this many rows (headers and footers not counted). */
	static void waitRows(final ListView list, final int rows) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
			}
		});
	}

	/** Shows the list's last row and tells its scroll listener that scrolling stopped there. */
	static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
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
