package cn.dorteza.yddstation.ui.user;

import cn.dorteza.yddstation.widget.LoadView;

/**
 * Tapping the error panel loads the exchange records again.
 */
class ExchangeLoadingListener implements LoadView.ReloadListener {
	private final ExchangeRecordActivity activity;

	ExchangeLoadingListener(ExchangeRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void reload() {
		activity.loadRecords();
	}
}
