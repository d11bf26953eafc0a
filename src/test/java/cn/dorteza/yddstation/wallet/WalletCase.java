package cn.dorteza.yddstation.wallet;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;

import cn.dorteza.yddstation.AppCase;

/** Helpers of the wallet tests: member 10001 logged in, list rows. */
abstract class WalletCase extends AppCase {

	@Before
	public void loginSeedMember() {
		login("10001");
	}

	/** A view's text in the given row (not counting header views). */
	static String rowText(ListView list, int row, int id) {
		int at = list.getHeaderViewsCount() + row;
		return ((TextView) list.getAdapter().getView(at, null, list).findViewById(id)).getText().toString();
	}
}
