/*
 * Posts a comment on a stay from an order's detail page. On order 30003 the pay button opens the
 * comment form. The form rejects a commit with no text, then one with only the overall rating set,
 * then one with the overall rating cleared to 0. A photo is then picked from the album, confirmed
 * in the preview and attached, and the commit succeeds. On success the form finishes and opens
 * MyReviewsActivity. The store's last entry holds the text, scores 4, 5, 5, 5 in order score1 to
 * score4, and one image.
 */
package cn.dorteza.yddstation.orders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.order.MyOrderDetails;
import cn.dorteza.yddstation.ui.station.PhotoPreviewActivity;
import cn.dorteza.yddstation.ui.user.AddReviewActivity;
import cn.dorteza.yddstation.ui.user.MyReviewsActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AddReviewTest extends OrdersCase {

	@Test
	public void reviewsAStayWithScoresTextAndAPhoto() throws Exception {
		login("10001");
		MyOrderDetails detail = detail(order("30003")).get();
		// On this order the pay button starts the comment form, passing the order id.
		click(detail, R.id.pay_btn);
		Intent review = nextStarted(detail);
		assertEquals("30003", review.getStringExtra("cn.dorteza.yddstation.orderid"));
		AddReviewActivity a = start(AddReviewActivity.class, review);
		assertEquals("湖畔青年旅舍", text(a, R.id.hotel_name_txt));

		// An empty text is rejected before the ratings are checked.
		click(a, R.id.btn_commit_comment);
		assertEquals("请填写点评内容", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edittext_hotel_comment, "床位干净，离湖很近");
		((RatingBar) a.findViewById(R.id.ratescore_ratingBar)).setRating(4);
		click(a, R.id.btn_commit_comment);
		assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
		// The test sets the remaining three ratings to 5.
		for (int id : new int[]{R.id.locscore_ratingBar, R.id.sanitscore_ratingBar, R.id.servscore_ratingBar}) {
			((RatingBar) a.findViewById(id)).setRating(5);
		}
		RatingBar rate = (RatingBar) a.findViewById(R.id.ratescore_ratingBar);
		rate.setRating(0); // cleared again after the 4: not posted
		// Resetting the toast shadow makes the next assertion see a toast from this click, not the
		// identical earlier one.
		ShadowToast.reset();
		click(a, R.id.btn_commit_comment);
		assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
		rate.setRating(4);

		// The test writes a 40x30 JPEG to a temp file, to hand back as the album pick.
		File photo = File.createTempFile("review", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		LinearLayout slots = (LinearLayout) a.findViewById(R.id.liner_add_parent);
		// The test clicks the first photo slot and takes option 0, the album.
		slots.getChildAt(0).performClick();
		pick(0); // the album
		Intent album = nextStarted(a);
		// An album result with the file's URI leads to the preview, which receives the file path.
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent preview = nextStarted(a);
		assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(photo.getPath(), preview.getStringExtra("com.sportq.photopath"));
		// Confirming in the preview returns the path, and the form attaches that photo.
		shadowOf(a).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("com.sportq.affirm", true)
				.putExtra("com.sportq.issuebitmapurl", photo.getPath()));

		click(a, R.id.btn_commit_comment);
		// The commit succeeds only once all ratings are above 0 and the text is set. The form then
		// finishes.
		waitFinishing(a);
		assertEquals(MyReviewsActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		assertEquals("点评成功", ShadowToast.getTextOfLatestToast());
		List<JsonObject> reviews = BackendServer.store().reviews;
		JsonObject saved = reviews.get(reviews.size() - 1);
		assertEquals("30003", saved.get("orderId").getAsString());
		assertEquals("床位干净，离湖很近", saved.get("description").getAsString());
		assertEquals("4555", saved.get("score1").getAsString() + saved.get("score2").getAsString()
				+ saved.get("score3").getAsString() + saved.get("score4").getAsString());
		assertEquals(1, saved.getAsJsonArray("imgs").size());
	}
}
