/*
 * Lets the user position a photo under a clip frame by dragging and pinching, then returns the
 * framed region as JPEG bytes. onCreate decodes a downsampled copy of the photo from the path
 * given in the intent. addClipView lays a full-size ClipView overlay over the content. Touch
 * handling keeps a mode (0 idle, 1 drag, 2 pinch) and rebuilds imageMatrix from savedMatrix,
 * captured when the gesture starts, so movements do not compound. Confirm captures the window's
 * drawing and cuts out the clip rectangle, shifted down by the status bar height.
 */
package cn.dorteza.yddstation.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.utils.BitmapFileUtil;
import cn.dorteza.yddstation.utils.BitmapHelper;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.ClipView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ClipPhotoActivity extends BaseActivity implements View.OnTouchListener {
    ImageView imageView;
    ClipView clipView;
    Matrix imageMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * 0 means no gesture, 1 a one-finger drag and 2 a two-finger pinch, as set in onTouch.
     */
    private int mode = 0;

    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the second finger went down; it is the divisor for the pinch scale.
     */
    private float oldDistance = 1f;
    private String photoPath;
    private ImageButton cancelButton;
    private ImageButton confirmButton;

    Bitmap bitmap;

    /**
     * Passes the top bar height to the ClipView and adds it over the whole content area with
     * MATCH_PARENT in both directions.
     */
    static void addClipView(ClipPhotoActivity activity, int topBarHeight) {
        activity.clipView = new ClipView(activity.context);
        activity.clipView.setCustomTopBarHeight(topBarHeight);
        activity.clipView.setCallback(new ClipViewCallback(activity));
        activity.addContentView(activity.clipView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_header);
        context = this;

        photoPath = getIntent().getStringExtra(
                "cn.dorteza.yddstation.photopath");
        bitmap = decodeSampledBitmap(photoPath);
        // A missing or undecodable photo reports RESULT_CANCELED to the caller.
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
        }

        imageView = (ImageView) findViewById(R.id.iv_header);
        imageView.setOnTouchListener(this);

        imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutListener(this));
        cancelButton = (ImageButton) findViewById(R.id.btn_clip_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (ImageButton) findViewById(R.id.btn_clip_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            // Lifting any finger ends the gesture, and further moves are ignored until a new down
            // event.
            mode = 0;
            break;

        case MotionEvent.ACTION_DOWN:
            savedMatrix.set(imageMatrix);
            startPoint.set(event.getX(), event.getY());
            mode = 1;
            break;

        case MotionEvent.ACTION_MOVE:
            if (mode == 1) {
                // Resets to the snapshot, then applies the total offset from the start point.
                // Example: down at (100,100) and move to (130,90) gives translate(30,-10).
                imageMatrix.set(savedMatrix);
                imageMatrix.postTranslate(event.getX() - startPoint.x,
                        event.getY() - startPoint.y);
            } else if (mode == 2) {
                float newDistance = getFingerSpacing(event);
                // Spacings of 10 pixels or less are ignored, which keeps the ratio away from tiny
                // or zero values.
                if (newDistance > 10f) {
                    imageMatrix.set(savedMatrix);
                        // Example: a start spacing of 100 and a current spacing of 150 scale by
                        // 1.5 around the midpoint between the fingers.
                        float tScale = (newDistance / oldDistance);  
                        imageMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                }
            }
            break;

        case MotionEvent.ACTION_POINTER_DOWN:

            oldDistance = getFingerSpacing(event);
            // A pinch starts only when the fingers are more than 10 pixels apart; otherwise the
            // mode is left as it was.
            if (oldDistance > 10f) {
                savedMatrix.set(imageMatrix);

                midPoint.set((event.getX(0) + event.getX(1)) / 2,
                        (event.getY(0) + event.getY(1)) / 2);
                mode = 2;
            }
            break;
        }

        // The matrix is applied on every event, and returning true keeps the rest of the gesture
        // coming to this listener.
        view.setImageMatrix(imageMatrix);
        return true;
    }

    /**
     * Reads pointers 0 and 1, so it is only called while two fingers are down.
     */
    private static float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_clip_cancel:
            finish();
            whenFinish();
            break;

        case R.id.btn_clip_confirm:
            // The decor view's drawing cache is a picture of the whole window, so the crop takes
            // what is on screen, not the source bitmap.
            View dView = getWindow().getDecorView();
            dView.setDrawingCacheEnabled(true);
            dView.buildDrawingCache();
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The top of the visible frame is the status bar height. The cache starts above it, so
            // the clip top is shifted down by that amount.
            int statusBarHeight = rect.top;
            Bitmap bitmap = Bitmap.createBitmap(dView.getDrawingCache(),
                    clipView.getClipLeft(), statusBarHeight + clipView.getClipTop(),
                    clipView.getClipWidth(), clipView.getClipHeight());
            dView.destroyDrawingCache();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] temp = baos.toByteArray();
            Intent intent = new Intent();
            // The caller receives the crop as JPEG bytes at quality 100 under this extra.
            intent.putExtra("cn.dorteza.yddstation.bitmapByte", temp);
            setResult(RESULT_OK, intent);
            finish();
            whenFinish();
            break;

        default:
            break;
        }
    }

    /**
     * Decodes at 1/8 resolution and scales with zoomBitmapSize at 600.0. On OutOfMemoryError it
     * reopens the file and decodes at 1/16 with 300.0. It returns null without decoding when the
     * file cannot be opened.
     */
    private Bitmap decodeSampledBitmap(String pictureUrl) {
        Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
            fis = new FileInputStream(pictureUrl);
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            CustomToast.showShortText(context, "该图片不存在");
            return null;
        }

        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = false;
        // Each side is divided by 8; for example, 4000x3000 decodes to 500x375.
        bmpFactoryOptions.inSampleSize = 8;
        try {
			bitmap = BitmapFactory.decodeStream(fis, null, bmpFactoryOptions);
			bitmap = BitmapHelper.zoomBitmapSize(bitmap, 600.0);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		} catch (OutOfMemoryError outofmemory) {
			// retry with a stronger sample size
			BitmapFileUtil.closeQuietly(fis);
			// Requests a collection before the smaller second decode.
			System.gc();
			try {
			   fis = new FileInputStream(pictureUrl);
		    } catch (FileNotFoundException e) {
			   e.printStackTrace();
		    }
            bmpFactoryOptions = new BitmapFactory.Options();
			bmpFactoryOptions.inJustDecodeBounds = false;
			bmpFactoryOptions.inSampleSize = 16;
			bitmap = BitmapFactory.decodeStream(fis, null, bmpFactoryOptions);
			bitmap = BitmapHelper.zoomBitmapSize(bitmap, 300.0);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		} finally {
			// Closes whichever stream fis holds last, so the one reopened after the error is
			// closed too.
			BitmapFileUtil.closeQuietly(fis);
		}
        return bitmap;
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // A zero repeat count makes a held back key act only once.
        if (keyCoder == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            whenFinish();
        }
        return false;
    }
}
