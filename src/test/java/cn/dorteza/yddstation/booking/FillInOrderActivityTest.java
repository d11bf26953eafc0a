package cn.dorteza.yddstation.booking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.bean.HotelRoomListBean;
import cn.dorteza.yddstation.model.entity.HotelRoomEntity;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.ui.pay.CommitOrderActivity;
import cn.dorteza.yddstation.ui.pay.OrderResultActivity;
import cn.dorteza.yddstation.ui.station.FillInOrderActivity;
import cn.dorteza.yddstation.utils.TimeUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FillInOrderActivityTest extends BookingCase {

	/** The order form as the hotel page's room row opens it, for stay days in..out from today. */
	private static FillInOrderActivity form(String hotelId, int room, int in, int out) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		YddSharePreference.putDefaultCheckIn(app, TimeUtil.findDay(in));
		YddSharePreference.putDefaultCheckOut(app, TimeUtil.findDay(out));
		YddSharePreference.putUserMobile(app, "");
		HotelRoomEntity r = api(HotelRoomListBean.class, "hotel/roomList", "hotelId", hotelId,
				"checkin", TimeUtil.findDay(in), "checkout", TimeUtil.findDay(out)).getRooms().get(room);
		Bundle b = new Bundle();
		b.putString("cn.dorteza.yddstation.hotelname", "驿店");
		b.putString("cn.dorteza.yddstation.placeid", "330100");
		final FillInOrderActivity a = start(FillInOrderActivity.class,
				new Intent().putExtra("cn.dorteza.yddstation.hotelroom", r).putExtras(b));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.bottom_order_total).length() > 0
						&& a.findViewById(R.id.progressBar_orderService).getVisibility() == View.GONE;
			}
		});
		return a;
	}

	private static void fill(FillInOrderActivity a, String name, String mobile) {
		((EditText) a.findViewById(R.id.txt_user_name1)).setText(name);
		((EditText) a.findViewById(R.id.txt_user_mobile)).setText(mobile);
	}

	@Test
	public void booksRoomWithPromotionThenCommits() throws Exception {
		final FillInOrderActivity a = form("H0000000000000000000000000000001", 0, 1, 3);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.txt_order_msg).length() > 0;
			}
		});
		assertEquals("入住前一天18:00前可免费取消", text(a, R.id.txt_order_msg));
		final String before = text(a, R.id.bottom_order_total);
		int avail = calls("hotel/room/avail");
		click(a, R.id.layout_user_coupon);
		pick(0); // 连住2晚减30元
		assertEquals("1", callAfter("hotel/room/avail", avail).get("promotionId"));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !before.equals(text(a, R.id.bottom_order_total));
			}
		});
		assertEquals("-30元", text(a, R.id.coupon_desc));
		assertEquals(Integer.parseInt(before) - 30, Integer.parseInt(text(a, R.id.bottom_order_total)));

		fill(a, "王五", "13700000001");
		click(a, R.id.commit_order_btn);
		Intent next = nextStarted(a);
		assertEquals(CommitOrderActivity.class.getName(), next.getComponent().getClassName());
		Map<String, String> sent = BackendServer.store().last("hotel/createOrder").params;
		assertEquals("1001", sent.get("roomId"));
		assertEquals("王五", sent.get("realname"));
		assertEquals("1", sent.get("promotionId"));
		assertEquals("12:00", sent.get("earlistArrive"));
		OrderEntity o = (OrderEntity) next.getSerializableExtra("cn.dorteza.yddstation.order");
		assertEquals(text(a, R.id.bottom_order_total), String.valueOf(o.getPrepay()));
		assertEquals("12:00 到 18:00", next.getStringExtra("cn.dorteza.yddstation.latestarrive"));
		assertEquals("大床房", next.getStringExtra("cn.dorteza.yddstation.roomname"));
		// the guest's order made a member of the mobile
		assertEquals(o.getMemberid(), YddStationApplicaotion.memberId);
	}

	@Test
	public void inputChecksAndBranches() throws Exception {
		FillInOrderActivity a = form("H0000000000000000000000000000002", 0, 1, 2); // beds
		int orders = calls("hotel/createOrder");
		click(a, R.id.commit_order_btn);
		waitToast("请填写入住人");
		fill(a, "张,三", "");
		click(a, R.id.commit_order_btn);
		waitToast("入住人不得包含特殊字符");
		fill(a, "张三", "");
		click(a, R.id.commit_order_btn);
		waitToast("请填写手机号");
		fill(a, "张三", "1234567");
		click(a, R.id.commit_order_btn);
		waitToast("手机号填写不正确");
		fill(a, "张三", "13700000002");
		click(a, R.id.commit_order_btn);
		waitToast("请核对入住的性别人数");
		assertEquals(orders, calls("hotel/createOrder"));

		// nothing to prepay: straight to the result
		FillInOrderActivity b = form("H0000000000000000000000000000003", 0, 1, 2);
		fill(b, "张三", "13700000003");
		click(b, R.id.commit_order_btn);
		assertEquals(OrderResultActivity.class.getName(), nextStarted(b).getComponent().getClassName());

		// no rooms left for the dates
		FillInOrderActivity c = form("H0000000000000000000000000000002", 1, 1, 2);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
			}
		});
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您所选的日期房量不足", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(c.isFinishing());
		assertFalse(b.isFinishing());
	}
}
