package cn.dorteza.yddstation.wallet;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.user.CashAccount;

import static org.junit.Assert.assertEquals;

public class CashAccountTest extends WalletCase {

	@Test
	public void showsBalanceAndPagesThroughRebates() {
		// Thirteen rebates with ids 800 to 812 are added. Only id 800 (i == 0) has a negative
		// amount, which is how row 2 comes to show the minus form -￥5.
		for (int i = 0; i < 13; i++) {
			JsonObject r = new JsonObject();
			r.addProperty("id", String.valueOf(800 + i));
			r.addProperty("memberId", "10001");
			r.addProperty("money", i == 0 ? -5 : 1);
			r.addProperty("description", "返现" + i);
			r.addProperty("createtime", "2020-01-01 10:00:00");
			// add(0, ...) puts each new rebate at the head of the store's list, in front of the
			// rebates already there; row 0 showing 702 proves those exist.
			BackendServer.store().rebates.add(0, r);
		}
		CashAccount a = start(CashAccount.class);
		PullToRefreshListView view = (PullToRefreshListView) a.findViewById(R.id.account_refresh_list);
		ListView list = view.getRefreshableView();
		waitRows(list, 13);
		assertEquals("账户余额：  ￥32", text(a, R.id.cash_account_textview));
		assertEquals("流水号： 702", rowText(list, 0, R.id.serial_number));
		assertEquals("￥10", rowText(list, 0, R.id.cash));
		assertEquals("-￥5", rowText(list, 2, R.id.cash));
		// BOTH is the mode while a next page may follow. After page 2 takes the count from 13 to
		// 15, the asserted switch to PULL_FROM_START shows that pulling up is turned off once the
		// last page is in.
		assertEquals(PullToRefreshBase.Mode.BOTH, view.getMode());
		pull(view, true);
		waitRows(list, 15);
		assertEquals("流水号： 812", rowText(list, 14, R.id.serial_number));
		assertEquals("2", BackendServer.store().last("hotel/myRebates").params.get("pageIndex"));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, view.getMode());
		pull(view, false);
		waitRows(list, 13);

		// a failed pull down keeps the rows shown
		BackendServer.store().failing.add("hotel/myRebates");
		view.setRefreshing(false); // as the gesture leaves it until the reply
		pull(view, false);
		waitUntil(() -> !view.isRefreshing());
		// Counts data rows only: the adapter total minus header and footer views must still equal
		// the 13 rows of the first page.
		assertEquals(13, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
