/*
 * Exercises the hotel page against the BackendServer store. The tests cover the room list for the
 * stay dates, the reload after a new date pick, and booking a room, which hands the room and hotel
 * name to the order form. They also cover a retry after a failed detail request, rooms and hotels
 * that cannot be booked, favourites gated by login, and sharing. Several tests edit the shared
 * store directly: the minNight change is undone in a finally block, and the favourite test clears
 * memberId at both ends.
 */
package cn.dorteza.yddstation.hotel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.entity.HotelRoomEntity;
import cn.dorteza.yddstation.ui.share.ShareActivity;
import cn.dorteza.yddstation.ui.station.FillInOrderActivity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;
import cn.dorteza.yddstation.ui.station.SelectDateActivity;
import cn.dorteza.yddstation.ui.user.LoginActivity;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.wxapi.WXEntity;
import com.google.gson.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HotelInfoActivityTest extends HotelCase {

	@Test
	public void listsRoomsForStayDatesReloadsForNewDatesAndBooksARoom() {
		final HotelInfoActivity a = open(LAKE);
		assertEquals("西湖边客栈", text(a, R.id.title_text));
		assertEquals(2, ((ListView) a.findViewById(R.id.hotel_info_list)).getAdapter().getCount());
		// Before any date is picked, the first room request sends findDay(1) as check-in.
		assertEquals(TimeUtil.findDay(1), BackendServer.store().last("/hotel/roomList").params.get("checkin"));

		click(a, R.id.go_select_date2);
		Intent pick = nextStarted(a);
		assertEquals(SelectDateActivity.class.getName(), pick.getComponent().getClassName());
		// The date picker is handed the current check-out, findDay(2).
		assertEquals(TimeUtil.findDay(2), pick.getStringExtra("check.out.time"));
		final String in = TimeUtil.findDay(4), out = TimeUtil.findDay(6);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("check.in.new.date", in).putExtra("check.out.new.date", out));
		// The wait needs both conditions. Checkout equal to the new date proves the reload request
		// went out, since the open request sent findDay(2), and the visible bottom part proves its
		// answer was rendered.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return out.equals(BackendServer.store().last("/hotel/roomList").params.get("checkout"))
						&& a.findViewById(R.id.info_btm_part).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(in, BackendServer.store().last("/hotel/roomList").params.get("checkin"));
		// The picked check-in is also saved as the default check-in preference.
		assertEquals(in, YddSharePreference.getDefaultCheckIn(a));

		// room() binds a fresh row view; its status button starts the order form with that row's
		// room, here room 1001.
		room(a, 0).findViewById(R.id.room_status_btn).performClick();
		Intent book = nextStarted(a);
		assertEquals(FillInOrderActivity.class.getName(), book.getComponent().getClassName());
		assertEquals(1001, ((HotelRoomEntity) book.getSerializableExtra("cn.dorteza.yddstation.hotelroom")).getRoomId());
		assertEquals("西湖边客栈", book.getStringExtra("cn.dorteza.yddstation.hotelname"));
	}

	@Test
	public void newDatesWithoutRoomsLeaveNoRoomToBook() {
		HotelInfoActivity a = open(LAKE);
		// The rooms are removed after the page has loaded, so only the reload for the new dates
		// sees an empty list.
		BackendServer.store().rooms.remove("1001");
		BackendServer.store().rooms.remove("1002");
		click(a, R.id.go_select_date2);
		shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, new Intent()
				.putExtra("check.in.new.date", TimeUtil.findDay(4)).putExtra("check.out.new.date", TimeUtil.findDay(6)));
		waitVisible(a, R.id.info_btm_part);
		// Checking the checkout of the last request ensures the count below comes from the reload
		// and not from the first load.
		assertEquals(TimeUtil.findDay(6), BackendServer.store().last("/hotel/roomList").params.get("checkout"));
		assertEquals(0, ((ListView) a.findViewById(R.id.hotel_info_list)).getAdapter().getCount());
	}

	@Test
	public void reloadAfterFailedDetailRequestsItAgain() {
		// Marking hotelDetail as failing makes the detail request fail. This page is started with
		// a bare hotelId extra rather than the hotel entity that open() passes.
		BackendServer.store().failing.add("hotelDetail");
		HotelInfoActivity a = start(HotelInfoActivity.class, new Intent().putExtra("cn.dorteza.yddstation.hotelId", LAKE));
		waitVisible(a, R.id.cmt_reload);
		// The failure is cleared before the tap, so only the reload request can succeed.
		BackendServer.store().failing.clear();
		click(a, R.id.cmt_reload);
		waitVisible(a, R.id.info_btm_part);
		assertEquals("西湖边客栈", text(a, R.id.title_text));
		assertEquals(2, ((ListView) a.findViewById(R.id.hotel_info_list)).getAdapter().getCount());
	}

	@Test
	public void fullRoomShortStayAndClosedHotelBookNothing() {
		// The room JsonObject is shared store state, so minNight is set back to 1 in the finally
		// block for later tests.
		JsonObject room = BackendServer.store().rooms.get("1002");
		room.addProperty("minNight", 2);
		try {
			HotelInfoActivity a = open(LAKE);
			room(a, 1).findViewById(R.id.room_status_btn).performClick();
			// The default stay from open() is one night, shorter than the room's two-night
			// minimum, so the tap only toasts.
			assertEquals("该房间为连住房，请调整入住天数大于2天", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(a).getNextStartedActivity());
		} finally {
			room.addProperty("minNight", 1);
		}
		// The second hotel's second room is shown as fully booked, and tapping it starts nothing.
		HotelInfoActivity b = open("H0000000000000000000000000000002");
		TextView full = (TextView) room(b, 1).findViewById(R.id.room_status_btn);
		assertEquals("订满", full.getText().toString());
		full.performClick();
		assertNull(shadowOf(b).getNextStartedActivity());

		// An unknown hotel id produces the suspended-business toast.
		start(HotelInfoActivity.class, new Intent().putExtra("cn.dorteza.yddstation.hotelId", "H-none"));
		waitToast("该驿站暂停营业");
	}

	@Test
	public void favouriteAsksLoginFirstThenAddsAndRemoves() {
		// With no member logged in, the favourite button starts the login screen first.
		YddStationApplicaotion.memberId = null;
		HotelInfoActivity a = open(LAKE);
		click(a, R.id.right_btn_layout);
		Intent login = nextStarted(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		login("10002");
		// A RESULT_OK from login with no data is enough for the page to carry on and add the
		// favourite.
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		waitToast("收藏成功");
		// The store's favourites JSON is searched for the member and hotel pair to confirm the
		// add, and the indexOf of -1 below confirms the removal.
		assertTrue(BackendServer.store().favourites.toString().contains("\"memberId\":\"10002\",\"hotelId\":\"" + LAKE));

		click(a, R.id.right_btn_layout);
		waitToast("已取消收藏");
		assertEquals(-1, BackendServer.store().favourites.toString().indexOf("\"memberId\":\"10002\",\"hotelId\":\"" + LAKE));

		click(a, R.id.right_btn_layout);
		waitToast("收藏成功");
		// A freshly opened page shows the favourite icon from the backend's state, not from the
		// first page.
		HotelInfoActivity again = open(LAKE);
		assertEquals(R.drawable.favorite_icon_success,
				shadowOf(again.findViewById(R.id.right_btn_layout).getBackground()).getCreatedFromResId());
		click(again, R.id.right_btn_layout);
		waitToast("已取消收藏");
		// memberId is cleared again so later tests start logged out.
		YddStationApplicaotion.memberId = null;
	}

	@Test
	public void sharesHotelToQQ() {
		HotelInfoActivity a = open(LAKE);
		click(a, R.id.info_share);
		Intent share = nextStarted(a);
		// The share intent carries a WXEntity built from the hotel's name, its intro text and a
		// web link ending in the hotel id.
		WXEntity wx = (WXEntity) share.getSerializableExtra("cn.dorteza.yddstation.wx");
		assertEquals("西湖边客栈", wx.getWxTitle());
		assertEquals("推窗见湖，步行五分钟到断桥。", wx.getWxDesc());
		assertEquals("http://m.travel.example/hotel/" + LAKE, wx.getWxWebUrl());
		ShareActivity s = start(ShareActivity.class, share);
		click(s, R.id.share_qq);
		waitToast("已分享至QQ");
		// ShareActivity finishes through a delayed post, so the looper must run on before
		// isFinishing turns true.
		later();
		assertTrue(s.isFinishing());
	}
}
