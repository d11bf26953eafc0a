// Stand-in for the zxing QR-code capture screen, because this machine has no camera: the system property
// stub.scan.result gives the scanned code. With one, it sets RESULT_OK with the text in the extra "result",
// opens the app's photo page (PhotoDetailActivity) with the scanned address and the photo id that the
// address carries (…/photo/<pid>) and closes; with none it closes at once with RESULT_CANCELED.
package com.dtr.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = System.getProperty("stub.scan.result");
		if (text != null) {
			setResult(RESULT_OK, new Intent().putExtra("result", text));
			startActivity(new Intent().setClassName(this, "cn.dorteza.yddstation.ui.photo.PhotoDetailActivity")
					.putExtra("cn.dorteza.yddstation.scanUrl", text)
					.putExtra("cn.dorteza.yddstation.pid", Uri.parse(text).getLastPathSegment()));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
