package cn.dorteza.yddstation.wallet;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.user.ExchangeRecordActivity;
import cn.dorteza.yddstation.ui.user.MyPointListActivity;
import cn.dorteza.yddstation.ui.user.MyPointsActivity;
import cn.dorteza.yddstation.ui.station.YddAdWebViewActivity;

import static org.junit.Assert.assertEquals;

public class MyPointsTest extends WalletCase {

	@Test
	public void showsPointsTheirHistoryAndExchanges() {
		MyPointsActivity a = start(MyPointsActivity.class, new Intent()
				.putExtra("cn.dorteza.yddstation.totalPoints", 2600)
				.putExtra("cn.dorteza.yddstation.titleTotalPoints", 2800)
				.putExtra("cn.dorteza.yddstation.freezePoints", 0));
		// The total shown is totalPoints, 2600, not titleTotalPoints, 2800; the exchangeable
		// figure is also 2600 and the frozen figure 0.
		assertEquals("2600", text(a, R.id.point_total_points));
		assertEquals("可兑换积分:2600", text(a, R.id.point_exchange_points));
		assertEquals("冻结积分：0", text(a, R.id.point_frozen_points));

		click(a, R.id.point_list_rl);
		Intent next = nextStarted(a);
		assertEquals(MyPointListActivity.class.getName(), next.getComponent().getClassName());
		MyPointListActivity points = start(MyPointListActivity.class, next);
		ListView list = ((PullToRefreshListView) points.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitRows(list, 3);
		assertEquals("兑换优惠券", rowText(list, 0, R.id.point_item_desc));
		// Row 0 is the coupon exchange, and row 2 shows 2000 points.
		assertEquals("2000", rowText(list, 2, R.id.point_item_point));

		click(a, R.id.exchange_record_rl);
		next = nextStarted(a);
		assertEquals(ExchangeRecordActivity.class.getName(), next.getComponent().getClassName());
		ExchangeRecordActivity records = start(ExchangeRecordActivity.class, next);
		list = ((PullToRefreshListView) records.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitRows(list, 1);
		// The single exchange record shows its points as negative, -200.
		assertEquals("-200", rowText(list, 0, R.id.point_item_point));

		click(a, R.id.point_intro_rl);
		next = nextStarted(a);
		assertEquals(YddAdWebViewActivity.class.getName(), next.getComponent().getClassName());
		// The intro page's address reaches the web screen under the extra com.ydd.adlink.
		assertEquals("http://m.pointsapp.example/html/pointintro.html", next.getStringExtra("com.ydd.adlink"));
	}
}
