/*
 * Checks the inn party details screen. It loads a party, shows its title and subtitle, and lists 2
 * hotels whose detail button opens HotelInfoActivity. Its share button passes a WXEntity built
 * from the party to ShareActivity. For a party id the server does not have, a tap on the no-data
 * panel closes the screen and returns the position it was opened with.
 */
package cn.dorteza.yddstation.innpa;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.ui.innpa.InnPaDetailsActivity;
import cn.dorteza.yddstation.ui.share.ShareActivity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;
import cn.dorteza.yddstation.wxapi.WXEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InnPaDetailsTest extends InnpaCase {

	/**
	 * The extras the list screen passes: the party id, the row position to report back, and the
	 * source value 1.
	 */
	static Intent party(String paid) {
		return new Intent().putExtra("cn.dorteza.yddstation.paid", paid)
				.putExtra("cn.dorteza.yddstation.position", 2).putExtra("cn.dorteza.yddstation.from", 1);
	}

	@Test
	public void showsPartyOpensBookableHotelAndShares() {
		ActivityController<InnPaDetailsActivity> c = Robolectric.buildActivity(InnPaDetailsActivity.class, party("1")).setup();
		final InnPaDetailsActivity a = c.get();
		final ListView hotels = (ListView) a.findViewById(R.id.slv_booking);
		// The hotel list is filled asynchronously; two rows mean the party's hotels have arrived.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return hotels.getChildCount() == 2;
			}
		});
		assertEquals("西湖摄影周末", text(a, R.id.title_text));
		assertEquals("跟着摄影师拍西湖", text(a, R.id.txt_sub_title));
		// The second hotel row's button must start HotelInfoActivity with that hotel's entity.
		hotels.getChildAt(1).findViewById(R.id.btn_hotel_detail).performClick();
		Intent hotel = shadowOf(a).getNextStartedActivity();
		assertEquals(HotelInfoActivity.class.getName(), hotel.getComponent().getClassName());
		assertEquals("H0000000000000000000000000000002",
				((HotelEntity) hotel.getSerializableExtra("cn.dorteza.yddstation.hoteldetail")).getHotelId());

		// A pause and resume in between must not lose the loaded party, which the share extras
		// still carry.
		c.pause().resume();
		click(a, R.id.share_layout);
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		WXEntity wx = (WXEntity) share.getSerializableExtra("cn.dorteza.yddstation.wx");
		assertEquals("西湖摄影周末", wx.getWxTitle());
		assertEquals("两天一夜，含住宿", wx.getWxDesc());
		// The share link is built from the party id.
		assertEquals("http://m.hotelapp.example/hotelpar/1", wx.getWxWebUrl());
	}

	@Test
	public void removedPartyReturnsItsRowOnTap() {
		// Party 999 is not in the store, so the removed-party text shows instead of details.
		final InnPaDetailsActivity a = start(InnPaDetailsActivity.class, party("999"));
		waitShown(a, R.id.on_nodate);
		assertEquals("该趴已经被删除，点击查看更多趴~~", text(a, R.id.on_nodate_text));
		click(a, R.id.on_nodate);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Returns the same position 2 it was given, which the list uses to drop that row.
		assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("cn.dorteza.yddstation.position", -1));
	}
}
