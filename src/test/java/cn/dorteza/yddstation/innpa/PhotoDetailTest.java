/*
 * Checks PhotoDetailActivity for a logged-in member and for a guest. The member side covers photo
 * details, the recorded visit, comment paging, posting and deleting a comment, and refresh. The
 * guest side covers load retry and being sent to login when commenting. After login it covers
 * liking, sharing and the full-size viewer. The app's requests reach BackendServer's shared lists
 * from other threads, so reads of comments and votes lock BackendServer.class. The test waits on
 * those lists rather than on fixed delays.
 */
package cn.dorteza.yddstation.innpa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.entity.ApiPhotoComment;
import cn.dorteza.yddstation.ui.photo.PhotoDetailActivity;
import cn.dorteza.yddstation.ui.photo.PhotoShowActivity;
import cn.dorteza.yddstation.ui.share.ShareActivity;
import cn.dorteza.yddstation.ui.user.LoginActivity;
import cn.dorteza.yddstation.wxapi.WXEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoDetailTest extends InnpaCase {

	/**
	 * The photo id, the hotel id (null is allowed, as the guest test shows) and the scan link the
	 * screen shares.
	 */
	static Intent photo(String pid, String hid) {
		return new Intent().putExtra("cn.dorteza.yddstation.pid", pid).putExtra("cn.dorteza.yddstation.hid", hid)
				.putExtra("cn.dorteza.yddstation.scanUrl", "http://m.travel.example/photo/" + pid);
	}

	/** Read under the stand-in's lock: its handler threads change the lists meanwhile. */
	static boolean commented(String content) {
		synchronized (BackendServer.class) {
			// Matches the stored comments as JSON text, on the content field.
			return BackendServer.store().comments.toString().contains("\"content\":\"" + content + "\"");
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void showsPhotoRecordsViewPagesCommentsAndDeletesOwnComment() {
		loginWithToken("10001", "小明");
		PhotoDetailActivity a = start(PhotoDetailActivity.class, photo("801", "H0000000000000000000000000000001"));
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.photo_comment_list);
		final ListView list = ptr.getRefreshableView();
		// The first page of comments fills 10 rows.
		waitRows(list, 10);
		assertEquals("小红", text(a, R.id.txt_user_name));
		assertEquals("清晨的断桥", text(a, R.id.txt_photo_describe));
		// The creation date is expected two days before now, computed at run time so the check
		// does not depend on the day it runs.
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis() - 2 * 86400000L)),
				text(a, R.id.txt_crate_time));
		assertEquals("小明", text(a, R.id.txt_praise_users));
		waitUntil(new Callable<Boolean>() { // the visit is recorded after the comments show
			public Boolean call() {
				return BackendServer.store().last("addScanPhoto.ydd") != null;
			}
		});
		Map<String, String> seen = BackendServer.store().last("addScanPhoto.ydd").params;
		assertEquals("801", seen.get("pid"));
		// The visit is recorded for the logged-in member.
		assertEquals("10001", seen.get("memberId"));

		// Pulling from the bottom loads the next page, which brings the list to 12 rows.
		pull(ptr, true);
		waitRows(list, 12);

		type(a, R.id.edit_photo_comment, "光线真好");
		click(a, R.id.btn_submit_comment);
		// The new comment is put at the top of the list as soon as it is submitted, before the
		// server has stored it.
		assertEquals("光线真好", ((ApiPhotoComment) list.getItemAtPosition(list.getHeaderViewsCount())).getContent());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return commented("光线真好");
			}
		});
		// A refresh reloads the list, and the wait lasts until the top row is a comment whose cid
		// is not "A".
		pull(ptr, false);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Object top = list.getItemAtPosition(list.getHeaderViewsCount());
				return top instanceof ApiPhotoComment && !"A".equals(((ApiPhotoComment) top).getCid());
			}
		});
		int first = list.getHeaderViewsCount();
		// A long press on the first row after the headers opens a confirm dialog, and its positive
		// button deletes that comment.
		list.getOnItemLongClickListener().onItemLongClick(list, null, first, first);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !commented("光线真好");
			}
		});
		// The refreshed list, minus the deleted comment, has 9 rows.
		waitRows(list, 9);
	}

	@Test
	public void failedLoadRetriesGuestIsAskedToLoginThenLikesSharesAndOpensFullSize() {
		// An empty login makes the user a guest.
		login(""); // a guest
		// The first photo load fails, so the error panel shows; the retry after the failure is
		// removed succeeds.
		BackendServer.store().failing.add("getPhotoById.ydd");
		final PhotoDetailActivity a = start(PhotoDetailActivity.class, photo("802", null));
		waitShown(a, R.id.on_error);
		BackendServer.store().failing.remove("getPhotoById.ydd");
		click(a, R.id.on_error);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "小明".equals(text(a, R.id.txt_user_name));
			}
		});
		// A guest who tries to comment is sent to LoginActivity instead.
		click(a, R.id.btn_submit_comment);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		loginWithToken("10001", "小明");
		try {
			click(a, R.id.btn_show_praise);
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			popup.getContentView().findViewById(R.id.popu_praise).performClick();
			// The liker's name shows at once; the wait below checks that the vote also reached the
			// server.
			assertEquals("小明", text(a, R.id.txt_praise_users));
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					synchronized (BackendServer.class) {
						return BackendServer.store().votes.toString().contains("\"pid\":\"802\",\"memberId\":\"10001\"");
					}
				}
			});
		} finally {
			// Removes this photo's votes even if the like steps fail, walking backwards so
			// removals do not skip entries.
			for (int i = BackendServer.store().votes.size() - 1; i >= 0; i--) {
				if (BackendServer.store().votes.get(i).get("pid").getAsString().equals("802")) {
					BackendServer.store().votes.remove(i);
				}
			}
		}

		click(a, R.id.right_btn_layout);
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		WXEntity wx = (WXEntity) share.getSerializableExtra("cn.dorteza.yddstation.wx");
		assertEquals("http://m.travel.example/photo/802", wx.getWxWebUrl());
		// The share text names the photographer from the loaded photo.
		assertTrue(wx.getWxDesc(), wx.getWxDesc().startsWith("我在") && wx.getWxDesc().contains("看到一张小明拍摄的照片"));

		click(a, R.id.img_main_photo);
		Intent full = shadowOf(a).getNextStartedActivity();
		// Tapping the photo opens the full-size image URL, which is derived from the photo id.
		assertEquals("http://img.hotelapp.example/photo/802_xl.jpg", full.getStringExtra("com.dorteza.yddstation.picurl"));
		assertNotNull(start(PhotoShowActivity.class, full).findViewById(R.id.photo_show_image));
	}
}
