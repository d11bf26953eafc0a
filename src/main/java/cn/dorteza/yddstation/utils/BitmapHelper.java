package cn.dorteza.yddstation.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class BitmapHelper {

	/** The largest centred circle of the bitmap, outside it transparent. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
				new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * Scales the bitmap down, keeping its shape, until its PNG form takes at most maxKb
	 * kilobytes; a smaller one is returned as it is.
	 */
	public static Bitmap zoomBitmapSize(Bitmap bitmap, double maxKb) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		double kb = baos.size() / 1024.0;
		if (kb <= maxKb) {
			return bitmap;
		}
		double ratio = Math.sqrt(kb / maxKb);
		int width = Math.max(1, (int) (bitmap.getWidth() / ratio));
		int height = Math.max(1, (int) (bitmap.getHeight() / ratio));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
