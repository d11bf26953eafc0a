package cn.dorteza.yddstation.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;
import cn.dorteza.yddstation.ui.user.FavoriteHotelActivity;
import cn.dorteza.yddstation.ui.user.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class FavoriteHotelTest extends WalletCase {

	/**
	 * H5 is the hotel of the seeded favourite at row 13 after paging; H2 is the hotel of the one
	 * at row 14, which the first test deletes.
	 */
	static final String H2 = "H0000000000000000000000000000002", H5 = "H0000000000000000000000000000005";

	@Test
	public void pagesOpensAndRemovesFavourites() {
		// The 13 added favourites plus the 2 seeded ones make 15: a first page of 13 rows and a
		// second page of 2.
		addFavourites(13);
		FavoriteHotelActivity a = start(FavoriteHotelActivity.class);
		PullToRefreshListView view = (PullToRefreshListView) a.findViewById(R.id.favorite_refresh_list);
		ListView list = view.getRefreshableView();
		waitRows(list, 13);
		pull(view, true);
		waitRows(list, 15);
		assertEquals("胡同四合院", rowText(list, 13, R.id.favoritehotel_name));

		// performItemClick takes the adapter position, so the header view count is added to the
		// row index.
		list.performItemClick(null, list.getHeaderViewsCount() + 13, 0);
		Intent open = nextStarted(a);
		assertEquals(HotelInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(H5, ((HotelEntity) open.getSerializableExtra("cn.dorteza.yddstation.hoteldetail")).getHotelId());

		int at = list.getHeaderViewsCount() + 14;
		// The long press is fired through the listener with the same value as both position and
		// id, then confirmed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, at, at);
		confirm();
		waitToast("删除成功");
		// 14 rows remain once the deleted row is gone from the list.
		waitRows(list, 14);
		waitUntil(() -> BackendServer.store().last("hotel/delFavoriteHotel") != null);
		synchronized (BackendServer.class) { // the call is logged before the handler, holding this lock, removes the row
			for (JsonObject f : BackendServer.store().favourites) {
				assertFalse(H2.equals(f.get("hotelId").getAsString()));
			}
		}
	}

	@Test
	public void pagingAfterADeleteSkipsNone() {
		addFavourites(13);
		FavoriteHotelActivity a = start(FavoriteHotelActivity.class);
		PullToRefreshListView view = (PullToRefreshListView) a.findViewById(R.id.favorite_refresh_list);
		ListView list = view.getRefreshableView();
		waitRows(list, 13);
		// n is the store's count before the delete; the wait below needs it to drop by one and
		// reads it under the same lock the handler holds.
		int n = BackendServer.store().favourites.size(), at = list.getHeaderViewsCount();
		list.getOnItemLongClickListener().onItemLongClick(list, null, at, at);
		confirm();
		waitUntil(() -> { synchronized (BackendServer.class) { return BackendServer.store().favourites.size() == n - 1; } });
		pull(view, true); // the favourite moved up onto page one is not skipped
		waitRows(list, 13);
		// 15 favourites with one from page one deleted leaves 14, and 胡同四合院 moves from index 13 to
		// 12. A second page started at offset 13 would miss it, so row 12 must show it.
		assertEquals("胡同四合院", rowText(list, 12, R.id.favoritehotel_name));
	}

	@Test
	public void guestLogsInFirst() {
		// With no member, the screen shows a login prompt instead of loading.
		YddStationApplicaotion.memberId = "";
		FavoriteHotelActivity a = start(FavoriteHotelActivity.class);
		assertEquals("请先登录~", text(a, R.id.nodata_txt));
		((View) a.findViewById(R.id.nodata_txt).getParent()).performClick();
		Intent login = nextStarted(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		YddStationApplicaotion.memberId = "10001";
		// Setting the member before handing back RESULT_OK lets the screen load. Only the 2 seeded
		// favourites exist, because this test adds none.
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.favorite_refresh_list)).getRefreshableView();
		waitRows(list, 2);
	}

	private static void addFavourites(int n) {
		for (int i = 0; i < n; i++) {
			JsonObject f = new JsonObject();
			f.addProperty("memberId", "10001");
			f.addProperty("hotelId", "H0000000000000000000000000000001");
			f.addProperty("favoritetime", "2020-01-01 10:00:00");
			BackendServer.store().favourites.add(f);
		}
	}
}
