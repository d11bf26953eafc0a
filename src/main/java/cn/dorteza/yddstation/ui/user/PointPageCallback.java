/*
 * Shared reply handling for the paged points lists: subclasses pass their list view, load panel,
 * backing list and empty text, and supply pageLoaded to move their page index on. Rows are
 * appended straight into the list the activity passed, so they are what the screen shows.
 */
package cn.dorteza.yddstation.ui.user;

import cn.dorteza.yddstation.model.bean.PointListBean;
import cn.dorteza.yddstation.model.entity.PointEntity;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.widget.LoadView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;

import java.util.List;

/**
 * One page of a points list ({result, total, pointBeans}): appends it, or shows the empty text;
 * a failed first page shows the retry panel.
 */
abstract class PointPageCallback implements HttpEventListener {
	private final PullToRefreshListView refreshListView;
	private final LoadView loadingDialog;
	private final List<PointEntity> list;
	private final String emptyText;

	PointPageCallback(PullToRefreshListView refreshListView, LoadView loadingDialog,
			List<PointEntity> list, String emptyText) {
		this.refreshListView = refreshListView;
		this.loadingDialog = loadingDialog;
		this.list = list;
		this.emptyText = emptyText;
	}

	/** Called after a non-empty page was appended: next page, list refresh. */
	abstract void pageLoaded();

	@Override
	public void onStart() {
		// Only an empty list shows the full loading panel, so loading a further page leaves the
		// rows visible.
		if (list.isEmpty()) {
			loadingDialog.onLoad();
		}
	}

	@Override
	public void onSuccess(JSONObject data) {
		PointListBean bean = new Gson().fromJson(data.toString(), PointListBean.class);
		if (bean.getResult() == null || !bean.getResult().isSuccess()) {
			onFailure();
			return;
		}
		refreshListView.onRefreshComplete();
		// An empty page appends nothing and skips pageLoaded, so the page index stays put; e.g. 10
		// rows followed by an empty page leaves 10 rows and the finished panel.
		if (bean.getPointBeans() != null && !bean.getPointBeans().isEmpty()) {
			list.addAll(bean.getPointBeans());
			pageLoaded();
		}
		if (list.isEmpty()) {
			loadingDialog.onNoDate(emptyText);
		} else {
			loadingDialog.onloadFinish();
		}
	}

	@Override
	public void onFailure() {
		refreshListView.onRefreshComplete();
		// A failure with rows already shown keeps them and only toasts.
		if (list.isEmpty()) {
			loadingDialog.onError();
		} else {
			CustomToast.showShortText(refreshListView.getContext(), "加载失败，请稍后重试");
		}
	}
}
