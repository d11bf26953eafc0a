// Stand-in for the zxing QR-code capture screen, because this machine has no camera: it closes at once with
// RESULT_CANCELED, or with RESULT_OK and the text in the extra "result" when the system property
// stub.scan.result gives a scanned code.
package com.dtr.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = System.getProperty("stub.scan.result");
		if (text != null) {
			setResult(RESULT_OK, new Intent().putExtra("result", text));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
