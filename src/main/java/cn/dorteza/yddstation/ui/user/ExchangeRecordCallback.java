/*
 * Feeds pages of exchange records into the activity's record list; each non-empty page advances
 * the activity's page index and refreshes the list.
 */
package cn.dorteza.yddstation.ui.user;

/**
 * Reply of hotel/exchangePointlist.
 */
class ExchangeRecordCallback extends PointPageCallback {
	private final ExchangeRecordActivity activity;

	ExchangeRecordCallback(ExchangeRecordActivity activity) {
		super(activity.refreshListView, activity.loadingDialog, activity.recordList, "暂无兑换记录");
		this.activity = activity;
	}

	@Override
	void pageLoaded() {
		activity.pageIndex++;
		ExchangeRecordActivity.refreshList(activity);
	}
}
