/*
 * Shows the member's point history from hotel/pointlist in a pull-to-refresh list, 13 entries per
 * page. loadPoints sends the page held in pageIndex and passes the reply to MyPointListCallback;
 * MyPointsRefreshListener and MyPointsLoadingListener are built around the same activity. The
 * static helpers resetPageIndex and refreshList give code in this package that holds the activity
 * a way to reset paging to 1 and to redraw pointList. pointList is bound to a PointListAdapter the
 * first time refreshList runs.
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

/**
 * 会员积分列表
 */

public class MyPointListActivity extends BaseActivity {
    private Toolbar titleBar;

    PullToRefreshListView refreshListView;
    ListView listView;
    LoadView loadingDialog;
    PointListAdapter pointAdapter;

    /**
     * 1-based page number sent with each request; in this class only resetPageIndex writes it
     * after construction.
     */
    int pageIndex = 1;
    /**
     * Backing list for the adapter: refreshList hands this same instance to setT when it creates
     * pointAdapter, and later only calls notifyDataSetChanged.
     */
    List<PointEntity> pointList = new ArrayList<PointEntity>();

    /**
     * Puts the list back on page 1 and returns that page number.
     */
    static int resetPageIndex(MyPointListActivity activity) {
        activity.pageIndex = 1;
        return 1;
    }

    // 首次加载时创建适配器，之后只刷新数据
    static void refreshList(MyPointListActivity activity) {
        if (activity.pointAdapter != null) {
            activity.pointAdapter.notifyDataSetChanged();
        } else {
            activity.pointAdapter = new PointListAdapter();
            activity.pointAdapter.setContext(activity.context).setT(activity.pointList);
            activity.listView.setAdapter(activity.pointAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.pull_refresh_activity);

        titleBar = Toolbar.create(this);
        titleBar.isShowLeft(true);
        titleBar.setTitleText("积分明细");
        titleBar.back();

        loadingDialog = LoadView.create(this);

        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // The ListView inside the pull-to-refresh wrapper; the transparent selector removes the
        // pressed-row highlight.
        listView = (ListView) refreshListView.getRefreshableView();
        listView.setSelector(android.R.color.transparent);

        refreshListView.setOnRefreshListener(new MyPointsRefreshListener(this));
        loadingDialog.listener = new MyPointsLoadingListener(this);

        // Initial page load once the views and listeners exist.
        loadPoints();
    }

    /**
     * Requests one page of 13 entries from hotel/pointlist for the current pageIndex. memberId is
     * YddStationApplicaotion.memberId. Without a network, no request is sent; the loading dialog
     * is dismissed and a toast is shown.
     */
    public final void loadPoints() {
        if (checkNetwork()) {
            HttpClient client = new HttpClient();
            Map<String, String> params = new HashMap<String, String>();
            params.put("memberId", YddStationApplicaotion.memberId);
            params.put("pageSize", String.valueOf(13));
            params.put("pageIndex", String.valueOf(pageIndex));

            client.request(ApiSignatureUtil.getHotelAPIUrl(params, "hotel/pointlist"),
                    new MyPointListCallback(this));
        } else {
            loadingDialog.onloadFinish();
            CustomToast.showShortText(context, R.string.network_unavailable);
        }
    }

    /**
     * Back without key repeat finishes and calls whenFinish; every key, back included, returns
     * false.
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
