package cn.dorteza.yddstation.ui.user;

import cn.dorteza.yddstation.widget.LoadView;

/**
 * Tapping the error panel loads the points again.
 */
class MyPointsLoadingListener implements LoadView.ReloadListener {
	private final MyPointListActivity activity;

	MyPointsLoadingListener(MyPointListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void reload() {
		activity.loadPoints();
	}
}
