package cn.dorteza.yddstation.wallet;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;

/** Helpers of the wallet tests: member 10001 logged in, lists and toasts to wait for. */
abstract class WalletCase extends AppCase {

	@Before
	public void login() {
		YddStationApplicaotion.memberId = "10001";
		YddSharePreference.putMemberId(RuntimeEnvironment.getApplication(), "10001");
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void waitToast(final String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the list shows this many rows besides its header and footer views. */
	static void waitRows(final ListView list, final int rows) {
		waitUntil(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
	}

	/** What the list's pull-up (up) or pull-down gesture calls. */
	static void pull(PullToRefreshListView view, boolean up) {
		PullToRefreshBase.OnRefreshListener2<ListView> l = ReflectionHelpers.getField(view, "mOnRefreshListener2");
		if (up) {
			l.onPullUpToRefresh(view);
		} else {
			l.onPullDownToRefresh(view);
		}
	}

	/** A view's text in the given row (not counting header views). */
	static String rowText(ListView list, int row, int id) {
		int at = list.getHeaderViewsCount() + row;
		return ((TextView) list.getAdapter().getView(at, null, list).findViewById(id)).getText().toString();
	}
}
