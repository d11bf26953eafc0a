/*
 * Walks the screens reached from the hotel page: the photo gallery and photo preview, the intro
 * with its services grid, and the paged review list. It then follows a room's detail to the order
 * form and on to the order-services sheet. The review test inserts 23 extra reviews into the
 * shared store to force a second page and removes them in a finally block. Prices are checked at
 * each step to be the same app price of one night.
 */
package cn.dorteza.yddstation.hotel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import com.google.gson.JsonObject;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.station.CommentsActivity;
import cn.dorteza.yddstation.ui.station.DisplayHotelImgsActivity;
import cn.dorteza.yddstation.ui.station.FillInOrderActivity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;
import cn.dorteza.yddstation.ui.station.HotelIntroActivity;
import cn.dorteza.yddstation.ui.station.HotelOrderServicesActivity;
import cn.dorteza.yddstation.ui.station.PhotoPreviewActivity;
import cn.dorteza.yddstation.ui.station.RoomInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HotelScreensTest extends HotelCase {

	@Test
	public void browsesHotelPhotosAndPreviewsAPickedPhoto() throws Exception {
		HotelInfoActivity a = open(LAKE);
		click(a, R.id.hotel_cover_img);
		DisplayHotelImgsActivity g = start(DisplayHotelImgsActivity.class, nextStarted(a));
		assertEquals("西湖边客栈", text(g, R.id.title_text));
		assertEquals("1/3", text(g, R.id.txt_img_index));
		((ViewPager) g.findViewById(R.id.img_viewpage)).setCurrentItem(2);
		// setCurrentItem is zero-based, so item 2 of the three images shows as 3/3.
		assertEquals("3/3", text(g, R.id.txt_img_index));

		// A real 400x300 PNG is written, so the preview has a decodable file. Confirming returns
		// affirm true and a path that exists as a file.
		File pick = File.createTempFile("pick", ".png");
		FileOutputStream out = new FileOutputStream(pick);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		PhotoPreviewActivity p = start(PhotoPreviewActivity.class, new Intent().putExtra("com.sportq.photopath", pick.getPath()));
		click(p, R.id.pre_confirm);
		assertTrue(p.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		Intent r = shadowOf(p).getResultIntent();
		assertTrue(r.getBooleanExtra("com.sportq.affirm", false));
		assertTrue(new File(r.getStringExtra("com.sportq.issuebitmapurl")).isFile());

		// Appending "x" names a file that does not exist. The screen finishes at once, and the
		// result's affirm extra is false.
		PhotoPreviewActivity gone = start(PhotoPreviewActivity.class, new Intent().putExtra("com.sportq.photopath", pick.getPath() + "x"));
		assertTrue(gone.isFinishing());
		assertFalse(shadowOf(gone).getResultIntent().getBooleanExtra("com.sportq.affirm", true));
	}

	@Test
	public void readsIntroReviewsRoomDetailAndOrderServices() {
		HotelInfoActivity a = open(LAKE);
		click(a, R.id.station_intro);
		HotelIntroActivity intro = start(HotelIntroActivity.class, nextStarted(a));
		assertEquals("推窗见湖，步行五分钟到断桥。", text(intro, R.id.hotelintro_content));
		assertEquals("入住需出示身份证", text(intro, R.id.ordermemo_content));
		GridView services = (GridView) intro.findViewById(R.id.stage_services);
		// Position 1 of the services grid is bound on demand with getView, the same way room()
		// binds rows.
		assertEquals("餐厅", ((TextView) services.getAdapter().getView(1, null, services)
				.findViewById(R.id.stage_services_name)).getText().toString());

		// 23 older reviews besides the three: one more than a page of 25.
		List<JsonObject> older = new ArrayList<JsonObject>();
		for (int n = 0; n < 23; n++) {
			JsonObject r = BackendServer.store().reviews.get(1).deepCopy();
			r.addProperty("reviewId", "old" + n);
			older.add(r);
		}
		// addAll at index 0 puts the older reviews ahead of the three, giving 26 in all.
		BackendServer.store().reviews.addAll(0, older);
		try {
			click(a, R.id.info_comment);
			CommentsActivity c = start(CommentsActivity.class, nextStarted(a));
			final ListView reviews = (ListView) c.findViewById(R.id.stage_critique_listview);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return reviews.getAdapter() != null;
				}
			});
			assertEquals(LAKE, BackendServer.store().last("/hotel/review").params.get("hotelId"));
			// Row 0 is a header carrying the total of 26; the first review starts at row 1.
			assertEquals("共26人点评", ((TextView) reviews.getAdapter().getView(0, null, reviews)
					.findViewById(R.id.all_critique_person)).getText().toString());
			assertEquals("旅友：阿杰", ((TextView) reviews.getAdapter().getView(1, null, reviews)
					.findViewById(R.id.item_customer_name)).getText().toString());
			c.onScroll(reviews, 0, 27, 27); // scrolled to the end: the next page is appended
			c.onScrollStateChanged(reviews, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					// 26 reviews at 25 per page leave one for page two, and the wait ends once the
					// adapter holds 28 rows.
					return reviews.getAdapter().getCount() == 28;
				}
			});
			assertEquals("2", BackendServer.store().last("/hotel/review").params.get("pageIndex"));
		} finally {
			// Removing the copies restores the store for later tests, even if an assertion above
			// fails.
			BackendServer.store().reviews.removeAll(older);
		}

		assertEquals("268", ((TextView) room(a, 0).findViewById(R.id.room_price)).getText().toString()); // the app price
		room(a, 0).performClick();
		RoomInfoActivity room = start(RoomInfoActivity.class, nextStarted(a));
		assertEquals("大床房", text(room, R.id.txt_room_name));
		// Each facility name is followed by a space, so the text ends with one.
		assertEquals("卫浴 电视 空调 ", text(room, R.id.txt_room_facility));
		assertEquals("268", text(room, R.id.txt_room_price));
		click(room, R.id.btn_room_book);
		Intent book = nextStarted(room);
		assertEquals(FillInOrderActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("西湖边客栈", book.getStringExtra("cn.dorteza.yddstation.hotelname"));

		final FillInOrderActivity f = start(FillInOrderActivity.class, book);
		waitVisible(f, R.id.layout_orderService);
		// The order form titles the price as app-only and totals one night at 268.
		assertEquals("手机专享：", text(f, R.id.txt_order_title));
		waitUntil(() -> "268".equals(text(f, R.id.bottom_order_total))); // one night at the app price
		click(f, R.id.layout_orderService);
		HotelOrderServicesActivity s = start(HotelOrderServicesActivity.class, nextStarted(f));
		assertEquals("提前1天可退", text(s, R.id.txt_order_refund_name));
		assertEquals("离店之后点评能够获得￥20元返现", text(s, R.id.txt_order_rebate_desc));
		// With no promotion chosen on the order form, the services sheet says so; the close layout
		// finishes the sheet.
		assertEquals("您尚未选择商家促销", text(s, R.id.txt_order_promotion_desc));
		click(s, R.id.order_service_close_layout);
		assertTrue(s.isFinishing());
	}
}
