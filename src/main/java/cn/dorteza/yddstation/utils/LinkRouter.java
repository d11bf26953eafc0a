/*
 * Each method builds an explicit intent for one screen, puts in the ids or page data that screen
 * needs as string extras, and starts it at once with the caller's context. Nothing is kept between
 * calls and no result is awaited, so calls may come in any order.
 */
package cn.dorteza.yddstation.utils;

import android.content.Context;
import android.content.Intent;

import cn.dorteza.yddstation.ui.innpa.InnPaDetailsActivity;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;
import cn.dorteza.yddstation.ui.station.YddEventWebViewActivity;
import cn.dorteza.yddstation.ui.station.YddUserEventWebViewActivity;
import cn.dorteza.yddstation.ui.user.MyDoDoTicket;
import cn.dorteza.yddstation.ui.user.card.MemberCardListActivity;

/**
 * Opens the screen a promotion points at.
 */
public class LinkRouter {

	/** A member event page; share is the text its share button offers. */
	public static void openPromotion(Context context, String title, String link, String share) {
		// The title, link and share text travel as extras under the cn.dorteza.event keys; the
		// hotel variant below uses the same title and link keys for a different screen.
		Intent intent = new Intent(context, YddUserEventWebViewActivity.class);
		intent.putExtra("cn.dorteza.event.title", title);
		intent.putExtra("cn.dorteza.event.link", link);
		intent.putExtra("cn.dorteza.event.shareContent", share);
		context.startActivity(intent);
	}

	/** A hotel event page; it has no share text. */
	public static void openHotelPromotion(Context context, String title, String link, String share) {
		Intent intent = new Intent(context, YddEventWebViewActivity.class);
		intent.putExtra("cn.dorteza.event.title", title);
		intent.putExtra("cn.dorteza.event.link", link);
		context.startActivity(intent);
	}

	/**
	 * Opens the member card list with no extras.
	 */
	public static void openMemberCard(Context context) {
		context.startActivity(new Intent(context, MemberCardListActivity.class));
	}

	/** The coupon list; it has one page, whatever the tab. */
	public static void openCoupon(Context context, int tab) {
		context.startActivity(new Intent(context, MyDoDoTicket.class));
	}

	/**
	 * The parId goes to the details screen under the paid key, passed exactly as given, null
	 * included.
	 */
	public static void openHotelPar(Context context, String parId) {
		Intent intent = new Intent(context, InnPaDetailsActivity.class);
		intent.putExtra("cn.dorteza.yddstation.paid", parId);
		context.startActivity(intent);
	}

	/**
	 * The hotel id goes under the hotelId key, as a string.
	 */
	public static void openHotel(Context context, String hotelId) {
		Intent intent = new Intent(context, HotelInfoActivity.class);
		intent.putExtra("cn.dorteza.yddstation.hotelId", hotelId);
		context.startActivity(intent);
	}
}
