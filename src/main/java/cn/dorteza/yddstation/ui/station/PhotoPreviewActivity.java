/*
 * Shows a preview of the image file whose path arrives in the "com.sportq.photopath" extra, then
 * reports the user's choice to the caller through setResult. onCreate opens the file, decodes it
 * at reduced size into mBitmap and shows it in a GestureImageView; a missing file ends the screen
 * at once with "com.sportq.affirm" set to false. The return button answers false directly. The
 * confirm button goes through the handler, which answers true and adds the path of a temporary
 * file made from imgPath. mBitmap and imgPath are the state that onCreate and the handler share.
 */
package cn.dorteza.yddstation.ui.station;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.utils.BitmapFileUtil;
import cn.dorteza.yddstation.utils.BitmapHelper;
import cn.dorteza.yddstation.utils.CustomToast;

import com.polites.android.GestureImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class PhotoPreviewActivity extends BaseActivity {
	GestureImageView pre_photo;
	ImageView pre_return, pre_confirm;
	String imgPath;
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_preview);
		mContext = this;
		init();

		// A path with no file behind it ends here with a toast and a false answer; finish() alone
		// does not stop onCreate, so the return is what skips the decoding below.
		imgPath = this.getIntent().getStringExtra("com.sportq.photopath");
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(imgPath);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			CustomToast.showShortText(mContext, "该图片不存在");
			Intent intent = new Intent();
			intent.putExtra("com.sportq.affirm", false);
			setResult(Activity.RESULT_OK, intent);
			finish();
			return;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false;
		// inSampleSize 8 keeps every eighth pixel in each direction, so a 4000 x 3000 photo
		// decodes to about 500 x 375 before the zoom step.
		opt.inSampleSize = 8;
		try {
			mBitmap = BitmapFactory.decodeStream(fis, null, opt);
			if (mBitmap != null) {
				mBitmap = BitmapHelper.zoomBitmapSize(mBitmap, 300.0);

				// The PNG encoding only feeds the size printed to the log; the bytes are not kept
				// or used for the result.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] bytes = baos.toByteArray();
				System.out.println("pic1:" + bytes.length / 1024 + "kb");
			}
		} catch (OutOfMemoryError e) {
			System.gc();
			BitmapFileUtil.closeQuietly(fis);
			// The failed decode may have read part of the first stream, so the file is opened
			// again and decoded at 1/16 with the smaller 250.0 zoom argument.
			try {
				fis = new FileInputStream(imgPath);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			BitmapFactory.Options opt1 = new BitmapFactory.Options();
			opt1.inJustDecodeBounds = false;
			opt1.inSampleSize = 16;
			mBitmap = BitmapFactory.decodeStream(fis, null, opt1);
			if (mBitmap != null) {
				mBitmap = BitmapHelper.zoomBitmapSize(mBitmap, 250.0);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] bytes = baos.toByteArray();
				System.out.println("pic2:" + bytes.length / 1024 + "kb");
			}
		}
		BitmapFileUtil.closeQuietly(fis);
		pre_photo.setImageBitmap(mBitmap);
	}

	private void init() {
		pre_photo = (GestureImageView) this.findViewById(R.id.pre_photo);
		pre_return = (ImageView) this.findViewById(R.id.pre_return);
		pre_confirm = (ImageView) this.findViewById(R.id.pre_confirm);
		pre_return.setOnClickListener(this);
		pre_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		intent.setAction("inline-data");
		// 根据按钮的ID判断是那个控件被点击，从而做出相应的事件处理
		switch (v.getId()) {
		case R.id.pre_return:
			intent.putExtra("com.sportq.affirm", false);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.pre_confirm:
			// Disabling the button stops repeated taps from posting more messages while the result
			// is being built.
			pre_confirm.setClickable(false);
			handler.sendEmptyMessage(0);
			break;
		}
	}

	/**
	 * Runs on the thread that created the activity, so it may call setResult and finish; when
	 * mBitmap is null it does nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mBitmap != null) {
				Intent intent = new Intent();
				intent.putExtra("com.sportq.affirm", true);
				// If makeTempFile returns null, the result still reports true but carries no
				// "com.sportq.issuebitmapurl" path.
				File photoFile = BitmapFileUtil.makeTempFile(imgPath);
				if (photoFile != null) {
					String photoPath = photoFile.getAbsolutePath();
					Bundle extras = new Bundle();
					extras.putString("com.sportq.issuebitmapurl", photoPath);
					intent.putExtras(extras);
				}
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	};

	/**
	 * Example: bounds of 3000 x 4000 against 720 x 1280 give widthRatio round(4.17) = 4 and
	 * heightRatio round(3.13) = 3, so 3 is returned; an image already within both limits gets 1.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / reqHeight);
			final int widthRatio = Math.round((float) width / reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	private Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds true, the first decodeFile only fills outWidth and outHeight for
		// the ratio calculation and returns no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, 720, 1280);
		options.inSampleSize = 12;
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
