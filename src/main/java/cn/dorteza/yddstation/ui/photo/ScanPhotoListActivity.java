/*
 * Shows the member's QR scan records as a paged list with pull-to-refresh. Tapping a record opens
 * a detail screen, and a long press deletes it after the user confirms. init wires the toolbar,
 * the list and its listeners. getScanPhotoList fetches one page per call into the shared
 * scanRecordEntities list. setAdapter builds the adapter once over that same list and afterwards
 * only notifies it, so each change to the list must be followed by setAdapter. The refresh mode
 * switches between both directions, start only and disabled, depending on whether more records
 * remain and whether the first load failed.
 */
package cn.dorteza.yddstation.ui.photo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.ScanPhotoAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.bean.ScanRecordListBean;
import cn.dorteza.yddstation.model.entity.ApiLogtoken;
import cn.dorteza.yddstation.model.entity.ScanRecordEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.AjaxParams;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.user.LoginActivity;
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import com.dtr.zxing.activity.CaptureActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名称：ScanPhotoListActivity
 * 类描述：二维码扫描过的图片历史
 */
public class ScanPhotoListActivity extends BaseActivity {

	private Toolbar tool;
	private LoadView load;

	private PullToRefreshListView refreshListView;
	private ListView scanPhotoListView;
	private ScanPhotoAdapter scanPhotoAdapter;
	/**
	 * Next page to request, counted from 1. It is reset to 1 on pull-down and advanced only after
	 * a successful, non-empty page.
	 */
	private int pageIndex = 1;
	/**
	 * The adapter is bound to this exact list instance, so it is changed in place with clear,
	 * addAll and remove, never reassigned.
	 */
	private List<ScanRecordEntity> scanRecordEntities = new ArrayList<ScanRecordEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.scan_photo);
		init();
		// The first fetch runs after init because its callbacks use load and refreshListView.
		getScanPhotoList();
	}

	private void init() {
		tool = Toolbar.create(this);
		tool.isShowLeft(true);
		tool.setTitleText("二维码扫描历史");
		tool.back();
		tool.isShowRight(true);
		tool.setRightImg(R.drawable.scan_icon);
		tool.right_btn_layout.setOnClickListener(this);

		load = LoadView.create(this);

		refreshListView = (PullToRefreshListView) findViewById(R.id.scanphoto_refresh_list);
		scanPhotoListView = refreshListView.getRefreshableView();
		scanPhotoListView.setSelector(android.R.color.transparent);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 1;
				// Emptying the list with pageIndex at 1 clears the rows at once and lets onStart
				// show the full-screen loading view again.
				scanRecordEntities.clear();
				setAdapter();
				getScanPhotoList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pageIndex already points past the last loaded page, so pull-up simply fetches
				// the next one.
				getScanPhotoList();
			}
		});

		scanPhotoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only an item that is a ScanRecordEntity opens the detail screen; any other item
				// is ignored.
				if (parent.getAdapter().getItem(position) instanceof ScanRecordEntity) {
					ScanRecordEntity scanRecordEntity = (ScanRecordEntity) parent.getAdapter().getItem(position);
					Intent intent = new Intent(mContext, PhotoDetailActivity.class);
					intent.putExtra("cn.dorteza.yddstation.pid", scanRecordEntity.getTargetid());
					intent.putExtra("cn.dorteza.yddstation.hid", scanRecordEntity.getFromid());
					intent.putExtra("cn.dorteza.yddstation.scanUrl", scanRecordEntity.getScanUrl());
					startActivity(intent);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			}

		});

		scanPhotoListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pId, long id) {
				if (parent.getAdapter().getItem(pId) instanceof ScanRecordEntity) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage(R.string.delete_favorite_hotel_alert);
					builder.setTitle(R.string.dialog_operate_title);
					// Declared final so the confirm listener can capture the record the user
					// long-pressed.
					final ScanRecordEntity scanRecordEntity = (ScanRecordEntity) parent.getAdapter().getItem(pId);
					builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							delScanPhoto(scanRecordEntity);
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.dialog_operate_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
				// Returning true consumes the long press, even when no dialog is shown, so no
				// ordinary click follows.
				return true;
			}

		});

		load.setReloadListener(new LoadView.ReloadListener() {
			@Override
			public void reload() {
				// Retries only while nothing has loaded yet, which is the state in which the error
				// view is shown.
				if (pageIndex == 1 && scanRecordEntities.size() == 0) {
					getScanPhotoList();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.right_btn_layout:
				Intent intentq = new Intent(mContext, CaptureActivity.class);
				startActivity(intentq);
				break;
			default:
				break;
		}

	}

	/**
	 * 获取扫描照片列表
	 */
	public void getScanPhotoList() {

		if (checkNetwork()) {
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("memberId", YddStationApplicaotion.memberId);
			// Each page holds at most 13 records; the running count is later compared against the
			// server's total.
			params.put("pageSize", "13");
			params.put("pageIndex", String.valueOf(pageIndex));
			System.out.println(FinalHttp.getUrlWithQueryString(Constant.GET_SCANRECORD_LIST, params));
			fh.get(Constant.GET_SCANRECORD_LIST, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					load.onloadFinish();
					Gson gson = new Gson();
					ScanRecordListBean scanRecordListBean = gson.fromJson(t, ScanRecordListBean.class);
					// A page counts only if it parsed, succeeded and holds records. If page 1
					// comes back empty, the no-data view appears; on later pages an empty reply
					// leaves the list unchanged.
					if (scanRecordListBean != null && scanRecordListBean.getResult().isSuccess() && scanRecordListBean.getScanRecords() != null && scanRecordListBean.getScanRecords().size() > 0) {
						scanRecordEntities.addAll(scanRecordListBean.getScanRecords());
						setAdapter();
						if (pageIndex == 1) {
							// Once the first page has records, pull-up for more pages is enabled.
							refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						}
						pageIndex++;
					} else {
						if (pageIndex == 1) {
							load.onNoDate("你还没有扫描记录~");
						}
					}
					refreshListView.onRefreshComplete();
					// Turns off pull-up once every record is loaded. For example, with a total of
					// 20: after page 1 the list holds 13, so the mode stays BOTH; after page 2 it
					// holds 20, which is at least 20, so the mode becomes PULL_FROM_START.
					if (scanRecordListBean != null && scanRecordEntities.size() > 0 && scanRecordEntities.size() >= scanRecordListBean.getTotal()) {
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}

				@Override
				public void onStart() {
					// The full-screen loading view appears only on the very first, empty load;
					// later loads show just the pull indicator.
					if (pageIndex == 1 && scanRecordEntities.size() == 0) {
						load.onLoad();
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					CustomToast.makeToast(mContext, R.string.system_network_busy);
					if (pageIndex == 1 && scanRecordEntities.size() == 0) {
						load.onError();
						// Pulling is disabled while the error view is up; recovery goes through
						// the load view's reload listener instead.
						refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
					refreshListView.onRefreshComplete();
				}

			});
		} else {
			// With no network, the error view replaces an empty list, and any running refresh
			// indicator is stopped.
			if (pageIndex == 1 && scanRecordEntities.size() == 0) {
				load.onError();
			}
			CustomToast.makeToast(mContext, R.string.system_network_error);
			refreshListView.onRefreshComplete();
		}
	}

	/**
	 * 删除扫描照片历史
	 */
	private void delScanPhoto(final ScanRecordEntity scanRecordEntity) {
		// A null stored login means the user is not logged in, so the login screen opens with
		// request code 104 and nothing is deleted.
		ApiLogtoken logtoken = (ApiLogtoken) YddSharePreference.getContent(mContext, "userinfo", ApiLogtoken.class);
		if (logtoken == null) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivityForResult(intent, 104);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			CustomToast.showShortText(mContext, "登录后可删除");
		} else {
			FinalHttp fh = new FinalHttp();
			Map<String, String> map = new HashMap<String, String>();
			map.put("pid", scanRecordEntity.getTargetid());
			// This request takes memberId from preferences, whereas the list request takes it from
			// the application field.
			map.put("memberId", YddSharePreference.getMemberId(mContext));
			map.put("dodoUuid", logtoken.getDodoUuid());
			map.put("accesstoken", logtoken.getToken());
			fh.get(Constant.DEL_SCAN_PHOTO, new AjaxParams(map), new AjaxCallBack<String>() {

				@Override
				protected void onStart() {

				}

				@Override
				protected void onSuccess(String t) {
					Gson gson = new Gson();
					Result result = gson.fromJson(t, Result.class);
					if (result != null && result.getResult().isSuccess()) {
						// Removes from the list the first element equal to the long-pressed
						// record, then refreshes the rows.
						scanRecordEntities.remove(scanRecordEntity);
						setAdapter();
						CustomToast.showShortText(mContext, R.string.delete_favorite_success);
					} else if (result != null && "200112".equals(result.getResult().getErrorCode())) {
						Intent intent = new Intent(mContext, LoginActivity.class);
						startActivityForResult(intent, 104);
						overridePendingTransition(R.anim.left_in, R.anim.left_out);
						CustomToast.showShortText(mContext, result.getResult().getErrorMsg());
					}
				}

				@Override
				protected void onFailure(Throwable t, int errorNo, String strMsg) {
					CustomToast.showShortText(mContext, R.string.system_network_error);
				}

			});

		}
	}

	private void setAdapter() {
		// The adapter is created on the first call and bound to scanRecordEntities; every later
		// call only notifies it of changes.
		if (scanPhotoAdapter != null) {
			scanPhotoAdapter.notifyDataSetChanged();
		} else {
			scanPhotoAdapter = new ScanPhotoAdapter();
			scanPhotoAdapter.setContext(mContext).setT(scanRecordEntities);
			scanPhotoListView.setAdapter(scanPhotoAdapter);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press closes the screen, by calling finish and then whenFinish.
		// Every key returns false without reaching the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			whenFinish();
		}
		return false;
	}

}
