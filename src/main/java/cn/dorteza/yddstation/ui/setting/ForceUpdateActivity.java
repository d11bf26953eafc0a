/*
 * Shows a mandatory update screen for the UpdateBean passed in the launching intent, downloads the
 * package through DownloadService and then offers to install it. The download button and
 * DownBroadcastReceiver share curDownStatus: a click in state 0 registers the receiver and starts
 * the service, the receiver overwrites the status and updates the progress bar, size label and
 * button from each broadcast, a click in state 3 installs the file and a click in state 4 restarts
 * the download. The receiver is unregistered in onDestroy, and back leaves only by killing the
 * process after two presses.
 */
package cn.dorteza.yddstation.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.bean.UpdateBean;
import cn.dorteza.yddstation.service.DownloadService;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.calendar.DpTransferPxUtils;

import java.io.File;
import java.text.DecimalFormat;

public class ForceUpdateActivity extends BaseActivity {

	private DownBroadcastReceiver broadcastReceiver;

	private TextView download_btn, show_version_name, show_update_content,
			loading_value, update_text_behind, file_total_size;

	private LinearLayout down_progress_layout, update_progress;

	/**
	 * totalWidth is the full bar width in pixels, set once in init; progressWidth is the part of
	 * it drawn for the current percentage.
	 */
	private int totalWidth, progressWidth;

	/**
	 * Path of the downloaded file, filled when a status-3 broadcast arrives and read by the
	 * install click.
	 */
	private String filepath;

	private UpdateBean bean;

	private RelativeLayout force_update_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.force_update);
		init();
	}

	private void init() {
		update_progress = (LinearLayout) findViewById(R.id.update_progress);
		loading_value = (TextView) findViewById(R.id.loading_value);
		file_total_size = (TextView) findViewById(R.id.file_total_size);
		show_version_name = (TextView) findViewById(R.id.show_version_name);
		show_update_content = (TextView) findViewById(R.id.show_update_content);
		force_update_bg = (RelativeLayout) findViewById(R.id.force_update_bg);
		down_progress_layout = (LinearLayout) findViewById(R.id.down_progress_layout);
		// Full bar width: screen width less 30dp converted to pixels.
		totalWidth = YddStationApplicaotion.displayWidth
				- DpTransferPxUtils.dip2px(mContext, 30);
		update_text_behind = (TextView) findViewById(R.id.update_text_behind);
		download_btn = (TextView) findViewById(R.id.download_btn);
		down_progress_layout.setVisibility(View.GONE);
		download_btn.setOnClickListener(this);

		// Without this extra the version and description labels keep their layout text.
		bean = (UpdateBean) getIntent().getSerializableExtra(
				"com.dorteza.manager.info");
		if (bean != null) {
			setInfo(bean);
		}
	}

	private void setInfo(UpdateBean info) {
		show_version_name.setText(String.format("版本%s新功能", info.getVersion()));
		show_update_content.setText(info.getDescription());

	}

	/**
	 * Count of back presses in the current three-second window, used by onKeyDown.
	 */
	private int back = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_btn:
			// curDownStatus holds the last status code broadcast by the service: 0 is the initial
			// idle state, 3 means finished and 4 failed; any other state falls to the default
			// branch.
			switch (curDownStatus) {
			case 0:
				if (!TextUtils.isEmpty(bean.getDownloadUrl())) {
					IntentFilter intentFilter = new IntentFilter();
					intentFilter
							.addAction("cn.dorteza.download.broadcast");
					broadcastReceiver = new DownBroadcastReceiver();
					// The receiver is registered only here, before the service starts, so the
					// first broadcasts are caught; a retry in state 4 reuses it.
					registerReceiver(broadcastReceiver, intentFilter);
					Intent downloadIntent = new Intent(this,
							DownloadService.class);
					downloadIntent.putExtra("cn.dorteza.manager.downloadurl",
							bean.getDownloadUrl());
					startService(downloadIntent);
					// The button stays disabled while downloading and is re-enabled by the
					// receiver on status 3 or 4.
					download_btn.setBackgroundResource(R.drawable.quit_b1);
					download_btn.setClickable(false);
					down_progress_layout.setVisibility(View.VISIBLE);
				}
				super.onClick(v);
				break;
			case 3:
				if (!TextUtils.isEmpty(filepath)) {
					final File apkFile = new File(filepath);
					installApk(apkFile);
				}
				super.onClick(v);
				break;
			case 4:
				// Retry starts the service again with the same URL; the receiver from the first
				// attempt is still registered.
				Intent intent = new Intent(this, DownloadService.class);
				intent.putExtra("cn.dorteza.manager.downloadurl",
						bean.getDownloadUrl());
				startService(intent);
				super.onClick(v);
				break;
			default:
				super.onClick(v);
				break;
			}
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onResume() {
		// The background colour is applied 100 ms after resume rather than at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				force_update_bg.setBackgroundColor(Color
						.parseColor("#50000000"));
			}
		}, 100);
		super.onResume();
	}

	private class DownBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing status extra gives -1, which still overwrites curDownStatus but changes no
			// view.
			int status = intent
					.getIntExtra("cn.dorteza.download.status", -1);
			curDownStatus = status;
			switch (status) {
			case 1:

				CustomToast.makeToast(mContext, "开始下载");

				break;
			case 2: {
				int progress = intent.getIntExtra(
						"cn.dorteza.download.progress", 0);
				long totalSize = intent.getLongExtra(
						"cn.dorteza.download.totalCount", -1);
				if (totalSize != -1) {
					DecimalFormat df = new DecimalFormat("0.0");
					// Bytes to megabytes with one decimal: 5242880 bytes gives "5.0".
					String size = df.format((float) totalSize / (1024 * 1024));
					file_total_size.setText(String.format("共%sM(", size));
				}

				if (progress >= 0) {
					loading_value.setText(String.valueOf(progress));
					update_text_behind.setText("%)");
					// Percentage to width: with totalWidth 1000 and progress 37 the rate is 0.37
					// and the bar becomes 370 px wide and 10dp tall.
					float rate = (float) progress / 100;
					progressWidth = (int) (totalWidth * rate);
					update_progress
							.setLayoutParams(new RelativeLayout.LayoutParams(progressWidth,
									DpTransferPxUtils.dip2px(mContext, 10)));
					// The filled drawable is set only once progress passes zero.
					if (progress > 0) {
						update_progress
								.setBackgroundResource(R.drawable.progressbar_current);
					}
				}
			}
				break;
			case 3:

				CustomToast.makeToast(mContext, "下载成功");
				// Keeps the file path for the install click; the button turns into an install
				// button and becomes clickable again.
				filepath = intent
						.getStringExtra("cn.dorteza.download.filepath");
				download_btn.setText("安装");
				download_btn.setBackgroundResource(R.drawable.conselector);
				download_btn.setClickable(true);

				break;
			case 4:
				loading_value.setText("下载失败");
				download_btn.setText("重新下载");
				download_btn.setBackgroundResource(R.drawable.conselector);
				download_btn.setClickable(true);
				break;
			default:
				break;
			}
		}
	}

	private int curDownStatus = 0;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the download was never started, since registration happens only on the first
		// click.
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
	}

	/**
	 * 安装新版
	 * 
	 * @param apkFile
	 */
	private void installApk(File apkFile) {
		// Opens the file through a file URI with the package-archive MIME type, in a new task.
		Uri uri = Uri.fromFile(apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press shows a toast and a second press inside three seconds kills the
			// whole process; each press schedules a reset of the counter to 0 after 3000 ms.
			back++;
			if (back == 1) {
				CustomToast.makeToast(mContext, "再按一次退出应用");
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					back = 0;
				}
			}, 3000);
			if (back >= 2) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		// false is returned for every key, back included.
		return false;
	}

}
