/*
 * Lists the member's point-exchange records in a pull-to-refresh list, one page of 13 at a time.
 * loadRecords requests the page held in pageIndex and hands the reply to ExchangeRecordCallback;
 * the refresh and loading listeners are also built around this activity. resetPageIndex and
 * refreshList are static and package-visible, giving code that holds the activity a way to return
 * paging to page 1 or redraw recordList, creating the adapter on first use.
 */
package cn.dorteza.yddstation.ui.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.PointListAdapter;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.entity.PointEntity;
import cn.dorteza.yddstation.network.HttpClient;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeRecordActivity extends BaseActivity {
	PullToRefreshListView refreshListView;
	ListView listView;
	LoadView loadingDialog;
	PointListAdapter recordAdapter;

	private Toolbar titleBar;

	/**
	 * Page number sent as pageIndex, starting at 1; loadRecords reads it but never changes it.
	 */
	int pageIndex = 1;
	List<PointEntity> recordList = new ArrayList<PointEntity>();

	/**
	 * Sets pageIndex back to 1 and returns that same value.
	 */
	static int resetPageIndex(ExchangeRecordActivity activity) {
		activity.pageIndex = 1;
		return 1;
	}

	// 首次加载时创建适配器，之后只刷新数据
	static void refreshList(ExchangeRecordActivity activity) {
		if (activity.recordAdapter != null) {
			activity.recordAdapter.notifyDataSetChanged();
		} else {
			activity.recordAdapter = new PointListAdapter();
			activity.recordAdapter.setContext(activity.context).setT(activity.recordList);
			activity.listView.setAdapter(activity.recordAdapter);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.pull_refresh_activity);

		titleBar = Toolbar.create(this);
		titleBar.isShowLeft(true);
		titleBar.setTitleText("兑换记录");
		titleBar.back();

		loadingDialog = LoadView.create(this);

		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = (ListView) refreshListView.getRefreshableView();
		listView.setSelector(android.R.color.transparent);

		refreshListView.setOnRefreshListener(new ExchangeRefreshListener(this));
		loadingDialog.listener = new ExchangeLoadingListener(this);

		// The first page is requested as soon as the views and listeners are ready.
		loadRecords();
	}

	/**
	 * Requests one page of 13 records for the current pageIndex. memberId is taken from
	 * YddStationApplicaotion.memberId. Without a network, no request is sent; the loading dialog
	 * is dismissed and a toast is shown.
	 */
	public final void loadRecords() {
		if (checkNetwork()) {
			HttpClient client = new HttpClient();
			Map<String, String> params = new HashMap<String, String>();
			params.put("memberId", YddStationApplicaotion.memberId);
			params.put("pageSize", String.valueOf(13));
			params.put("pageIndex", String.valueOf(pageIndex));
			client.request(ApiSignatureUtil.getHotelAPIUrl(params, "hotel/exchangePointlist"),
					new ExchangeRecordCallback(this));
		} else {
			loadingDialog.onloadFinish();
			CustomToast.showShortText(context, R.string.network_unavailable);
		}
	}

	/**
	 * Back with repeat count 0 finishes the screen and runs whenFinish, and repeats from a held
	 * key do nothing. false is returned for every key, so the event is never reported as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
				finish();
				whenFinish();
			}
			break;
		default:
			break;
		}
		return false;
	}
}
