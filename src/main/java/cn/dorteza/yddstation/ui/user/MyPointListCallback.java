/*
 * Feeds pages of point records into the activity's point list; each non-empty page advances the
 * page index and refreshes the list.
 */
package cn.dorteza.yddstation.ui.user;

/**
 * Reply of hotel/pointlist.
 */
class MyPointListCallback extends PointPageCallback {
	private final MyPointListActivity activity;

	MyPointListCallback(MyPointListActivity activity) {
		super(activity.refreshListView, activity.loadingDialog, activity.pointList, "暂无积分记录");
		this.activity = activity;
	}

	@Override
	void pageLoaded() {
		activity.pageIndex++;
		MyPointListActivity.refreshList(activity);
	}
}
