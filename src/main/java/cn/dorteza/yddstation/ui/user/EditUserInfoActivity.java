/*
 * Shows the stored avatar, member name and email and lets the user change them. A new avatar comes
 * from the gallery (request 99 or 100, chosen by API level) or the camera (request 101). In every
 * case its file path lands in photoPath and goes to ClipPhotoActivity under request 124. The byte
 * array that comes back is shown as a round bitmap and uploaded with memberId, dodoUuid and
 * accesstoken. Name and email are edited in EditContentActivity under the shared request 123, and
 * the returned value is saved to YddSharePreference and displayed.
 */
package cn.dorteza.yddstation.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.entity.ApiLogtoken;
import cn.dorteza.yddstation.network.HttpClient;
import cn.dorteza.yddstation.network.ParamsBody;
import cn.dorteza.yddstation.ui.setting.BindWeiboActivity;
import cn.dorteza.yddstation.utils.ApiConfig;
import cn.dorteza.yddstation.utils.BitmapHelper;
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.Toolbar;

import com.dtr.zxing.utils.ImagePathUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑我的信息界面
 * 
 * 修改信息：更换头像，修改会员名和邮箱地址，修改登录密码，绑定第三方微博
 */

public class EditUserInfoActivity extends BaseActivity implements DialogInterface.OnClickListener {
	private RelativeLayout avatarLayout;
	private RelativeLayout nameLayout;
	private RelativeLayout emailLayout;
	private RelativeLayout passwordLayout;// 修改密码
	private RelativeLayout bindWeiboLayout;// 绑定微博

	ImageView avatarImage;// 头像显示
	private TextView nameText;
	private TextView emailText;

	// 待裁剪照片的路径
	private String photoPath;

	/**
	 * Binds the views and click listeners, then fills them from YddSharePreference. The avatar URL
	 * stored under userPhotopath_m is loaded through imageLoader with AvatarLoadCallback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_userinfo);

		context = this;
		Toolbar titleBar = Toolbar.create(this);
		titleBar.isShowLeft(true);
		titleBar.setTitleText("用户信息");
		titleBar.back();

		avatarLayout = (RelativeLayout) findViewById(R.id.change_avatar_rl);
		avatarLayout.setOnClickListener(this);
		nameLayout = (RelativeLayout) findViewById(R.id.change_username_rl);
		nameLayout.setOnClickListener(this);
		emailLayout = (RelativeLayout) findViewById(R.id.change_email_rl);
		emailLayout.setOnClickListener(this);
		avatarImage = (ImageView) findViewById(R.id.avatar_image);
		avatarImage.setOnClickListener(this);

		nameText = (TextView) findViewById(R.id.user_name_et);
		emailText = (TextView) findViewById(R.id.user_email_et);

		passwordLayout = (RelativeLayout) findViewById(R.id.change_password_rl);
		passwordLayout.setOnClickListener(this);
		bindWeiboLayout = (RelativeLayout) findViewById(R.id.bind_weibo_rl);
		bindWeiboLayout.setOnClickListener(this);

		// 用户头像显示
		String pathM = YddSharePreference.getUserContent(context, "userPhotopath_m", "nul");
		imageLoader.displayImage(pathM, avatarImage, new AvatarLoadCallback(this));

		nameText.setText(YddSharePreference.getUserName(context));
		emailText.setText(YddSharePreference.getUserEmail(context));
	}

	/**
	 * Both the avatar row and the image open a two-item chooser. Passing this as the item listener
	 * routes the pick to onClick(DialogInterface, int), where index 0 is 相册 and 1 is 相机. Name and
	 * email share request code 123, so onActivityResult tells them apart by the parameter extra
	 * (userName or email).
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.change_avatar_rl:
		case R.id.avatar_image:
			String[] items = new String[] { "相册", "相机" };
			new AlertDialog.Builder(context).setTitle("请选择").setItems(items, this).show()
					.setCanceledOnTouchOutside(true);
			break;
		case R.id.change_username_rl:
			intent.setClass(context, EditContentActivity.class);
			intent.putExtra("cn.dorteza.yddstation.title", "修改会员名");
			intent.putExtra("cn.dorteza.yddstation.type", "text");
			intent.putExtra("cn.dorteza.yddstation.content", YddSharePreference.getUserName(context));
			intent.putExtra("cn.dorteza.yddstation.parameter", "userName");
			startActivityForResult(intent, 123);
			break;
		case R.id.change_email_rl:
			intent.setClass(context, EditContentActivity.class);
			intent.putExtra("cn.dorteza.yddstation.title", "修改邮箱");
			intent.putExtra("cn.dorteza.yddstation.type", "email");
			intent.putExtra("cn.dorteza.yddstation.content", YddSharePreference.getUserEmail(context));
			intent.putExtra("cn.dorteza.yddstation.parameter", "email");
			startActivityForResult(intent, 123);
			break;
		case R.id.change_password_rl:
			intent.setClass(context, ChangePsdActivity.class);
			startActivity(intent);
			break;
		case R.id.bind_weibo_rl:
			intent.setClass(context, BindWeiboActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		// Runs after every click, including the chooser and unmatched ids, not only after an
		// activity is started.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The camera result is checked before the data null test, so it depends only on resultCode
		// and on photoPath. onClick(DialogInterface, int) sets photoPath before it launches the
		// camera with EXTRA_OUTPUT.
		if (requestCode == 101) {
			if (resultCode != RESULT_OK || photoPath == null) {
				CustomToast.showShortText(context, "没有照片");
			} else {
				Intent intent = new Intent(this, ClipPhotoActivity.class);
				intent.putExtra("cn.dorteza.yddstation.photopath", photoPath);
				startActivityForResult(intent, 124);
			}
			return;
		}

		// Every other code needs both a returned Intent and RESULT_OK; a cancelled pick or edit is
		// ignored without a message.
		if (data != null && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			switch (requestCode) {
			case 99:
				photoPath = ImagePathUtils.getPath(this, uri);
				break;
			case 100:
				String thePath = null;
				// Request 100 first reads the DATA column of the first row through managedQuery.
				// When that cursor exists, its value is taken and the scheme fallback below is
				// skipped.
				Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA },
						null, null, null);
				if (cursor != null) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					thePath = cursor.getString(column_index);
					photoPath = thePath;
					break;
				}
				if (uri != null) {
					// Fallback when managedQuery gives no cursor. A content uri is queried again
					// through the ContentResolver for DATA, and a file uri uses its path directly.
					// Any other scheme leaves thePath null, which later shows 没有照片.
					String scheme = uri.getScheme().toString();
					if (scheme.compareTo("content") == 0) {
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor2 = getContentResolver().query(uri, null, null, null, null);
						if (cursor2 != null) {
							if (cursor2.moveToFirst()) {
								int columnIndex = cursor2
										.getColumnIndexOrThrow(filePathColumn[0]);
								String imgNo = cursor2.getString(columnIndex);
								// A path that is not under /mnt and does not exist gets the prefix,
								// e.g. "/sdcard/a.jpg" becomes "/mnt/sdcard/a.jpg".
								if (!imgNo.startsWith("/mnt") && !new File(imgNo).exists()) {
									imgNo = "/mnt" + imgNo;
								}
								thePath = imgNo;
							}
							cursor2.close();
						}
					} else if (scheme.compareTo("file") == 0) {
						thePath = uri.getPath();
					}
				}
				photoPath = thePath;
				break;
			case 123:
				String change_content_str = data
						.getStringExtra("cn.dorteza.yddstation.modify.content");
				// The parameter extra in the result picks the target. userName and email update
				// both the preference and the text view, and any other value is ignored. All three
				// paths return, so no clip screen is launched.
				String param = data.getStringExtra("cn.dorteza.yddstation.parameter");
				if ("userName".equals(param)) {
					YddSharePreference.putUserName(context, change_content_str);
					nameText.setText(change_content_str);
					return;
				} else if ("email".equals(param)) {
					YddSharePreference.putUserEmail(context, change_content_str);
					emailText.setText(change_content_str);
					return;
				}
				return;
			case 124:
				// Request 124 carries the clipped image as bytes. It is decoded and shown rounded
				// first, so the new avatar appears even when no upload is sent.
				byte[] bitmapByte = data.getByteArrayExtra("cn.dorteza.yddstation.bitmapByte");
				Bitmap a_bitMap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
				avatarImage.setImageBitmap(BitmapHelper.toRoundBitmap(a_bitMap));

				ApiLogtoken token = (ApiLogtoken) YddSharePreference.getContent(context, YddSharePreference.USER_INFO, ApiLogtoken.class);
				// Without a stored ApiLogtoken there is no dodoUuid or accesstoken to send. The
				// login screen is opened under request 104 and the bytes are not uploaded.
				if (token == null) {
					CustomToast.showShortText(context, "登录已过期，请重新登录");
					Intent intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 104);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				} else {
					HttpClient client = new HttpClient();
					Map<String, String> params = new HashMap<String, String>();
					params.put("memberId", YddSharePreference.getMemberId(context));
					params.put("dodoUuid", token.getDodoUuid());
					params.put("accesstoken", token.getAccessToken());
					ParamsBody entity = new ParamsBody(params);
					// The same bytes that were displayed are sent as the multipart file photoFile
					// named userLogo.jpg, alongside memberId, dodoUuid and accesstoken.
					entity.addFile("photoFile", new ByteArrayInputStream(bitmapByte), "userLogo.jpg");

					client.upload(ApiConfig.UPLOAD_AVATAR_URL, entity, new AvatarUploadCallback(this));
				}
				return;
			default:
				break;
			}
			// Reached only after requests 99 and 100 or an unmatched code. A resolved path goes to
			// ClipPhotoActivity under request 124, and a null one shows 没有照片.
			if (photoPath == null) {
				CustomToast.showShortText(context, "没有照片");
				return;
			}
			Intent intent = new Intent(this, ClipPhotoActivity.class);
			intent.putExtra("cn.dorteza.yddstation.photopath", photoPath);
			startActivityForResult(intent, 124);
		}
	}

	private void pickImage(final int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Below API 19 the returned uri is resolved through MediaStore queries (request 100);
			// from 19 on it goes through ImagePathUtils (request 99).
			if (Build.VERSION.SDK_INT < 19) {
				pickImage(100);
			} else {
				pickImage(99);
			}
			dialog.dismiss();
			break;
		case 1:
			// Every capture writes to the same dortezaTemp.jpg under CAMERA_IMAGE_PATH, replacing the
			// previous one. The folder is created first if it is absent.
			File mVodFile2 = new File(Constant.CAMERA_IMAGE_PATH);
			if (!mVodFile2.exists()) {
				mVodFile2.mkdirs();
			}
			File thePath = new File(mVodFile2, "dortezaTemp.jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes straight into this file, so photoPath is set here rather than from
			// the result, and request 101 reads it back.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(thePath));
			startActivityForResult(intent, 101);
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(thePath);
			mediaScanIntent.setData(contentUri);
			this.sendBroadcast(mediaScanIntent);
			photoPath = thePath.getAbsolutePath();

			dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
