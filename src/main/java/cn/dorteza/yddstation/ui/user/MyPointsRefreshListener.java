package cn.dorteza.yddstation.ui.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down reloads the points from the first page; pull up loads the next page.
 */
class MyPointsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final MyPointListActivity activity;

	MyPointsRefreshListener(MyPointListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		MyPointListActivity.resetPageIndex(activity);
		activity.pointList.clear();
		MyPointListActivity.refreshList(activity);
		activity.loadPoints();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadPoints();
	}
}
