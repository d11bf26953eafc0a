/*
 * Drives the profile editor against the in-process backend. It covers the avatar through the
 * camera or the album and the crop screen, and the name and email editor with its input checks. It
 * checks the backend's records and the stored preferences.
 */
package cn.dorteza.yddstation.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.ui.user.ClipPhotoActivity;
import cn.dorteza.yddstation.ui.user.EditContentActivity;
import cn.dorteza.yddstation.ui.user.EditUserInfoActivity;
import cn.dorteza.yddstation.utils.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditUserInfoTest extends AccountCase {

	@Test
	public void changesAvatarFromTheCameraAndTheName() throws Exception {
		// A fresh member, so the rename leaves the seeded members alone.
		loginNew("13500135001", "pass01");
		EditUserInfoActivity a = start(EditUserInfoActivity.class);
		click(a, R.id.change_avatar_rl);
		// Row 1 of the avatar dialog opens the camera; row 0 opens the album.
		pick(1);
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries no data, so the picture is written where the activity reads
		// the shot.
		File shot = new File(Constant.CAMERA_IMAGE_PATH, "dortezaTemp.jpg");
		FileOutputStream out = new FileOutputStream(shot);
		Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);

		// The camera result makes the editor start the crop screen. That intent is replayed into a
		// real ClipPhotoActivity.
		Intent clip = shadowOf(a).getNextStartedActivityForResult().intent;
		ClipPhotoActivity c = start(ClipPhotoActivity.class, clip);
		// Runs the crop screen's pending main-looper tasks before the confirm tap.
		idle();
		click(c, R.id.btn_clip_confirm);
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		// The crop result goes back to the editor, which uploads it and reports success.
		shadowOf(a).receiveResult(clip, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		waitToast("头像修改成功");
		String photo = member("13500135001").get("photopath_m").getAsString();
		// The stored photo address is the image base followed by the upload key.
		assertTrue(BackendServer.store().uploads.containsKey(photo.substring(backend.Store.IMG.length())));
		assertEquals(photo, YddSharePreference.getUserContent(a, "userPhotopath_m", ""));

		click(a, R.id.change_avatar_rl); // or a picture from the album goes to the same crop
		pick(0);
		Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// An album pick returns a file URI, and its path goes to the crop screen as an extra.
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
		assertEquals(shot.getPath(), shadowOf(a).getNextStartedActivityForResult().intent
				.getStringExtra("cn.dorteza.yddstation.photopath"));

		click(a, R.id.change_avatar_rl); // a cancelled camera leaves the last shot alone
		pick(1);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// RESULT_CANCELED starts no crop.
		assertNull(shadowOf(a).getNextStartedActivityForResult());

		click(a, R.id.change_username_rl);
		Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
		EditContentActivity e = start(EditContentActivity.class, edit);
		type(e, R.id.edit_content, "新名字");
		// The title bar's right button saves, and finishing means the update reply came.
		click(e, R.id.right_btn_layout);
		waitFinishing(e);
		assertEquals("新名字", member("13500135001").get("name").getAsString());
		shadowOf(a).receiveResult(edit, Activity.RESULT_OK, shadowOf(e).getResultIntent());
		assertEquals("新名字", text(a, R.id.user_name_et));
		assertEquals("新名字", YddSharePreference.getUserName(a));
	}

	@Test
	public void editContentChecksTheInput() {
		loginNew("13500135002", "pass02");
		EditContentActivity e = start(EditContentActivity.class, new Intent()
				.putExtra("cn.dorteza.yddstation.title", "修改邮箱").putExtra("cn.dorteza.yddstation.type", "email")
				.putExtra("cn.dorteza.yddstation.content", "old@mail.example").putExtra("cn.dorteza.yddstation.parameter", "email"));
		// Empty, badly formed and already used addresses, each with the toast it must produce. The
		// used one belongs to a seeded member.
		String[][] steps = {{"", "输入的内容不能为空"}, {"mail.example", "请输入正确的邮箱格式"},
				{"xiaoming@hotelapp.example", "该邮箱已被使用"}};
		for (String[] s : steps) {
			type(e, R.id.edit_content, s[0]);
			click(e, R.id.right_btn_layout);
			waitToast(s[1]);
		}
		int calls = BackendServer.store().requests.size();
		type(e, R.id.edit_content, "old@mail.example");
		click(e, R.id.right_btn_layout);
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		// Saving the unchanged address returns OK without any request to the backend.
		assertEquals(calls, BackendServer.store().requests.size());
	}
}
