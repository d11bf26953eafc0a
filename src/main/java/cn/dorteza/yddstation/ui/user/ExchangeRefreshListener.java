package cn.dorteza.yddstation.ui.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down reloads the exchange records from the first page; pull up loads the next page.
 */
class ExchangeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final ExchangeRecordActivity activity;

	ExchangeRefreshListener(ExchangeRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		ExchangeRecordActivity.resetPageIndex(activity);
		activity.recordList.clear();
		ExchangeRecordActivity.refreshList(activity);
		activity.loadRecords();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadRecords();
	}
}
