/*
 * Covers the member's review list. It pages 13 at a time and adds a footer item. Deleting a review
 * older than a day is refused with a toast. A fresh one asks for confirmation, keeps its row when
 * the server refuses and drops the row when the delete succeeds. longPress calls the list's
 * long-click listener with an adapter-built view, row reads an item's comment text, and count
 * counts only ReviewEntity items, so the footer is left out.
 */
package cn.dorteza.yddstation.orders;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.ReviewEntity;
import cn.dorteza.yddstation.ui.user.MyReviewsActivity;

import static org.junit.Assert.assertEquals;

public class MyReviewsTest extends OrdersCase {

	@Test
	public void listsMyReviewsAndDeletesOnlyOneUnderADayOld() {
		login("10001");
		// The copy of store entry 4 gets a new id, order 30003 and a createtime of now in
		// yyyy-MM-dd HH:mm:ss, which puts it under a day old.
		final JsonObject fresh = BackendServer.store().reviews.get(4).deepCopy();
		fresh.addProperty("reviewId", "406");
		fresh.addProperty("orderId", "30003");
		fresh.addProperty("description", "刚住完，很满意");
		fresh.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		final List<JsonObject> reviews = BackendServer.store().reviews;
		reviews.add(fresh);

		MyReviewsActivity a = start(MyReviewsActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.assist_center_listview);
		waitRowsAtLeast(list, 3); // two reviews and the footer
		// The fresh review comes first and the older one second.
		assertEquals("点评：刚住完，很满意", row(list, 0));
		assertEquals("点评：四合院很有味道。", row(list, 1));
		assertEquals("13", BackendServer.store().last("hotel/userReview").params.get("pageSize"));

		// Long-pressing the older row, at position 1, toasts the 24-hour rule.
		longPress(list, 1);
		assertEquals("驿站点评，24小时后不可以删除", ShadowToast.getTextOfLatestToast());
		longPress(list, 0);
		reviews.remove(fresh); // already gone on the server: the refusal keeps the row
		assertEquals("你确认要删除该点评？", confirm());
		waitToast("删除失败");
		// After the refusal the list still counts two reviews.
		assertEquals(2, count(list));
		// Putting the review back lets the second delete succeed. The wait holds until the list
		// has one review and the store no longer has it.
		reviews.add(fresh);
		longPress(list, 0);
		confirm();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(list) == 1 && !reviews.contains(fresh);
			}
		});
	}

	@Test
	public void loadsTheNextPageAtTheFooter() {
		login("10001");
		for (int i = 0; i < 13; i++) { // 14 reviews: more than a page of 13
			JsonObject r = BackendServer.store().reviews.get(4).deepCopy();
			// The ids are "50" + i, so 500 to 5012; for example i = 12 gives 5012.
			r.addProperty("reviewId", "50" + i);
			BackendServer.store().reviews.add(r);
		}
		final MyReviewsActivity a = start(MyReviewsActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.assist_center_listview);
		waitRowsAtLeast(list, 14); // a page and the footer
		a.onScroll(list, 1, 13, 14); // the footer comes into sight
		// The IDLE state after a scroll that shows the footer asks for the next page, which goes
		// out with pageIndex 2.
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(list) == 14;
			}
		});
		assertEquals("2", BackendServer.store().last("hotel/userReview").params.get("pageIndex"));
		a.onScroll(list, 2, 13, 15); // all in: the footer stays hidden, no further request
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// With all 14 reviews loaded, position 14 is the footer, and its view is GONE.
		assertEquals(View.GONE, list.getAdapter().getView(14, null, list).getVisibility());
	}

	static void longPress(ListView list, int position) {
		View v = list.getAdapter().getView(position, null, list);
		AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
		// The position doubles as the id. The listener gets a freshly built view, not the one on
		// screen.
		l.onItemLongClick(list, v, position, position);
	}

	static String row(ListView list, int position) {
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(R.id.comment_content)).getText().toString();
	}

	static int count(ListView list) {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			n += list.getAdapter().getItem(i) instanceof ReviewEntity ? 1 : 0;
		}
		return n;
	}
}
