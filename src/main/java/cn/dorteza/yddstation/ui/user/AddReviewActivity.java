/*
 * Lets the user rate a hotel stay on four star bars, write a text review, attach up to five
 * photos, and post it all as one multipart request. Each photo cell is an ImageView added on
 * demand. Tapping an empty cell opens an album-or-camera dialog. onActivityResult turns the chosen
 * image into a file path in photoPathTemp and sends it to PhotoPreviewActivity. On confirmation
 * the path goes into the slot numbered by imgViewCount, and getUpImage fills the cell and adds the
 * next one. Star changes flow through onRatingChanged into the score fields and label text;
 * scores, paths and text survive recreation through the saved-instance bundle, and addReview posts
 * everything after onClick checks the text and all four bars.
 */
package cn.dorteza.yddstation.ui.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.AjaxParams;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.pay.alipay.BaseHelper;
import cn.dorteza.yddstation.ui.station.PhotoPreviewActivity;
import cn.dorteza.yddstation.utils.BitmapFileUtil;
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.calendar.DpTransferPxUtils;
import cn.dorteza.yddstation.widget.Toolbar;

import com.dtr.zxing.utils.ImagePathUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 添加点评
 */
public class AddReviewActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener, DialogInterface.OnClickListener {

	
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to decide how to turn a
	 * result into a file path. FROMPHOTOS_KITKAT and FROMPHOTOS both come from the album picker,
	 * chosen by SDK level, while PREVIEW_PIC marks the return from the preview screen.
	 */
	private static final int FROMPHOTOS_KITKAT= 99;
	private static final int FROMPHOTOS = 100;
	private static final int FROMCAMARE = 101;
	private static final int PREVIEW_PIC = 102;
	
	/**
	 * All four bars report to onRatingChanged, which maps each one to its own score field and
	 * label by view id.
	 */
	private RatingBar ratescore_ratingBar;//评分星级
	private RatingBar locscore_ratingBar;
	private RatingBar sanitscore_ratingBar;//卫生分
	private RatingBar servscore_ratingBar;//服务分
	
	/**
	 * Labels beside each bar; setRatingValue writes a satisfaction word into them for whole-star
	 * ratings and clears them at zero.
	 */
	private TextView ratescore_tv;
	private TextView locscore_tv;
	private TextView sanitscore_tv;
	private TextView servscore_tv;
	
	private TextView hotel_name_txt;
	
	private EditText edittext_hotel_comment;//酒店点评
	private Button btn_commit_comment;//提交点评
	/**
	 * Read from the launching Intent in onCreate and sent unchanged with the review; a missing
	 * extra leaves the field null.
	 */
	private String hotelId;
	private String orderId;
	//评分
	private int score1 = -1;//评分首次选择星级数量
	/**
	 * Like score1, each score stays -1 until its bar is first given a rating above zero, then
	 * holds a whole value from 1 to 5; a later drop to zero leaves the old value in place.
	 */
	private int score2 = -1;
	private int score3 = -1;
	private int score4 = -1;
	//图片路径
	private String photoPath1;
	/**
	 * Five photo slots filled in order: a confirmed preview writes into the slot whose number
	 * equals imgViewCount at that moment, and only non-empty slots are uploaded.
	 */
	private String photoPath2;
	private String photoPath3;
	private String photoPath4;
	private String photoPath5;
	//描述
	private String description;
	/**
	 * Shown in the header; description above is refreshed from the edit box just before saving
	 * state and again before submitting.
	 */
	private String hotelName;
	
	/**
	 * Created in the request's onStart and dismissed on reply, on failure, in onStop or in
	 * onDestroy.
	 */
	private ProgressDialog mProgress = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addreview);
		mContext = this;
        // Converts 9 dp to pixels with round-half-up: at density 2.0 it gives (int) 18.5 = 18, at
        // 1.5 it gives (int) 14.0 = 14; the result is the margin around each photo cell.
        float scale = mContext.getResources().getDisplayMetrics().density;  
        padding_in_px = (int) (9 * scale + 0.5f);  
		hotelId = getIntent().getStringExtra("cn.dorteza.yddstation.hotelid");
		orderId = getIntent().getStringExtra("cn.dorteza.yddstation.orderid");
		hotelName = getIntent().getStringExtra("cn.dorteza.yddstation.hotelname");
		// init must run first because addImageView needs liner_add_parent; this first call creates
		// the first empty photo cell and sets imgViewCount to 1.
		init();
		addImageView();
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		// Saves the five slots, the pending album or camera path and the raw scores, which are
		// still -1 where unrated, so a recreated activity can still finish a pending preview.
		savedInstanceState.putString("photoPath1", photoPath1);
		savedInstanceState.putString("photoPath2", photoPath2);
		savedInstanceState.putString("photoPath3", photoPath3);
		savedInstanceState.putString("photoPath4", photoPath4);
		savedInstanceState.putString("photoPath5", photoPath5);
		savedInstanceState.putString("photoPathTemp", photoPathTemp);
		savedInstanceState.putInt("score1", score1);
		savedInstanceState.putInt("score2", score2);
		savedInstanceState.putInt("score3", score3);
		savedInstanceState.putInt("score4", score4);
		// Reading the text here keeps description current even if the user never pressed submit.
		description = edittext_hotel_comment.getText().toString();
		savedInstanceState.putString("description",description);
		System.out.println("保存数据"+description);
		super.onSaveInstanceState(savedInstanceState);
		
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// super runs first so the views get their own state back before the labels are rewritten
		// below.
		super.onRestoreInstanceState(savedInstanceState);
		description = savedInstanceState.getString("description");
		// Text is set only when non-empty, so an empty saved description leaves the box as the
		// framework restored it.
		if (!TextUtils.isEmpty(description)) {
			edittext_hotel_comment.setText(description);
		}
		System.out.println("获取保存的数据："+description);
		
		// Scores come back as saved, including -1; only those above zero rewrite their label,
		// because a score of -1 matches no label case.
		score1 = savedInstanceState.getInt("score1");
		score2 = savedInstanceState.getInt("score2");
		score3 = savedInstanceState.getInt("score3");
		score4 = savedInstanceState.getInt("score4");
		if (score1 > 0) {
			setRatingValue(ratescore_ratingBar, score1);
		}
		if (score2 > 0) {
			setRatingValue(locscore_ratingBar, score2);
		}
		if (score3 > 0) {
			setRatingValue(sanitscore_ratingBar, score3);
		}
		if (score4 > 0) {
			setRatingValue(servscore_ratingBar, score4);
		}
		
		photoPath1 = savedInstanceState.getString("photoPath1");
		photoPath2 = savedInstanceState.getString("photoPath2");
		photoPath3 = savedInstanceState.getString("photoPath3");
		photoPath4 = savedInstanceState.getString("photoPath4");
		photoPath5 = savedInstanceState.getString("photoPath5");
		// photoPathTemp must come back so an outstanding album or camera result still finds the
		// file path chosen before the other app opened.
		photoPathTemp = savedInstanceState.getString("photoPathTemp");
		
		if (!TextUtils.isEmpty(photoPath1)) {
			if (!TextUtils.isEmpty(photoPath2)) {
			}
			if (!TextUtils.isEmpty(photoPath3)) {
			}
			if (!TextUtils.isEmpty(photoPath4)) {
			}
			if (!TextUtils.isEmpty(photoPath5)) {
			}
		}
		
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		// Toolbar with only a back button on the left and the review title.
		Toolbar toolbar = Toolbar.create(mContext);
		toolbar.isShowLeft(true);
		toolbar.isShowRight(false);
		toolbar.back();
		toolbar.setTitleText(mContext.getResources().getString(R.string.hotel_comment));
		
		ratescore_ratingBar = (RatingBar) findViewById(R.id.ratescore_ratingBar);
		locscore_ratingBar = (RatingBar) findViewById(R.id.locscore_ratingBar);
		sanitscore_ratingBar = (RatingBar) findViewById(R.id.sanitscore_ratingBar);
		servscore_ratingBar = (RatingBar) findViewById(R.id.servscore_ratingBar);
		
		// All four bars share this activity as listener; onRatingChanged tells them apart by id.
		ratescore_ratingBar.setOnRatingBarChangeListener(this);
		locscore_ratingBar.setOnRatingBarChangeListener(this);
		sanitscore_ratingBar.setOnRatingBarChangeListener(this);
		servscore_ratingBar.setOnRatingBarChangeListener(this);
		
		ratescore_tv = (TextView) findViewById(R.id.ratescore_tv);
		locscore_tv = (TextView) findViewById(R.id.locscore_tv);
		sanitscore_tv = (TextView) findViewById(R.id.sanitscore_tv);
		servscore_tv = (TextView) findViewById(R.id.servscore_tv);
		
		edittext_hotel_comment = (EditText) findViewById(R.id.edittext_hotel_comment);
		btn_commit_comment = (Button) findViewById(R.id.btn_commit_comment);
		// The activity itself handles the submit click in onClick(View).
		btn_commit_comment.setOnClickListener(this);
		
		hotel_name_txt = (TextView) findViewById(R.id.hotel_name_txt);
		hotel_name_txt.setText(hotelName);
		
		// Container into which addImageView inserts the photo cells.
		liner_add_parent = (LinearLayout) findViewById(R.id.liner_add_parent);
	}
	
	//增添图片控件数量
	int imgViewCount = 0;
	/**
	 * Margin in pixels set in onCreate; imgViewCount above counts the photo cells created so far
	 * and never goes past five.
	 */
	int padding_in_px;
	//图片子控件父布局
	private LinearLayout liner_add_parent;
	/**
	 * 添加图片控件
	 */
	private void addImageView() {
		// After the fifth cell no more are added, so once the fifth is filled no empty cell
		// remains.
		if (imgViewCount < 5) {
			imgViewCount++;
			
			//这里注意单位，ImageView控件宽高单位为px，而view的设置宽高单位为dp(这里用dp)，
			//对于单位不同的分辨率产生的像素是不同的
			int cell = DpTransferPxUtils.dip2px(mContext, 60);
			//添加空图图片
			ImageView imageView = new ImageView(mContext);
			// Each cell is a 60 dp square converted to pixels, with no left margin, so cells are
			// separated only by their right margin.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cell, cell);
			lp.setMargins(0, padding_in_px, padding_in_px, padding_in_px);
			imageView.setLayoutParams(lp);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(R.drawable.default_add_review_icon);
			// Index imgViewCount - 1 keeps the cells in creation order at the start of the
			// container, ahead of any children the layout declares itself.
			liner_add_parent.addView(imageView, imgViewCount - 1);//插入到当前位置的前一个位置
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// getUpImage sets a cell's tag to its image path, so only cells that still
					// show the placeholder open the picker; filled cells ignore taps.
					String tag = (String) v.getTag();
					if (TextUtils.isEmpty(tag)) {
						// Remembered so the image chosen later is drawn into this same cell.
						currentImgView = (ImageView) v;
						String [] strPrice = {"相册" ,"相机"};
						// Item order matters: index 0 (album) and 1 (camera) are the which values
						// handled in onClick(DialogInterface, int).
						AlertDialog alertDialog = new AlertDialog.Builder(AddReviewActivity.this.mContext).setTitle("请选择").setItems(strPrice, AddReviewActivity.this).show();
						alertDialog.setCanceledOnTouchOutside(true);
					}
				}
			});
		}
	}
	
	//当前选择的ImaveView控件
	private ImageView currentImgView;
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_commit_comment://提交点评
			// Text is checked before the stars, so an empty review shows only the text prompt.
			description = edittext_hotel_comment.getText().toString();
			if (TextUtils.isEmpty(description)) {
				CustomToast.showShortText(mContext, "请填写点评内容");
			} else {
				// Each score stays -1 until its bar has been rated above zero at least once, and
				// all four bars must currently show a rating above zero before posting.
				if (score1 >= 0 && score2 >= 0 && score3 >= 0 && score4 >= 0
						&& ratescore_ratingBar.getRating() > 0 && locscore_ratingBar.getRating() > 0
						&& sanitscore_ratingBar.getRating() > 0 && servscore_ratingBar.getRating() > 0) {
					addReview();
				} else {
					CustomToast.showShortText(mContext, "请选择星级");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the item index from the dialog built in addImageView.
		switch (which) {
		case 0:
			//API 19及以上的版本相册选取方式分开进行。
			if (Build.VERSION.SDK_INT >= 19) {
				myPhoto(FROMPHOTOS_KITKAT);
			} else {
				myPhoto(FROMPHOTOS);
			}
			dialog.dismiss();
			break;
		case 1:
			// The path is known before the camera runs because myCamare chooses the output file;
			// onActivityResult checks it later.
			photoPathTemp = myCamare(FROMCAMARE);
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	private String photoPathTemp;
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
		// Album result on older SDKs: the Uri is looked up in MediaStore for its DATA column, and
		// getRealPath is the fallback when the query returns no cursor.
		if(requestCode == FROMPHOTOS){
			if(data != null){
				Uri originalUri = data.getData();
				String[] project = {MediaStore.Images.Media.DATA};
				Cursor cursor = managedQuery(originalUri, project, null, null, null);
				if (cursor != null) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor .moveToFirst();
					photoPathTemp = cursor.getString(column_index);
				} else {
					photoPathTemp = getRealPath(originalUri,this);
				}
			}else{
				CustomToast.makeToast(mContext, "没有照片");
			}
		}
		if(requestCode == FROMPHOTOS_KITKAT){
			if(data != null){
				Uri originalUri = data.getData();
				photoPathTemp = ImagePathUtils.getPath(mContext,originalUri);
			}
		}
		// Camera result: a result code other than -1 (RESULT_OK) discards the path, and a kept
		// path is sent to the media scanner so the new file becomes visible to other apps.
		if(requestCode == FROMCAMARE){//相机
			if(photoPathTemp == null)
				CustomToast.makeToast(mContext, "没有照片");
			if(resultCode != -1){
				photoPathTemp = null;
			} else if (photoPathTemp != null) {
				Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				scanIntent.setData(Uri.fromFile(new File(photoPathTemp)));
				sendBroadcast(scanIntent);
			}
		}
		
		// Preview reply: on confirmation the returned path goes into the slot matching
		// imgViewCount, the number of the newest, still-empty cell. For example, the first
		// confirmed photo arrives with imgViewCount 1, fills photoPath1, and getUpImage raises the
		// count to 2. A refusal drops photoPathTemp.
		if(requestCode == PREVIEW_PIC){
			if(data != null){
				boolean isAffirm = data.getBooleanExtra("com.sportq.affirm", false);
				if(isAffirm){
					switch (imgViewCount) {
						case 1:
							photoPath1 = data.getStringExtra("com.sportq.issuebitmapurl");
							getUpImage(photoPath1);
							break;
						case 2:
							photoPath2 = data.getStringExtra("com.sportq.issuebitmapurl");
							getUpImage(photoPath2);
							break;
						case 3:
							photoPath3 = data.getStringExtra("com.sportq.issuebitmapurl");
							getUpImage(photoPath3);
							break;
						case 4:
							photoPath4 = data.getStringExtra("com.sportq.issuebitmapurl");
							getUpImage(photoPath4);
							break;
						case 5:
							photoPath5 = data.getStringExtra("com.sportq.issuebitmapurl");
							getUpImage(photoPath5);
							break;
						default:
							break;
					}
				}else
					photoPathTemp = null;
			}}else{
				// Every request code except PREVIEW_PIC ends here: a successful album or camera
				// result with a resolved path opens PhotoPreviewActivity, whose reply comes back
				// as PREVIEW_PIC above.
				if(resultCode == -1){
					if(photoPathTemp != null){
						Intent intent = new Intent(AddReviewActivity.this, PhotoPreviewActivity.class);
						intent.putExtra("com.sportq.photopath", photoPathTemp);
						startActivityForResult(intent, PREVIEW_PIC);
					}
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
	}
	/**
	 * 进行相册选择
	 * @param result 请求码
	 */
	public void myPhoto(final int result) {
		// The caller's request code is passed through so onActivityResult knows which path lookup
		// to use.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		startActivityForResult(i, result);;
	}
	/**
	 * 启动相机
	 * @param result 请求码
	 * @return 照片保存路径
	 */
	public String myCamare(final int result){
		
		// Creates the capture folder if needed; every shot is written to the same file name inside
		// it, and EXTRA_OUTPUT tells the camera app to write there.
		File tmpFile = new File(Constant.CAMERA_IMAGE_PATH);
		if (!tmpFile.exists()){
			tmpFile.mkdirs();
		}
		String randomName = "dortezaTemp.jpg";
		final File dst = new File(tmpFile, randomName);
		final Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent1.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(dst));
		startActivityForResult(intent1, result);
		
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(dst);
        intent.setData(uri);
        sendBroadcast(intent);
        
		// Returned to onClick(DialogInterface, int), which stores it in photoPathTemp.
		return dst.getAbsolutePath();
	}
	
	
	
	/**
	 * 获取图片
	 * @param path
	 */
	private void getUpImage(final String path){
		// Does nothing without a tapped cell. Otherwise it shows a thumbnail and tags the cell
		// with the path to mark it filled. It then adds the next empty cell, up to five.
		if(currentImgView != null){
			Bitmap myBitmap = getSmallBitmap(path);
			currentImgView.setImageBitmap(myBitmap);
			currentImgView.setTag(path);
			addImageView();
		}
		
	}
	
	/**
	 * 根据路径获取等比例缩放的bitmap
	 * @param path
	 * @return bitmap
	 */
	private Bitmap getBitmapBypath(String path){
		Bitmap bitmap = null;
    	FileInputStream fis = null;
		try {  
			fis =new FileInputStream(path);  
		} catch (FileNotFoundException e1){  
			e1.printStackTrace();  
		}  
		//------------------处理图片---------------------    
		//得到图片的高和宽
		BitmapFactory.Options op = new BitmapFactory.Options();  
		op.inJustDecodeBounds = true;  //设置了此属性一定要记得将值设置为false
		op.inSampleSize = 1;
		Bitmap myBitmap = BitmapFactory.decodeStream(fis, null, op);
		BitmapFileUtil.closeQuietly(fis);
		//判断大小
		int h = op.outHeight;
    	int w = op.outWidth;
		int ratio =  (h * w * 4 / 4000000);
		op.inSampleSize = ratio;
		op.inJustDecodeBounds = false;
		try{  
			FileInputStream fis1 =new FileInputStream(path);  
			myBitmap = BitmapFactory.decodeStream(fis1, null, op);  
			BitmapFileUtil.closeQuietly(fis1);
		}catch(Exception e){  
			e.printStackTrace();  
		}catch(OutOfMemoryError e) {
			System.gc();
			try {
				fis = new FileInputStream(path);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
	    	BitmapFactory.Options op1 = new BitmapFactory.Options();  
	    	op1.inJustDecodeBounds = true;  
	    	op1.inSampleSize = 1;
	    	BitmapFactory.decodeStream(fis, null, op1);
	    	BitmapFileUtil.closeQuietly(fis);
	    	int h1 = op1.outHeight;
	    	int w1 = op1.outWidth;
	    	int ratio1 =  (h1 * w1 * 4 / 500000);
	    	op1.inSampleSize = ratio1; 
	    	op1.inJustDecodeBounds = false;
	    	try {
			fis =new FileInputStream(path);  
			myBitmap = BitmapFactory.decodeStream(fis, null, op1);
			BitmapFileUtil.closeQuietly(fis);
			} catch (FileNotFoundException e1) {
				return bitmap;
			} catch(OutOfMemoryError e1) {
				return bitmap;
			}
		}
		bitmap = myBitmap; 
		return bitmap;
	}
	
 /**
  * Takes the smaller of the rounded height and width ratios; an image within the requested size
  * keeps 1. For a 3000-high, 4000-wide photo against 100 x 100: heightRatio 30, widthRatio 40,
  * result 30. For 150 high by 80 wide: ratios 2 and 1, result 1.
  */
 private int calculateInSampleSize( BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度  
        final int height = options.outHeight;  
        final int width = options.outWidth;  
        int inSampleSize = 1;  
        if (height > reqHeight || width > reqWidth) {  
            // 计算出实际宽高和目标宽高的比率  
            final int heightRatio = Math.round((float) height/ (float) reqHeight);  
            final int widthRatio = Math.round((float) width / (float) reqWidth);  
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高  
        // 一定都会大于等于目标的宽和高。  
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;  
        }  
        return inSampleSize;  
    }  
	
	/**
	 * 根据路径获取缩小的图片
	 * @param filePath
	 * @return
	 */
    private Bitmap getSmallBitmap(String filePath) {    
	    // 首先不加载图片,仅获取图片尺寸    
	    final BitmapFactory.Options options = new BitmapFactory.Options();    
	    // 当inJustDecodeBounds设为true时，不会加载图片仅获取图片尺寸信息    
	    options.inJustDecodeBounds = true;    
	    // 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象    
	    BitmapFactory.decodeFile(filePath, options);
	    // 计算缩放比    
	    options.inSampleSize = calculateInSampleSize(options, 100, 100);
	    // 完整解析图片返回bitmap    
	    options.inJustDecodeBounds = false;    
	    // Second of two passes over the file: the bounds-only decode filled outWidth and
	    // outHeight, calculateInSampleSize turned them into a sample size against a 100 x 100
	    // target, and this decode returns the reduced bitmap used as the cell thumbnail.
	    return BitmapFactory.decodeFile(filePath, options);
    }  
	
	   /**
     * 通过相册的Uri得到路径
     * @param fileUrl
     * @param context
     * @return
     */
    public static String getRealPath(Uri fileUrl, Context context) {
        // Returns null for a null Uri or a scheme other than content or file. For content Uris the
        // DATA column of the first row is used. A path that does not exist and lacks the /mnt
        // prefix gets /mnt prepended, so /sdcard/a.jpg becomes /mnt/sdcard/a.jpg, without a second
        // existence check.
        String fileName = null;
		Uri filePathUri = fileUrl;
        if (fileUrl != null) {
            if (fileUrl.getScheme().toString().compareTo("content") == 0) // content://开头的uri
            {
				Cursor cursor = context.getContentResolver().query(fileUrl,
                        null, null, null, null);
                // finally closes the cursor even if the column lookup throws.
                try {
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    fileName = cursor.getString(column_index);
                    if (fileName != null && !fileName.startsWith("/mnt") && !new File(fileName).exists()) {
                        fileName = "/mnt" + fileName;
                    }
                }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (fileUrl.getScheme().compareTo("file") == 0) // file:///开头的uri
			{
                // A file Uri already carries the path, so its path part is returned directly.
                fileName = filePathUri.getPath();
            }
        }
        return fileName;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// The label is updated first; then the bar's float rating is rounded up to whole stars for
		// its score: 0.5 gives 1, 3.5 gives 4, 5.0 gives 5, and 0 matches no branch, so the score
		// keeps its previous value.
		setRatingValue(ratingBar, rating);
		switch (ratingBar.getId()) {
			case R.id.ratescore_ratingBar:
				if (rating > 0 && rating <= 1.0f) {
					this.score1 = 1;
				} else if (rating > 1.0f && rating <= 2.0f) {
					this.score1 = 2;
				} else if (rating > 2.0f && rating <= 3.0f) {
					this.score1 = 3;
				} else if (rating > 3.0f && rating <= 4.0f) {
					this.score1 = 4;
				} else if (rating > 4.0f && rating <=5.0f) {
					this.score1 = 5;
				}
				break;
			case R.id.locscore_ratingBar:
				if (rating > 0 && rating <= 1.0f) {
					this.score2 = 1;
				} else if (rating > 1.0f && rating <= 2.0f) {
					this.score2 = 2;
				} else if (rating > 2.0f && rating <= 3.0f) {
					this.score2 = 3;
				} else if (rating > 3.0f && rating <= 4.0f) {
					this.score2 = 4;
				} else if (rating > 4.0f && rating <= 5.0f) {
					this.score2 = 5;
				} 
				break;
			case R.id.sanitscore_ratingBar:
				if (rating > 0 && rating <= 1.0f) {
					this.score3 = 1;
				} else if (rating > 1.0f && rating <= 2.0f) {
					this.score3 = 2;
				} else if (rating > 2.0f && rating <= 3.0f) {
					this.score3 = 3;
				} else if (rating > 3.0f && rating <= 4.0f) {
					this.score3 = 4;
				} else if (rating > 4.0f && rating <= 5.0f) {
					this.score3 = 5;
				} 
				break;
			case R.id.servscore_ratingBar:
				if (rating > 0 && rating <= 1.0f) {
					this.score4 = 1;
				} else if (rating > 1.0f && rating <= 2.0f) {
					this.score4 = 2;
				} else if (rating > 2.0f && rating <= 3.0f) {
					this.score4 = 3;
				} else if (rating > 3.0f && rating <= 4.0f) {
					this.score4 = 4;
				} else if (rating > 4.0f && rating <=5.0f) {
					this.score4 = 5;
				} 
				break;
		}
    }
    /**
     * 点评
     */
	private void addReview() {
    	// Builds one multipart post. It holds the ids, the member id from the application, the
    	// text, the four scores as strings and the app version, plus a file part for each
    	// non-empty photo slot.
    	FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("hotelId", hotelId);
		params.put("memberId", YddStationApplicaotion.memberId);
		params.put("orderId", orderId);
		params.put("description", description);
		params.put("score1", String.valueOf(score1));
		params.put("score2", String.valueOf(score2));
		params.put("score3", String.valueOf(score3));
		params.put("score4", String.valueOf(score4));
		params.put("version", YddSharePreference.getVersionName(mContext));
		
		// put with a File can throw FileNotFoundException; one try covers all five, so a missing
		// file skips it and every slot after it, and the post is still sent.
		try {
			if (!TextUtils.isEmpty(photoPath1)) {
				params.put("photoFile1",  new File(photoPath1));
			}
			if (!TextUtils.isEmpty(photoPath2)) {
				params.put("photoFile2",  new File(photoPath2));
			}
			if (!TextUtils.isEmpty(photoPath3)) {
				params.put("photoFile3",  new File(photoPath3));
			}
			if (!TextUtils.isEmpty(photoPath4)) {
				params.put("photoFile4",  new File(photoPath4));
			}
			if (!TextUtils.isEmpty(photoPath5)) {
				params.put("photoFile5",  new File(photoPath5));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		FinalHttp.getUrlWithQueryString(Constant.ADDHOTELREVIEW, params);
		fh.post(Constant.ADDHOTELREVIEW, params, new AjaxCallBack<String>() {
			@Override
			protected void onStart() {
				// Shown as soon as the request starts, with the message that it is being
				// submitted.
				mProgress = BaseHelper.showProgress(AddReviewActivity.this.mContext, null, "正在提交", false, true);
			}
			
			@Override
			protected void onSuccess(String t) {
				// The reply is parsed as Result. On success it opens the user's review list and
				// finishes this screen, so back does not return to the filled form. On a
				// server-side error it shows the returned message, and a null parse shows nothing.
				// The dialog is dismissed after either branch.
				Gson gson = new Gson();
				Result result = gson.fromJson(t, Result.class);;
				if (result != null && result.getResult().isSuccess()) {
					Intent intent = new Intent(AddReviewActivity.this.mContext, MyReviewsActivity.class);
					AddReviewActivity.this.startActivity(intent);
					CustomToast.showShortText(AddReviewActivity.this.mContext, "点评成功");
					AddReviewActivity.this.finish();
				} else if (result != null) {
					CustomToast.showShortText(AddReviewActivity.this.mContext, result.getResult().getErrorMsg());
				}
				mProgress.dismiss();
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				// Any transport failure is reported to the user as a timeout message.
				mProgress.dismiss();
				CustomToast.showShortText(AddReviewActivity.this.mContext, "点评失败，网络连接超时，请重试");
			}
		});
    }
   
	/**
	 * 根据等级设置在tv上的文字
	 * @param ratingBar
	 * @param rating
	 */
	private void setRatingValue(RatingBar ratingBar , float rating) {
		// Only exact whole-star values change the label and zero clears it; a half-star value such
		// as 2.5 matches no case and leaves the previous text.
		switch (ratingBar.getId()) {
		case R.id.ratescore_ratingBar:
			if(rating == 0)
				ratescore_tv.setText("");
			else if(rating == 1.0)
				ratescore_tv.setText(R.string.none_too_satisfaction);
			else if(rating == 2.0)
				ratescore_tv.setText(R.string.dissatisfaction);
			else if(rating == 3.0)
				ratescore_tv.setText(R.string.common);
			else if(rating == 4.0)
				ratescore_tv.setText(R.string.satisfaction);
			else if(rating == 5.0)
				ratescore_tv.setText(R.string.very_satisfaction);
			break;
			
		case R.id.locscore_ratingBar:
			if(rating == 0)
				locscore_tv.setText("");
			else if(rating == 1.0)
				locscore_tv.setText(R.string.none_too_satisfaction);
			else if(rating == 2.0)
				locscore_tv.setText(R.string.dissatisfaction);
			else if(rating == 3.0)
				locscore_tv.setText(R.string.common);
			else if(rating == 4.0)
				locscore_tv.setText(R.string.satisfaction);
			else if(rating == 5.0)
				locscore_tv.setText(R.string.very_satisfaction);
			break;
			
		case R.id.sanitscore_ratingBar:
			if(rating == 0)
				sanitscore_tv.setText("");
			else if(rating == 1.0)
				sanitscore_tv.setText(R.string.none_too_satisfaction);
			else if(rating == 2.0)
				sanitscore_tv.setText(R.string.dissatisfaction);
			else if(rating == 3.0)
				sanitscore_tv.setText(R.string.common);
			else if(rating == 4.0)
				sanitscore_tv.setText(R.string.satisfaction);
			else if(rating == 5.0)
				sanitscore_tv.setText(R.string.very_satisfaction);
			break;
			
		case R.id.servscore_ratingBar:
			if(rating == 0)
				servscore_tv.setText("");
			else if(rating == 1.0)
			servscore_tv.setText(R.string.none_too_satisfaction);
			else if(rating == 2.0)
			servscore_tv.setText(R.string.dissatisfaction);
			else if(rating == 3.0)
			servscore_tv.setText(R.string.common);
			else if(rating == 4.0)
			servscore_tv.setText(R.string.satisfaction);
			else if(rating == 5.0)
			servscore_tv.setText(R.string.very_satisfaction);
			break;
		}
	}
	
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing here and in onDestroy means the dialog is not left showing once the activity
		// is hidden or destroyed.
		if (mProgress != null) {
			mProgress.dismiss();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mProgress != null) {
			mProgress.dismiss();
		}
	}
   
	
	
	
}
